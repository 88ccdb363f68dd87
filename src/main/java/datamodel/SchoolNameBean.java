package datamodel;

/**
 * A school name in English ("en") and Arabic ("ar").
 */
public class SchoolNameBean {
    String en;
    String ar;

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }
}
