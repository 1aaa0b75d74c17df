/*
 * One-button dialog that puts the formatted end date into the premium-extended message and closes
 * when the user confirms.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import java.util.Date;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Tells the user that premium was extended with coins, and until when.
 */
public class ExtendSuccessDialog extends BaseDialog {
    public Activity activity;
    public Date endDate;

    public ExtendSuccessDialog(Context context, Activity activity, Date endDate) {
        super(context);
        this.activity = activity;
        this.endDate = endDate;
    }

    /**
     * The date is formatted by CommonUtils.formatDate and put into the string resource with
     * String.format, so the resource must hold a placeholder for it to appear.
     */
    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tvContent)).setText(String.format(getString(R.string.premium_extended_until), CommonUtils.formatDate(endDate)));
        findViewById(R.id.btnConfirm).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_coin_message;
    }

    @Override
    public void loadData() {
    }

    /**
     * Ninety percent of the screen width; for example, 720 px gives 648.
     */
    @Override
    public int getDialogWidth() {
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }
}
