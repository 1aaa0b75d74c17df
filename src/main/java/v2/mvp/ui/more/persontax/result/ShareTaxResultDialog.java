/*
 * Dialog that shows a personal tax result amount with optional text and a share action. Amount and
 * content come from a constructor. loadData shows the formatted amount block when the amount is
 * above zero and shows the zero view otherwise. Share dismisses the dialog and then notifies the
 * ShareListener, if one is set.
 */
package v2.mvp.ui.more.persontax.result;

import com.cyretro.finance.common.UserSettings;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import unnamed.BaseDialog;

import v2.mvp.customview.CustomTextViewV2;
import com.cyretro.finance.common.CommonUtils;

public class ShareTaxResultDialog extends BaseDialog {
    @BindView(2131298364)
    public TextView tvAmount;

    @BindView(2131298962)
    public CustomTextViewV2 tvZero;

    @BindView(2131297465)
    public LinearLayout lnAmount;

    @BindView(2131298467)
    public TextView tvContent;
    public ShareListener listener;
    public double amount;
    public String content;

    /**
     * This constructor leaves content null, so loadData keeps the layout's own tvContent text.
     */
    public ShareTaxResultDialog(Context context, double amount) {
        super(context);
        this.amount = amount;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public int getDialogWidth() {
        // The dialog spans the full screen width of its owner activity.
        return CommonUtils.getScreenWidth(getOwnerActivity());
    }

    @Override
    public int getLayoutResId() {
        return 2131493153;
    }

    public ShareTaxResultDialog(Context context, double amount, String content) {
        super(context);
        this.amount = amount;
        this.content = content;
    }

    @Override
    public void loadData() {
        try {
            if (!CommonUtils.isNullOrEmpty(content)) {
                tvContent.setText(content);
            }
            // An amount of 0 or a negative amount such as -5 hides lnAmount and shows tvZero; only
            // a positive amount is formatted with the user's currency code.
            if (amount > 0) {
                lnAmount.setVisibility(View.VISIBLE);
                tvZero.setVisibility(View.GONE);
                tvAmount.setText(CommonUtils.formatCurrency(context, amount, UserSettings.getCurrencyCode()));
            } else {
                lnAmount.setVisibility(View.GONE);
                tvZero.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void initViews() {

    }

    @OnClick(2131296441)
    public void onClickClose() {
        dismiss();
    }

    @OnClick(2131296523)
    public void onClickShare(){
        dismiss();
        if(listener!=null){
            listener.onConfirm();
        }
    }

    public interface ShareListener{
        void onConfirm();
    }
}
