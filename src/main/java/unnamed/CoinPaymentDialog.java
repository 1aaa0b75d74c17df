/*
 * Builds a two-button dialog from the dialog_coin_payment layout. initViews fills its title and
 * button texts from the fields and routes each button to the matching Listener method. The
 * dialog's width is a share of the activity's screen width.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * A coin dialog with a title and two buttons; each button closes the dialog and tells the listener.
 * The texts are set before show().
 */
public class CoinPaymentDialog extends BaseDialog {
    public interface Listener {
        void onClickNegative();

        void onClickPositive();
    }

    public Activity activity;
    public Listener listener;
    public String titleText;
    public String positiveText;
    public String negativeText;

    public CoinPaymentDialog(Context context, Activity activity, Listener listener) {
        super(context);
        this.activity = activity;
        this.listener = listener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tvContent)).setText(titleText);
        TextView btnPositive = findViewById(R.id.btnPositive);
        TextView btnNegative = findViewById(R.id.btnNegative);
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);
        btnPositive.setOnClickListener(v -> {
            // Dismissing comes first, so the dialog is already closing when the listener's code
            // runs, for example when that code opens another screen.
            dismiss();
            listener.onClickPositive();
        });
        btnNegative.setOnClickListener(v -> {
            dismiss();
            listener.onClickNegative();
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_coin_payment;
    }

    /**
     * Nothing to load; all content comes from the setters.
     */
    @Override
    public void loadData() {
    }

    @Override
    public int getDialogWidth() {
        // Ninety percent of the screen width, truncated to an int: a 1080 px screen gives 972.
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }
}
