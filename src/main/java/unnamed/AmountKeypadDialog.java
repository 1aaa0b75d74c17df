/*
 * Builds a plain AlertDialog around a numeric EditText and makes one of the two listener calls.
 * onAmountSelected fires when OK parses a number. In every other case, onDismiss fires when the
 * dialog closes.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Asks for one amount, starting from a given value. OK hands the typed amount over; closing the
 * dialog any other way reports a dismiss.
 */
public final class AmountKeypadDialog {

    public interface Listener {
        void onAmountSelected(double value);

        void onDismiss();
    }

    public static void show(Activity activity, double amount, String currencyCode, Listener listener) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The prefill drops the sign and trailing zeros and avoids exponent notation, e.g. -12.50
        // shows as 12.5 and 1e6 as 1000000.
        input.setText(BigDecimal.valueOf(Math.abs(amount)).stripTrailingZeros().toPlainString());
        input.setSelection(input.length());
        input.setHint(currencyCode);
        // A one-element array lets the lambdas record success, because captured locals must be
        // effectively final.
        boolean[] selected = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // A comma decimal separator is accepted by turning it into a dot, e.g. "3,5"
                    // parses as 3.5.
                    String text = input.getText().toString().trim().replace(',', '.');
                    if (!text.isEmpty()) {
                        double value;
                        try {
                            value = Double.parseDouble(text);
                        } catch (NumberFormatException e) {
                            // Unparsable text leaves the flag false, so the dismiss that follows
                            // reports onDismiss instead.
                            return;
                        }
                        selected[0] = true;
                        listener.onAmountSelected(value);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (!selected[0]) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }
}
