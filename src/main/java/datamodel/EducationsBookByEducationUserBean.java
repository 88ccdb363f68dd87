/*
 * Plain holder for one book row in a user's book list: id, display order, two names, an image, a
 * school category, a task count and a started marker. Each value is an unparsed string behind its
 * own getter/setter pair, with no behavior beyond storing and returning it.
 */
package datamodel;

public class EducationsBookByEducationUserBean {
    /**
     * The display order and the counts are strings, so sorting them as text puts "10" before "9";
     * parse them first when numeric order matters.
     */
    String book_id,book_display_order, book_name, book_name_ar, book_image ;
    String book_school_category, totaltaskscount, bookstarted;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_display_order() {
        return book_display_order;
    }

    public void setBook_display_order(String book_display_order) {
        this.book_display_order = book_display_order;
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

    public String getBook_image() {
        return book_image;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }

    public String getBook_school_category() {
        return book_school_category;
    }

    public void setBook_school_category(String book_school_category) {
        this.book_school_category = book_school_category;
    }

    public String getTotal_tasks_count() {
        return totaltaskscount;
    }

    public void setTotal_tasks_count(String totaltaskscount) {
        this.totaltaskscount = totaltaskscount;
    }

    public String getBook_started() {
        return bookstarted;
    }

    public void setBook_started(String bookstarted) {
        this.bookstarted = bookstarted;
    }
}
