/*
 * Callbacks for an entered amount (as text and as a value), an entered name, a cancel or a
 * dismiss.
 */
package unnamed;

public interface AmountInputListener {
    void onAmountEntered(String amount, double value);
    void onCancel();
	void onDismiss();
    void onNameEntered(String name);
}
