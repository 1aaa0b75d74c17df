/*
 * Gson-mapped payload that wraps one EntityData under the JSON key "Data". EntityData gathers
 * strings about the account, contact and application, two int fields and a nested AgreementUser.
 * Callers fill it through the setters and hand the outer object to serialization; nothing here
 * validates or defaults the values.
 */
package com.cyretro.finance.model.licenseagreement;

import com.google.gson.annotations.SerializedName;

public class AgreementParam {

    /**
     * Null until setEntityData is called; with Gson's default settings a null entry is left out,
     * so the output would carry no "Data" key.
     */
    @SerializedName("Data")
    private EntityData entityData;

    public EntityData getEntityData() {
        return entityData;
    }

    public void setEntityData(EntityData entityData) {
        this.entityData = entityData;
    }

    public static class EntityData {
        @SerializedName("AccountObjectName")
        private String AccountObjectName;

        @SerializedName("Address")
        private String Address;

        @SerializedName("AgreementContactName")
        private String AgreementContactName;

        /**
         * Primitive, so it is written as 0 when never set, unlike unset strings, which are left
         * out.
         */
        @SerializedName("AgreementType")
        private int AgreementType;

        @SerializedName("ApplicationCode")
        private String ApplicationCode;

        @SerializedName("BudgetCode")
        private String BudgetCode;

        @SerializedName("CompanyTaxCode")
        private String CompanyTaxCode;

        @SerializedName("ContactEmail")
        private String ContactEmail;

        @SerializedName("ContactMobile")
        private String ContactMobile;

        @SerializedName("Language")
        private String Language;

        /**
         * Also primitive, so it goes out as 0 when setVersion is never called.
         */
        @SerializedName("Version")
        private int Version;

        /**
         * Serialized as a nested object built from AgreementUser's own annotated fields, not as a
         * string.
         */
        @SerializedName("AgreementUser")
        private AgreementUser agreementUser;

        public String getAccountObjectName() {
            return AccountObjectName;
        }

        public String getAddress() {
            return Address;
        }

        public String getAgreementContactName() {
            return AgreementContactName;
        }

        public int getAgreementType() {
            return AgreementType;
        }

        public AgreementUser getAgreementUser() {
            return agreementUser;
        }

        public String getApplicationCode() {
            return ApplicationCode;
        }

        public String getBudgetCode() {
            return BudgetCode;
        }

        public String getCompanyTaxCode() {
            return CompanyTaxCode;
        }

        public String getContactEmail() {
            return ContactEmail;
        }

        public String getContactMobile() {
            return ContactMobile;
        }

        public String getLanguage() {
            return Language;
        }

        public int getVersion() {
            return Version;
        }

        /**
         * The setters assign the capitalised fields with no "this."; the lowercase parameter names
         * are what keep them from shadowing the fields, so renaming a parameter to match its field
         * would make the assignment a no-op.
         */
        public void setAccountObjectName(String accountObjectName) {
            AccountObjectName = accountObjectName;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public void setAgreementContactName(String agreementContactName) {
            AgreementContactName = agreementContactName;
        }

        public void setAgreementType(int agreementType) {
            AgreementType = agreementType;
        }

        public void setAgreementUser(AgreementUser agreementUser) {
            this.agreementUser = agreementUser;
        }

        public void setApplicationCode(String applicationCode) {
            ApplicationCode = applicationCode;
        }

        public void setBudgetCode(String budgetCode) {
            BudgetCode = budgetCode;
        }

        public void setCompanyTaxCode(String companyTaxCode) {
            CompanyTaxCode = companyTaxCode;
        }

        public void setContactEmail(String contactEmail) {
            ContactEmail = contactEmail;
        }

        public void setContactMobile(String contactMobile) {
            ContactMobile = contactMobile;
        }

        public void setLanguage(String language) {
            Language = language;
        }

        public void setVersion(int version) {
            Version = version;
        }
    }
}
