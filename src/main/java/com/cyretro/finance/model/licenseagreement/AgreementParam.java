package com.cyretro.finance.model.licenseagreement;

import unnamed.JsonFieldName;

/**
 * Request wrapper; all agreement fields sit under the "Data" key.
 */
public class AgreementParam {

    @JsonFieldName("Data")
    private EntityData entityData;

    public EntityData getEntityData() {
        return entityData;
    }

    public void setEntityData(EntityData entityData) {
        this.entityData = entityData;
    }

    /**
     * Field names are capitalized to match the JSON keys, though serialization goes by the
     * JsonFieldName values.
     */
    public static class EntityData {
        @JsonFieldName("AccountObjectName")
        private String AccountObjectName;

        @JsonFieldName("Address")
        private String Address;

        @JsonFieldName("AgreementContactName")
        private String AgreementContactName;

        /**
         * Primitive int, so an unset type goes out as 0 rather than being left out.
         */
        @JsonFieldName("AgreementType")
        private int AgreementType;

        @JsonFieldName("ApplicationCode")
        private String ApplicationCode;

        @JsonFieldName("BudgetCode")
        private String BudgetCode;

        @JsonFieldName("CompanyTaxCode")
        private String CompanyTaxCode;

        @JsonFieldName("ContactEmail")
        private String ContactEmail;

        @JsonFieldName("ContactMobile")
        private String ContactMobile;

        @JsonFieldName("Language")
        private String Language;

        /**
         * Also a primitive, so an unset version is sent as 0.
         */
        @JsonFieldName("Version")
        private int Version;

        /**
         * Nested user and device details, serialized as an object under "AgreementUser"; null
         * unless set.
         */
        @JsonFieldName("AgreementUser")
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
