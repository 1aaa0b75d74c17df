/*
 * Flat Gson-mapped set of six application and company strings, each written under its own
 * capitalised JSON key, with plain getters and setters and no "Data" wrapper.
 */
package com.cyretro.finance.model.licenseagreement;

import com.google.gson.annotations.SerializedName;

public class AgreementRequest {

    @SerializedName("ApplicationBusiness")
    private String ApplicationBusiness;

    @SerializedName("ApplicationCode")
    private String ApplicationCode;

    /**
     * Kept as a plain string; nothing here checks its form.
     */
    @SerializedName("ApplicationURL")
    private String ApplicationURL;

    @SerializedName("BudgetCode")
    private String BudgetCode;

    @SerializedName("CompanyTaxCode")
    private String CompanyTaxCode;

    /**
     * Every field is a String, so a field left unset is null and, under Gson's default settings,
     * missing from the JSON.
     */
    @SerializedName("Language")
    private String Language;

    public String getApplicationBusiness() {
        return ApplicationBusiness;
    }

    public String getApplicationCode() {
        return ApplicationCode;
    }

    public String getApplicationURL() {
        return ApplicationURL;
    }

    public String getBudgetCode() {
        return BudgetCode;
    }

    public String getCompanyTaxCode() {
        return CompanyTaxCode;
    }

    public String getLanguage() {
        return Language;
    }

    /**
     * The parameter differs in case from the field, which is what lets the bare assignment reach
     * the field.
     */
    public void setApplicationBusiness(String applicationBusiness) {
        ApplicationBusiness = applicationBusiness;
    }

    public void setApplicationCode(String applicationCode) {
        ApplicationCode = applicationCode;
    }

    public void setApplicationURL(String applicationURL) {
        ApplicationURL = applicationURL;
    }

    public void setBudgetCode(String budgetCode) {
        BudgetCode = budgetCode;
    }

    public void setCompanyTaxCode(String companyTaxCode) {
        CompanyTaxCode = companyTaxCode;
    }

    public void setLanguage(String language) {
        Language = language;
    }

}
