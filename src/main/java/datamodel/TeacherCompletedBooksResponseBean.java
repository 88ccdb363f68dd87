/*
 * Wraps a completed-books response: an integer status, a message and a list of
 * TeacherCompletedBooks.
 */
package datamodel;

import java.util.ArrayList;

public class TeacherCompletedBooksResponseBean {
    int status;
    ArrayList<TeacherCompletedBooks> bookinfo;
    String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<TeacherCompletedBooks> getBookinfo() {
        // Returns the list itself, so callers share it with this bean, and it is null when never
        // set.
        return bookinfo;
    }

    public void setBookinfo(ArrayList<TeacherCompletedBooks> bookinfo) {
        this.bookinfo = bookinfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
