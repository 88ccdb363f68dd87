package server;

/** The stub server's calls for top lists, top schools and colleges, and scholarships. */
class AwardApi {

    private final StubServer s;

    AwardApi(StubServer s) {
        this.s = s;
    }
}
