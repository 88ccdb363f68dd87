/*
 * Holds a status code, a message and a list of completed books. The getter returns the same list
 * object that was set. status defaults to 0, while msg and bookinfo default to null.
 */
package datamodel;

import java.util.ArrayList;

public class StudentCompletedBooksResponseBean {

    int status;
    String msg;
    ArrayList<StudentCompletedBooks> bookinfo;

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
