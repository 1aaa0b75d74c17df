/*
 * Shows a fixed message in the shared coin-message layout, with one confirm button that closes the
 * dialog. loadData has nothing to fetch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Tells the user that every check-in of the cycle has been claimed.
 */
public class AllTurnReceiveDialog extends BaseDialog {
    public Activity activity;

    public AllTurnReceiveDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tvContent)).setText(R.string.all_turns_received);
        findViewById(R.id.btnConfirm).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_coin_message;
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getDialogWidth() {
        // The width is 90% of the activity's screen width, e.g. 972 px on a 1080 px wide screen.
        // The cast drops any fraction.
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }
}
