/*
 * Holds one student's first and last name, English and Arabic class and section names, an image
 * link and a score, all as strings set once through the constructor. Only the first name has a
 * setter, so any other field can change only by building a new instance.
 */
package datamodel;

public class StudentDetails {
    private String student_f_name;
    private String student_l_name;
    private String class_name_en;
    private String class_name_ar;
    private String section_name_en;
    private String section_name_ar;
    private String image_url;
    private String score;

    /**
     * All eight arguments are positional Strings, so swapping two of them, for example
     * class_name_ar and section_name_en, still compiles but stores each value in the wrong field.
     */
    public StudentDetails(String student_f_name, String student_l_name,
                           String class_name_en, String class_name_ar, String section_name_en,
                           String section_name_ar, String image_url, String score ) {
        this.student_f_name = student_f_name;
        this.student_l_name = student_l_name;
        this.class_name_en = class_name_en;
        this.class_name_ar = class_name_ar;
        this.section_name_en = section_name_en;
        this.section_name_ar = section_name_ar;
        this.image_url = image_url;
        this.score = score;
    }

    public String getStudentFName() {return student_f_name;}

    public void setStudentFName(String student_f_name) {this.student_f_name = student_f_name;}

    public String getStudentLName() {return student_l_name;}

    public String getClassNameEn(){return class_name_en;}

    public String getClassNameAr(){return class_name_ar;}

    public String getSectionNameEn(){return section_name_en;}

    public String getSectionNameAr(){return section_name_ar;}

    public String getImage_url() {
        return image_url;
    }

    public String getScore() {return score;}

}
