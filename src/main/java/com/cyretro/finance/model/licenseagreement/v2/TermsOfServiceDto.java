/*
 * Gson wrapper pairing two Agrement objects, read from the "Privacy" and "TermsOfService" keys of
 * one JSON object. A key missing from the JSON leaves its getter returning null, so check both
 * before use.
 */
package com.cyretro.finance.model.licenseagreement.v2;

import com.google.gson.annotations.SerializedName;

public class TermsOfServiceDto {

    /*
     * đối tượng điều khoản riêng tư
     * */
    @SerializedName(value = "Privacy")
    private Agrement privacy;
    /*
     * đối tượng điều khoản của app
     * */
    @SerializedName(value = "TermsOfService")
    private Agrement termsOfService;

    public Agrement getPrivacy() {
        return privacy;
    }

    public Agrement getTermsOfService() {
        return termsOfService;
    }

    public void setPrivacy(Agrement privacy) {
        this.privacy = privacy;
    }

    public void setTermsOfService(Agrement termsOfService) {
        this.termsOfService = termsOfService;
    }

}
