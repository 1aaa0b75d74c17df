package unnamed;

import android.content.Context;

import com.cyretro.finance.model.TaxTNCN;

import java.util.ArrayList;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Progressive personal income tax: splits a taxable income over the seven brackets and gives the
 * tax of each bracket the income reaches. The bracket limits are monthly; a yearly income is
 * taxed with the limits times the number of months.
 */
public class ConfigTaxPIT {
    /**
     * Upper monthly limit of each bracket but the last, which has none.
     */
    public static final double[] LIMITS = {5000000, 10000000, 18000000, 32000000, 52000000, 80000000};
    /**
     * Rate of each bracket in percent.
     */
    public static final int[] RATES = {5, 10, 15, 20, 25, 30, 35};

    public Context context;

    public ConfigTaxPIT(Context context) {
        this.context = context;
    }

    public static ConfigTaxPIT getInstance(Context context) {
        return new ConfigTaxPIT(context);
    }

    /**
     * Taxes a monthly taxable income.
     */
    public ArrayList<TaxTNCN> calculateTax(double taxableIncome) {
        return calculateTax(taxableIncome, 1);
    }

    /**
     * Taxes the taxable income of the given number of months; an income of zero or less owes
     * nothing and gives an empty list.
     */
    public ArrayList<TaxTNCN> calculateTax(double taxableIncome, int months) {
        ArrayList<TaxTNCN> result = new ArrayList<>();
        double lower = 0;
        for (int i = 0; i < RATES.length && taxableIncome > lower; i++) {
            double upper = i < LIMITS.length ? LIMITS[i] * months : Double.MAX_VALUE;
            double part = Math.min(taxableIncome, upper) - lower;
            String title = context.getString(R.string.tax_bracket_title, i + 1, RATES[i]);
            result.add(new TaxTNCN(title, part * RATES[i] / 100));
            lower = upper;
        }
        return result;
    }
}
