package unnamed;

import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;
import com.cyretro.finance.model.serviceresult.CheckForeUpdateRes;

/**
 * Callback over after check the update app from server.
 *
 */
public interface UpdateCheckCallback {
    /**
     * An event occurs when we receive success result.
     *
     * @param result The server result object.
     */
    void onCheckUpdateSuccess(CheckForeUpdateRes result);

    /**
     * An event occurs when we got a problem.
     */
    void onCheckUpdateFailed();

    /**
     * An event occurs when we finish loading Terms of Service
     *
     * @param termsOfServiceDto The terms of service object.
     */
    void onTermsOfServiceLoaded(TermsOfServiceDto termsOfServiceDto);
}
