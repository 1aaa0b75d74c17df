/*
 * Gson-mapped request wrapper that puts one EntityData under "Data". EntityData carries budget,
 * application, tax and language codes and is built through a three-argument constructor.
 */
package com.cyretro.finance.model.licenseagreement;

import com.google.gson.annotations.SerializedName;

public class LicenseAgreementParam {
    @SerializedName("Data")
    private EntityData data;

    public EntityData getData() {
        return data;
    }

    public void setData(EntityData data) {
        this.data = data;
    }

    /**
     * It has a constructor with arguments and no no-argument one, so Gson reading this class
     * allocates it without calling any constructor.
     */
    public static class EntityData {
        @SerializedName("BudgetCode")
        private String BudgetCode;
        @SerializedName("ApplicationCode")
        private String ApplicationCode;
        @SerializedName("CompanyTaxCode")
        private String CompanyTaxCode;
        @SerializedName("Language")
        private String Language;

        /**
         * BudgetCode is not a constructor argument and has no setter, so it stays null in
         * instances built this way and is left out of Gson's default output.
         */
        public EntityData(String applicationCode, String companyTaxCode, String language) {
            ApplicationCode = applicationCode;
            CompanyTaxCode = companyTaxCode;
            Language = language;

        }

        public String getApplicationCode() {
            return ApplicationCode;
        }

        public String getCompanyTaxCode() {
            return CompanyTaxCode;
        }

        public String getLanguage() {
            return Language;
        }

        public void setApplicationCode(String applicationCode) {
            ApplicationCode = applicationCode;
        }

        public void setCompanyTaxCode(String companyTaxCode) {
            CompanyTaxCode = companyTaxCode;
        }

        public void setLanguage(String language) {
            Language = language;
        }

    }
}
