package unnamed;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Receives the results of a fingerprint prompt. onCryptoAuthenticated carries the crypto object
 * that the prompt unlocked.
 */
public interface FingerprintAuthCallback {
    /**
     * Xác thực thành công. Đạt được đối tượng mã hóa.
     *
     * @param cryptoObject mã hoá
     */
    void onCryptoAuthenticated(FingerprintManager.CryptoObject cryptoObject);

    /**
     * Xác nhận thành công.
     */
    void onAuthSucceeded();

    /**
     * Xác nhận thất bại.
     */

    void onAuthFailed();

    /**
     * Lỗi xác nhận.
     *
     * @param errorCode Mã lỗi
     * @param message Thông báo lỗi
     */
    void onAuthError(int errorCode, String message);

    /**
     * Nhận quyền bắt đầu xác nhận.
     */
    void onAuthStarted();
}
