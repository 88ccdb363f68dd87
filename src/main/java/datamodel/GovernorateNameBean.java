package datamodel;

/**
 * A governorate name in English ("en") and Arabic ("ar").
 */
public class GovernorateNameBean {
    String en;
    String ar;

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }
}
