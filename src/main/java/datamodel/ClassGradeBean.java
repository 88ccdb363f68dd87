package datamodel;

/**
 * Holds one student's link to a class and section: ids, names under plain and _ar forms, a teacher
 * and a relation status. Every value is a String set and read through matching getters and
 * setters.
 */
public class ClassGradeBean {
    /**
     * All eleven values, the ids among them, are Strings, so nothing checks that an id is numeric;
     * an id is compared as text, so "07" and "7" differ.
     */
    String class_id,class_name,class_name_ar,rel_status,section_id,section_name,student_class_rel_id,
            student_id,teachername,section_name_ar,teacher_id;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_name_ar() {
        return class_name_ar;
    }

    public void setClass_name_ar(String class_name_ar) {
        this.class_name_ar = class_name_ar;
    }

    /**
     * rel_status is kept as free text; no allowed values are checked here.
     */
    public String getRel_status() {
        return rel_status;
    }

    public void setRel_status(String rel_status) {
        this.rel_status = rel_status;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_name_ar() {
        return section_name_ar;
    }

    public void setSection_name_ar(String section_name_ar) {
        this.section_name_ar = section_name_ar;
    }

    /**
     * student_class_rel_id is held separately from student_id and class_id; the bean does not
     * relate the three.
     */
    public String getStudent_class_rel_id() {
        return student_class_rel_id;
    }

    public void setStudent_class_rel_id(String student_class_rel_id) {
        this.student_class_rel_id = student_class_rel_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
