/*
 * Describes one book by its id, image, English and Arabic names, and start and end dates. Every
 * field, the dates included, is a String, so no date parsing or range check happens here; a caller
 * that compares book_start_date with book_end_date must parse them first. The same type serves as
 * the bookinfo part of the completed-book details response.
 */
package datamodel;

public class StudentCurrentBookBean  {

    String book_id;
    String book_image;
    String book_name;
    String book_name_ar;
    String book_start_date;
    String book_end_date;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_name_ar() {
        return book_name_ar;
    }

    public void setBook_name_ar(String book_name_ar) {
        this.book_name_ar = book_name_ar;
    }

    public String getBook_start_date() {
        return book_start_date;
    }

    public void setBook_start_date(String book_start_date) {
        this.book_start_date = book_start_date;
    }

    public String getBook_image() {
        return book_image;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }

    public String getBook_end_date() {
        return book_end_date;
    }

    public void setBook_end_date(String book_end_date) {
        this.book_end_date = book_end_date;
    }
}
