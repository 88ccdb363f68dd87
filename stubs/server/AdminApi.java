package server;

/** The stub server's calls for the admin's lists: books by category, schools, teachers, school team leaders, students and educationalists by school. */
class AdminApi {

    private final StubServer s;

    AdminApi(StubServer s) {
        this.s = s;
    }
}
