package unnamed;

import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;

/**
 * What the account registration presenter reports to its screen, from a background thread.
 */
public interface IRegisterMISAIDView extends BaseListener {
    /** The server's result code of the registration; 0 means it went through. */
    void onRegisterResult(int value);

    /** A request ended without a result to show. */
    void onRequestFinished();

    /** The user turned the sign-in down. */
    void onLoginCanceled();

    void onGetTermsOfServiceSuccess(TermsOfServiceDto termsOfServiceDto);
}
