/*
 * Bundles a status number, a message and a list of StudentCompletedBooks as one response object.
 * The accessors store and return exactly what they are given, so unset fields stay 0 or null.
 */
package datamodel;

import java.util.ArrayList;

public class AdminUniversityCompletedBooksResponseBean {
    int status;
    /**
     * The list is kept by reference, so changes a caller makes to it after setBookinfo show
     * through getBookinfo.
     */
    ArrayList<StudentCompletedBooks> bookinfo;
    String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<StudentCompletedBooks> getBookinfo() {
        return bookinfo;
    }

    public void setBookinfo(ArrayList<StudentCompletedBooks> bookinfo) {
        this.bookinfo = bookinfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
