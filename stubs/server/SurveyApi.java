package server;

/** The stub server's calls for the reading surveys: which one is due for the caller, and the posted answers. */
class SurveyApi {

    private final StubServer s;

    SurveyApi(StubServer s) {
        this.s = s;
    }
}
