/*
 * Holds one comment a student left on a task section and lets Android copy it as a Parcelable.
 * writeToParcel writes eleven strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The accessors use names such as
 * getStudentId and getUserFirstName for the studentid and ufirstname fields.
 */
package datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentsListOfStudentsBean implements Parcelable {
    /**
     * task_comment_image is declared in this first group but is written and read last in the
     * Parcel, after task_comment_status.
     */
    String task_comment_master_id,task_id,studentid,ufirstname,ulastname,task_section_id,task_comment,task_comment_image;

    public String getTaskSectionId() {
        return task_section_id;
    }

    public void setTaskSectionId(String task_section_id) {
      this.task_section_id = task_section_id;
    }

    /**
     * The two added-on values are separate strings; neither is parsed or derived from the other
     * here.
     */
    String task_comment_added_on,task_comment_added_ondisp,task_comment_status;

    /**
     * Must mirror writeToParcel line for line. All values are Strings, so a swapped pair would
     * still read without error and put, for example, the comment text into task_section_id.
     */
    protected CommentsListOfStudentsBean(Parcel in) {
       task_comment_master_id = in.readString();
       task_id = in.readString();
       studentid = in.readString();
       ufirstname = in.readString();
       ulastname = in.readString();
       task_section_id = in.readString();
       task_comment = in.readString();
       task_comment_added_on = in.readString();
       task_comment_added_ondisp = in.readString();
       task_comment_status = in.readString();
       task_comment_image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(task_comment_master_id);
        dest.writeString(task_id);
        dest.writeString(studentid);
        dest.writeString(ufirstname);
        dest.writeString(ulastname);
        dest.writeString(task_section_id);
        dest.writeString(task_comment);
        dest.writeString(task_comment_added_on);
        dest.writeString(task_comment_added_ondisp);
        dest.writeString(task_comment_status);
        dest.writeString(task_comment_image);
    }

    @SuppressWarnings("unused")
    public static final Creator<CommentsListOfStudentsBean> CREATOR = new Creator<CommentsListOfStudentsBean>() {
        @Override
        public CommentsListOfStudentsBean createFromParcel(Parcel in) {
            return new CommentsListOfStudentsBean(in);
        }

        @Override
        public CommentsListOfStudentsBean[] newArray(int size) {
            return new CommentsListOfStudentsBean[size];
        }
    };

    public String getTaskCommentMasterId() {
        return task_comment_master_id;
    }

    public void setTaskCommentMasterId(String task_comment_master_id) {
        this.task_comment_master_id = task_comment_master_id;
    }

    public String getTaskId() {
        return task_id;
    }

    public void setTaskId(String task_id) {
        this.task_id = task_id;
    }

    public String getStudentId() {
        return studentid;
    }

    public void setStudentId(String studentid) {
        this.studentid = studentid;
    }

    public String getUserFirstName() {
        return ufirstname;
    }

    public void setUserFirstName(String ufirstname) {
        this.ufirstname = ufirstname;
    }

    public String getUserLastName() {
        return ulastname;
    }

    public void setUserLastName(String ulastname) {
        this.ulastname = ulastname;
    }

    public String getTaskComment() {
        return task_comment;
    }

    public void setTaskComment(String task_comment) {
        this.task_comment = task_comment;
    }

    public String getTaskCommentAddedOn() {
        return task_comment_added_on;
    }

    public void setTaskCommentAddedOn(String task_comment_added_on) {
        this.task_comment_added_on = task_comment_added_on;
    }

    /**
     * Read and written independently of getTaskCommentAddedOn; setting one does not update the
     * other.
     */
    public String getTaskCommentAddedOnDisp() {
        return task_comment_added_ondisp;
    }

    public void setTaskCommentAddedOnDisp(String task_comment_added_ondisp) {
        this.task_comment_added_ondisp = task_comment_added_ondisp;
    }

    public String getTaskCommentStatus() {
        return task_comment_status;
    }

    public void setTaskCommentStatus(String task_comment_status) {
        this.task_comment_status = task_comment_status;
    }

    public String getTaskCommentImage() {
        return task_comment_image;
    }

    public void setTaskCommentImage(String task_comment_image) {
        this.task_comment_image = task_comment_image;
    }
}
