package datamodel;

/**
 * One governorate with its id and its English and Arabic names.
 */
public class GovernorateBean {
    String main_governorate_id;
    String governorate_name_en;
    String governorate_name_ar;

    public String getMain_governorate_id() {
        return main_governorate_id;
    }

    public String getGovernorate_name_en() {
        return governorate_name_en;
    }

    public String getGovernorate_name_ar() {
        return governorate_name_ar;
    }
}
