package server;

/** The stub server's calls for sign-in, forgotten password, the sign-up pickers and registrations, pending approvals (issue #6 and the approve/reject of the pending screens). */
class AccountApi {

    private final StubServer s;

    AccountApi(StubServer s) {
        this.s = s;
    }
}
