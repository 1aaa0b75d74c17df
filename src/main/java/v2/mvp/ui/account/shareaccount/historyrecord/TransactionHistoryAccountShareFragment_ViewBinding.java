/*
 * Connects the fragment's annotated fields to views in its inflated layout and releases them
 * again. The constructor looks up each view by ID and assigns it to the matching public field, so
 * the fragment can use its widgets right after binding. unbind clears the target and every field,
 * and a second call throws.
 */
package v2.mvp.ui.account.shareaccount.historyrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.AttachImageViewOnFragment;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import vn.com.cyretro.misafinancialbook.R;

/**
 * One instance is created per bind. The fragment keeps it as its Unbinder until onDestroyView.
 */
public class TransactionHistoryAccountShareFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. That null is the check that rejects a second unbind.
     */
    public TransactionHistoryAccountShareFragment target;

    public TransactionHistoryAccountShareFragment_ViewBinding(TransactionHistoryAccountShareFragment target, View source) {
        this.target = target;

        // The quoted field description appears in the exception message when a view is missing or
        // has the wrong type, so a layout change that drops an ID fails here, during binding.
        target.ivLeftImage = Utils.findRequiredViewAsType(source, R.id.iv_left_img, "field 'ivLeftImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextViewV2.class);
        target.btnRightImage = Utils.findRequiredViewAsType(source, R.id.btn_right_img, "field 'btnRightImage'", ImageView.class);
        target.tvAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_amount_title, "field 'tvAmountTitle'", CustomTextView.class);
        target.viewEditTextMoney = Utils.findRequiredViewAsType(source, R.id.view_edit_text_money, "field 'viewEditTextMoney'", CustomEditTextMoneyV2.class);
        target.lnAmount = Utils.findRequiredViewAsType(source, R.id.ln_amount, "field 'lnAmount'", LinearLayout.class);
        target.viewSelectAccount = Utils.findRequiredViewAsType(source, R.id.view_select_account, "field 'viewSelectAccount'", CustomViewInputDetail.class);
        target.viewSelectCategory = Utils.findRequiredViewAsType(source, R.id.view_select_catergory, "field 'viewSelectCategory'", CustomViewInputDetail.class);
        // This field is a plain View, so the lookup is not cast to a narrower type.
        target.vSeparatorCategory = Utils.findRequiredView(source, R.id.view_seperator_category, "field 'vSeparatorCategory'");
        target.viewSelectRelatedPerson = Utils.findRequiredViewAsType(source, R.id.view_select_related_person, "field 'viewSelectRelatedPerson'", CustomViewInputDetail.class);
        target.tvTransactionDate = Utils.findRequiredViewAsType(source, R.id.tv_transaction_date, "field 'tvTransactionDate'", CustomTextView.class);
        target.tvTransactionTime = Utils.findRequiredViewAsType(source, R.id.tv_transaction_time, "field 'tvTransactionTime'", CustomTextView.class);
        target.lnSelectDateTime = Utils.findRequiredViewAsType(source, R.id.ln_selected_date_time, "field 'lnSelectDateTime'", LinearLayout.class);
        target.edDescription = Utils.findRequiredViewAsType(source, R.id.view_ed_description, "field 'edDescription'", CustomViewInputEditTextDetail.class);
        target.lnViewMore = Utils.findRequiredViewAsType(source, R.id.ln_view_more, "field 'lnViewMore'", LinearLayout.class);
        target.viewSelectEvent = Utils.findRequiredViewAsType(source, R.id.view_select_related_event, "field 'viewSelectEvent'", CustomViewInputDetail.class);
        target.viewSelectLocation = Utils.findRequiredViewAsType(source, R.id.view_select_location, "field 'viewSelectLocation'", CustomViewInputDetail.class);
        target.imgAttachment = Utils.findRequiredViewAsType(source, R.id.img_attachment, "field 'imgAttachment'", AttachImageViewOnFragment.class);
        target.lnAttachment = Utils.findRequiredViewAsType(source, R.id.ln_attachment, "field 'lnAttachment'", LinearLayout.class);
        target.lnContentMore = Utils.findRequiredViewAsType(source, R.id.ln_content_more, "field 'lnContentMore'", LinearLayout.class);
        target.lnSelectContact = Utils.findRequiredViewAsType(source, R.id.ln_select_contact, "field 'lnSelectContact'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TransactionHistoryAccountShareFragment target = this.target;
        // Calling unbind twice, or after the target was cleared, throws IllegalStateException
        // instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a failure after this point still leaves the
        // binding marked as unbound.
        this.target = null;

        // Setting each field to null drops the fragment's references to a destroyed view
        // hierarchy. The fragment must not touch these fields until the next bind.
        target.ivLeftImage = null;
        target.tvTitle = null;
        target.btnRightImage = null;
        target.tvAmountTitle = null;
        target.viewEditTextMoney = null;
        target.lnAmount = null;
        target.viewSelectAccount = null;
        target.viewSelectCategory = null;
        target.vSeparatorCategory = null;
        target.viewSelectRelatedPerson = null;
        target.tvTransactionDate = null;
        target.tvTransactionTime = null;
        target.lnSelectDateTime = null;
        target.edDescription = null;
        target.lnViewMore = null;
        target.viewSelectEvent = null;
        target.viewSelectLocation = null;
        target.imgAttachment = null;
        target.lnAttachment = null;
        target.lnContentMore = null;
        target.lnSelectContact = null;
    }
}
