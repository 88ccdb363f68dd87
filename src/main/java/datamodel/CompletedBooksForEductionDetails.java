package datamodel;

/**
 * Holds a book id, a name and an image as an Integer, all set together by the constructor and
 * changeable through setters.
 */
public class CompletedBooksForEductionDetails {
    private String book_id;
    private String book_name;
    /**
     * An Integer rather than an int, so it may be null; unboxing a null result of getBookImage
     * into an int throws NullPointerException.
     */
    private Integer book_image;

    public CompletedBooksForEductionDetails(String book_id, String book_name, Integer book_image
    ) {
        this.book_id = book_id;
        this.book_name = book_name;
        this.book_image = book_image;
    }

    public String getBookId() {
        return book_id;
    }

    public void setBookId(String bookId) {
        this.book_id = bookId;
    }

    public String getBookName() {
        return book_name;
    }

    public void setBookName(String book_name) {
        this.book_name = book_name;
    }

    public Integer getBookImage() {
        return book_image;
    }

    public void setBookImage(Integer book_image) {
        this.book_image = book_image;
    }
}
