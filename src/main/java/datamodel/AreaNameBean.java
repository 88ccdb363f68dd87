package datamodel;

/**
 * An area name in English ("en") and Arabic ("ar").
 */
public class AreaNameBean {
    String en;
    String ar;

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }
}
