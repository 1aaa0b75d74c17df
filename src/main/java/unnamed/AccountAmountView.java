package unnamed;

import com.cyretro.finance.model.Account;

/**
 * Hiển thị cho view tài khoản số tiền cho tài khoản
 */
public interface AccountAmountView {
	/**
	 * The view shows an account and supplies an amount as a double.
	 */
	void showAccount(Account account);
	double getAmount();
	void reset();
}
