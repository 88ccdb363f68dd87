package server;

/** The stub server's calls for the teacher's and the school team leader's books, tasks, students and their task comments (lists and removal). */
class BookApi {

    private final StubServer s;

    BookApi(StubServer s) {
        this.s = s;
    }
}
