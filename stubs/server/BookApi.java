package server;

/** The stub server's calls for books, tasks, scores and task comments, and the uploads. */
class BookApi {

    private final StubServer s;

    BookApi(StubServer s) {
        this.s = s;
    }
}
