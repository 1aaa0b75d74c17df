package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for number fields: an edit goes through only when the text it would leave behind
 * reads as a number between min and max, both included. A field left empty, or holding only a
 * lone "." or "-" while the user types, is allowed.
 */
public class MinMaxInputFilter implements InputFilter {
    public final double min;
    public final double max;

    public MinMaxInputFilter(String min, String max) {
        this(Double.parseDouble(min), Double.parseDouble(max));
    }

    public MinMaxInputFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals(".") || result.equals("-")) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
            // Not a number: the edit is dropped below.
        }
        return "";
    }
}
