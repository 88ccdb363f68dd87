/*
 * Describes one link between a teacher and a class section as nine strings: section and class ids,
 * names in plain and _ar forms, the relation id, the teacher id and a relation status. The
 * accessors use camelCase names that differ from the snake_case fields, such as
 * getTeacherClassRelId for teacher_class_rel_id, and each reads or replaces one field.
 */
package datamodel;

public class TeacherSectionBean {
    /**
     * All nine fields start null. The ids stay strings with no conversion here, so any numeric use
     * needs parsing first.
     */
    String  section_id,section_name_ar,section_name,class_id,class_name,class_name_ar,teacher_class_rel_id,teacher_id,rel_status;

    public String getTeacherClassRelId() {
        return teacher_class_rel_id;
    }

    public void setTeacherClassRelId(String teacher_class_rel_id) {
        this.teacher_class_rel_id = teacher_class_rel_id;
    }

    public String getTeacherId() {
        return teacher_id;
    }

    public void setTeacherId(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getClassId() {
        return class_id;
    }

    public void setClassId(String class_id) {
        this.class_id = class_id;
    }

    public String getSectionId() {
        return section_id;
    }

    public void setSectionId(String section_id) {
        this.section_id = section_id;
    }

    public String getRelStatus() {
        return rel_status;
    }

    public void setRelStatus(String rel_status) {
        this.rel_status = rel_status;
    }

    public String getClassName() {
        return class_name;
    }

    public void setClassName(String class_name) {
        this.class_name = class_name;
    }

    public String getClassName_ar() {
        return class_name_ar;
    }

    public void setClassName_ar(String class_name_ar) {
        this.class_name_ar = class_name_ar;
    }

    public String getSectionName() {
        return section_name;
    }

    public void setSectionName(String section_name) {
        this.section_name = section_name;
    }

    public String getSectionName_ar() {
        return section_name_ar;
    }

    public void setSectionName_ar(String section_name_ar) {
        this.section_name_ar = section_name_ar;
    }
}
