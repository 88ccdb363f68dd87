package server;

/** The stub server's calls for notifications: the sends of every role and each role's lists. */
class NotificationApi {

    private final StubServer s;

    NotificationApi(StubServer s) {
        this.s = s;
    }
}
