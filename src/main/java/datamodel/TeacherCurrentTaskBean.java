/*
 * Describes one task as raw strings (id, names, image, start and end dates, section id) plus a
 * school bean, two int counters and a list of class-section beans. Nothing here is parsed or
 * checked; each accessor returns or replaces the stored value as is.
 */
package datamodel;

import java.util.ArrayList;

public class TeacherCurrentTaskBean {
    String task_id;
    String task_name;
    String task_name_ar;
    String task_image;
    /**
     * Dates are kept as strings, so any parsing or comparison has to happen in the caller.
     */
    String task_start_date;
    String task_end_date;
    String task_section_id;
    SchoolNameBean schoolname;
    /**
     * Both ints start at 0 until set, so an unset score or activetask looks the same as a real
     * zero.
     */
    int score, activetask;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getActivetask() {
        return activetask;
    }

    public void setActivetask(int activetask) {
        this.activetask = activetask;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_name_ar() {
        return task_name_ar;
    }

    public void setTask_name_ar(String task_name_ar) {
        this.task_name_ar = task_name_ar;
    }

    public String getTask_image() {
        return task_image;
    }

    public void setTask_image(String task_image) {
        this.task_image = task_image;
    }

    public String getTask_start_date() {
        return task_start_date;
    }

    public void setTask_start_date(String task_start_date) {
        this.task_start_date = task_start_date;
    }

    public String getTask_end_date() {
        return task_end_date;
    }

    public void setTask_end_date(String task_end_date) {
        this.task_end_date = task_end_date;
    }

    public String getTask_section_id() {
        return task_section_id;
    }

    public void setTask_section_id(String task_section_id) {
        this.task_section_id = task_section_id;
    }

    public SchoolNameBean getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(SchoolNameBean schoolname) {
        this.schoolname = schoolname;
    }

    /**
     * Exposed as getTeacherClassSection and setTeacherClassSection rather than under the field
     * name. The getter returns this same list, so a caller's changes to it show up here.
     */
    ArrayList<TeacherClassSectionBean> tasksectionsarr;

    public ArrayList<TeacherClassSectionBean> getTeacherClassSection() {
        return tasksectionsarr;
    }

    public void setTeacherClassSection(ArrayList<TeacherClassSectionBean> tasksectionsarr) {
        this.tasksectionsarr = tasksectionsarr;
    }
}
