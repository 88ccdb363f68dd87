package datamodel;

/**
 * One completed book with its id, English and Arabic names and image.
 */
public class StudentCompletedBooks {
    String book_id;
    String book_name;
    String book_name_ar;
    String book_image;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_name_ar() {
        return book_name_ar;
    }

    public String getBook_image() {
        return book_image;
    }
}
