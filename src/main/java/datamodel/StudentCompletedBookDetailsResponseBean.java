/*
 * Pairs an integer status with the details of one book and a list of that book's completed tasks.
 * status is a primitive int, so it reads 0 when never set, while bookinfo and taskinfo read null.
 */
package datamodel;

import java.util.ArrayList;

public class StudentCompletedBookDetailsResponseBean  {

    int status;
    StudentCurrentBookBean bookinfo;
    ArrayList<StudentCompletedTaskBean> taskinfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StudentCurrentBookBean getBookinfo() {
        return bookinfo;
    }

    public void setBookinfo(StudentCurrentBookBean bookinfo) {
        this.bookinfo = bookinfo;
    }

    public ArrayList<StudentCompletedTaskBean> getTaskinfo() {
        return taskinfo;
    }

    public void setTaskinfo(ArrayList<StudentCompletedTaskBean> taskinfo) {
        this.taskinfo = taskinfo;
    }
}
