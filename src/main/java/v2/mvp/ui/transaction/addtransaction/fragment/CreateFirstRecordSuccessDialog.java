/*
 * Dialog, as wide as the screen, that shows a success message with an icon and a close button. The
 * message and icon resource come through the three-argument constructor. initViews copies them
 * into the views bound by ButterKnife, and the close click, routed by the binding class, dismisses
 * the dialog.
 */
package v2.mvp.ui.transaction.addtransaction.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseDialog;

import v2.mvp.customview.CustomTextView;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Dialog showing success
 *
 */
public class CreateFirstRecordSuccessDialog extends BaseDialog {
    @BindView(R.id.ivSuccess)
    public ImageView ivSuccess;
    @BindView(R.id.tvMessage)
    public CustomTextView tvMessage;
    public String message;
    public int iconResId;

    public CreateFirstRecordSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_create_first_record_success;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        try {
            // With a null or empty message both views keep their layout defaults, so the icon is
            // not set even when iconResId was given.
            if (!TextUtils.isEmpty(this.message)) {
                tvMessage.setText(message);
                ivSuccess.setImageResource(iconResId);
            }
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    public CreateFirstRecordSuccessDialog(Context context, String message, int iconResId) {
        super(context);
        this.message = message;
        this.iconResId = iconResId;
    }


    @Override
    public int getDialogWidth() {
        // Width equals the owner activity's screen width.
        return CommonUtils.getScreenWidth(getOwnerActivity());
    }

    /**
     * sự kiện ấn nút close dialog
     */
    @OnClick(R.id.iv_Close)
    public void onClickClose() {
        dismiss();
    }
}
