package server;

/** The stub server's calls for the home screens' shared jobs: profiles, edit profile, about, terms, contact, password, gallery, calendar. */
class HomeApi {

    private final StubServer s;

    HomeApi(StubServer s) {
        this.s = s;
    }
}
