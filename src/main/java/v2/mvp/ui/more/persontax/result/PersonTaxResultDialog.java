/*
 * Shows a tax result in a dialog built from dialog_tax_result. A positive amount is formatted as
 * currency in the user's currency code and shown in layoutValue; any other amount shows tvValueV2
 * instead. An optional title passed to the constructor replaces the layout's title text. Views are
 * looked up and wired in bindContent. The DismissCallback set through setCallback runs only from
 * the handler attached to btnCancel, after the dialog is dismissed.
 */
package v2.mvp.ui.more.persontax.result;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import unnamed.BaseButtonDialogFragment;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class PersonTaxResultDialog extends BaseButtonDialogFragment {
    public TextView tvValue;
    public double amount;
    public String resultTitle;
    public CustomTextView btnOk;
    public CustomTextView btnCancel;
    public Context context;
    public DismissCallback callback;

    /**
     * Leaves resultTitle null, so bindContent keeps the layout's own title.
     */
    public PersonTaxResultDialog(Context context, double amount) {
        super();
        this.context = context;
        this.amount = amount;
    }
    public TextView tvTitle;
    public PersonTaxResultDialog(Context context, double amount, String titleResult) {
        super();
        this.context = context;
        this.amount = amount;
        this.resultTitle = titleResult;
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_tax_result;
    }
    public CustomTextViewV2 tvValueV2;
    public LinearLayout layoutValue;
    @Override
    public void bindContent(View viewContent) {

        try {
            tvValue = viewContent.findViewById(R.id.tvValue);
            tvValueV2 = viewContent.findViewById(R.id.tvValueV2);
            layoutValue = viewContent.findViewById(R.id.layoutValue);
            tvTitle = viewContent.findViewById(R.id.tvTitle);
            btnOk = viewContent.findViewById(R.id.btnOk);
            btnCancel = viewContent.findViewById(R.id.btnCancel);
            // A null or empty title is skipped, so the view is never blanked.
            if (!CommonUtils.isNullOrEmpty(resultTitle)){
                tvTitle.setText(resultTitle);
            }
            // Zero and negative amounts both take the else branch, e.g. 0.0 hides layoutValue and
            // shows tvValueV2; tvValue is filled only when the amount is positive.
            if(amount > 0){
                layoutValue.setVisibility(View.VISIBLE);
                tvValueV2.setVisibility(View.GONE);
                tvValue.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, amount, UserSettings.getCurrencyCode()));
            }else{
                layoutValue.setVisibility(View.GONE);
                tvValueV2.setVisibility(View.VISIBLE);
            }
            // btnOk goes to onCancelClicked, which only dismisses; btnCancel goes to onOkClicked,
            // which dismisses and then notifies the callback.
            btnOk.setOnClickListener(this::onCancelClicked);
            btnCancel.setOnClickListener(this::onOkClicked);
            setCustomButtons(true);
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onOkClicked(View view) {
        dismiss();
        // With no callback set, the button only closes the dialog.
        if (callback != null) {
            callback.onDismissed();
        }
    }

    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
