/*
 * Confirmation dialog that shows an HTML-formatted message, an optional heading, sub-message and
 * icon, one or two action buttons and a close image. The factories store the message, listener and
 * button configs through the base class; the public fields and setters then tune the look.
 * bindContent reads all of them once, when the view is built. Button clicks report to the listener
 * before dismissing, while the close image only dismisses.
 */
package unnamed;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class ConfirmDialog extends BaseButtonDialogFragment {
    /**
     * Heading text shown in tv_title; setTitle writes here, kept apart from the base title field
     * that holds the message.
     */
    public String header;
    public String subMessage;
    public boolean hideImage;
    /**
     * Applied to the content text in bindContent, so setGravity only takes effect if called before
     * the view is built.
     */
    public int gravity =  Gravity.LEFT;
    /**
     * Image shown in ivGuild unless hideImage is true.
     */
    public int iconResId = R.drawable.ic_update_user_decentralized_1;
    /**
     * The negative button also needs a negativeAction to appear, so this flag can only hide it.
     */
    public boolean showNegativeButton = true;

    private void onPositiveClicked(View v) {
        // A null listener is allowed and the click then only dismisses; the listener runs before
        // dismiss.
        if (listener != null) {
            listener.onPositive(this);
        }
        dismiss();
    }

    private void onNegativeClicked(View view) {
        if (listener != null) {
            listener.onNegative(this);
        }
        dismiss();
    }

    /**
     * tạo hộp thoại
     */
    public static ConfirmDialog newInstance(String message, BaseDialogListener listener) {
        ConfirmDialog dialogFragmentConfirm =  new ConfirmDialog();
        dialogFragmentConfirm.setTitleAndListener(message, listener);
        return dialogFragmentConfirm;
    }

    /**
     * tạo hộp thoại confirm
     */
    public static ConfirmDialog newInstanceWithButtons(String message, BaseDialogListener listener, Integer... textButtonRes) {
        // Maps button text resources by position: the first gets a white config, the second and
        // third red ones, and any beyond the third are ignored. With none, all three configs stay
        // null; a single resource passes one white config followed by two nulls.
        ConfirmDialog dialogFragmentConfirm = new ConfirmDialog();
        ButtonConfig buttonConfig = null;
        ButtonConfig buttonConfig2 = null;
        ButtonConfig buttonConfig3 = null;
        if (textButtonRes != null && textButtonRes.length > 0) {
            for (int i = 0; i < textButtonRes.length; i ++) {
                if (i == 0) {
                    buttonConfig = new ButtonConfig(textButtonRes[i], R.color.white);
                } else if (i == 1) {
                    buttonConfig2 = new ButtonConfig(textButtonRes[i], R.color.red);
                } else if (i == 2) {
                    buttonConfig3 = new ButtonConfig(textButtonRes[i], R.color.red);
                }
            }
        }
        dialogFragmentConfirm.setTitleListenerAndActions(message, listener, buttonConfig, buttonConfig2, buttonConfig3);
        return dialogFragmentConfirm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_confirm;
    }

    @Override
    public void bindContent(View viewParent) {

        CustomTextView tvContent = viewParent.findViewById(R.id.tv_content);
        CustomTextView tvTitle = viewParent.findViewById(R.id.tv_title);

        LinearLayout btnAgree = viewParent.findViewById(R.id.btn_negative);
        LinearLayout btnCancel  = viewParent.findViewById(R.id.btn_positive);
        ImageView ivGuild = viewParent.findViewById(R.id.icon_close);
        ImageView imClose = viewParent.findViewById(R.id.iv_guide);
        // Gravity is applied on every bind, before the text is set; a null or empty message leaves
        // the layout's default text.
        tvContent.setGravity(gravity);
        if(!CommonUtils.isNullOrEmpty(title)){
            // The message is parsed as HTML, so tags in it format the text and literal angle
            // brackets must be escaped.
            tvContent.setText(Html.fromHtml(title));
        }
        // The smaller second line under the message shows only when one was set.
        CustomTextView tvSubMessage = viewParent.findViewById(R.id.tv_sub_message);
        tvSubMessage.setVisibility(CommonUtils.isNullOrEmpty(subMessage) ? View.GONE : View.VISIBLE);
        tvSubMessage.setText(subMessage);
        // The layout's buttons carry the caller's words (the first on Agree, the second on Cancel); the dialog's own stay
        // hidden.
        customButtons = true;
        // Without a positiveAction the button keeps the layout's text but still fires onPositive.
        if (positiveAction != null) {
            ((TextView) btnAgree.getChildAt(0)).setText(positiveAction.stringResId);
        }
        btnAgree.setOnClickListener(this::onPositiveClicked);

        btnCancel.setOnClickListener(this::onNegativeClicked);
        // Visible only when showNegativeButton is true and a negativeAction exists; the click
        // listener above is attached either way.
        btnCancel.setVisibility(showNegativeButton && negativeAction != null ? View.VISIBLE : View.GONE);
        if (negativeAction != null) {
            ((TextView) btnCancel.getChildAt(0)).setText(negativeAction.stringResId);
        }

        if(hideImage){
            ivGuild.setVisibility(View.GONE);
        }else {
            ivGuild.setVisibility(View.VISIBLE);
            ivGuild.setImageResource(iconResId);
        }
        if(!CommonUtils.isNullOrEmpty(header)){
            tvTitle.setText(header);
        }
        // Always shown, and a tap only dismisses without notifying the listener.
        imClose.setVisibility(View.VISIBLE);
        imClose.setOnClickListener(this::onCloseClicked);
        setCancelOnTouchOutside(true);
    }

    /**
     * Must be set before bindContent runs; later changes do not alter an already built view.
     */
    public void setHideImage(boolean hideImage) {
        try {
            this.hideImage = hideImage;
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmOnFunction setHideImageCenterTop");
        }
    }

    public void setTitle(String title) {
        try {
            // Writes header, not the base title field; the message itself is changed through
            // setMessage.
            this.header = title;
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmOnFunction setTitleCenterTop");
        }
    }

    private void onCloseClicked(View viewParent) {
        dismiss();
    }

    /**
     * Replaces the message text; like the others, it must be set before bindContent runs.
     */
    public void setMessage(String message) {
        this.title = message;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setShowNegativeButton(boolean showNegativeButton) {
        this.showNegativeButton = showNegativeButton;
    }

}
