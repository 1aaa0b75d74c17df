/*
 * Gson-mapped wrapper that nests two strings, serialized as "SecretKey" and "QueryParam", under a
 * "Data" entry.
 */
package com.cyretro.finance.model.licenseagreement;

import com.google.gson.annotations.SerializedName;

public class AgreementHistoryParam {
    @SerializedName("Data")
    private EntityData entityData;

    public EntityData getEntityData() {
        return entityData;
    }

    public void setEntityData(EntityData entityData) {
        this.entityData = entityData;
    }

    /**
     * Unset fields stay null, and Gson's default settings leave null fields out, so an EntityData
     * with nothing set serializes to an empty object.
     */
    public static class EntityData {
        @SerializedName("SecretKey")
        private String secretKey;
        @SerializedName("QueryParam")
        private String queryParam;

        public String getQueryParam() {
            return queryParam;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setQueryParam(String queryParam) {
            this.queryParam = queryParam;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }
    }
}
