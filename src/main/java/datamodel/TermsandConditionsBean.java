/*
 * Holds the terms-and-conditions text in two string fields, an _ar and an _en variant, with one
 * getter and one setter each.
 */
package datamodel;

public class TermsandConditionsBean {
    /**
     * Both fields are null until set.
     */
    String terms_conditions_ar,terms_conditions_en;

    public String getTerms_conditions_ar() {
        return terms_conditions_ar;
    }

    public void setTerms_conditions_ar(String terms_conditions_ar) {
        this.terms_conditions_ar = terms_conditions_ar;
    }

    public String getTerms_conditions_en() {
        return terms_conditions_en;
    }

    public void setTerms_conditions_en(String terms_conditions_en) {
        this.terms_conditions_en = terms_conditions_en;
    }
}
