package server;

/** The stub server's calls for the student's and the educationalist's books and task comments (with their photos), and the uploads. */
class CommentApi {

    private final StubServer s;

    CommentApi(StubServer s) {
        this.s = s;
    }
}
