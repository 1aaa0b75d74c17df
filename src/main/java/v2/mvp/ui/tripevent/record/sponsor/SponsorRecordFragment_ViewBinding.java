/*
 * Connects the sponsor-record fragment's view fields to the views in its inflated layout, and
 * later disconnects them. The constructor finds each view by resource id under the given source
 * view, casts it to the field's declared type and stores it straight into the fragment. A missing
 * id or a wrong type makes the lookup fail immediately. unbind reverses this by nulling every
 * field, and it may succeed only once per instance.
 */
package v2.mvp.ui.tripevent.record.sponsor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISAAutoCompleteTextView;
import v2.mvp.customview.MISANonFoucsingScrollView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Keeps the fragment it filled, so that unbind can reach the same fields later.
 */
public class SponsorRecordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; null is the marker that unbind checks to tell
   * whether the bindings are already cleared.
   */
  public SponsorRecordFragment target;

  /**
   * source must be the root of a layout that contains all twenty-four ids below, each with a
   * compatible view type, or construction stops at the first one that fails.
   */
  public SponsorRecordFragment_ViewBinding(SponsorRecordFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error that is raised when the id cannot be found or
    // cast.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", CustomTextView.class);
    target.btnCurrency = Utils.findRequiredViewAsType(source, R.id.btnCurrency, "field 'btnCurrency'", CustomTextView.class);
    target.cvCurencyType = Utils.findRequiredViewAsType(source, R.id.cv_curency_type, "field 'cvCurencyType'", CustomViewInputDetail.class);
    target.viewEditTextMoney = Utils.findRequiredViewAsType(source, R.id.view_edit_text_money, "field 'viewEditTextMoney'", CustomEditTextMoneyV2.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
    target.rlExchangeRate = Utils.findRequiredViewAsType(source, R.id.rlExchangeRate, "field 'rlExchangeRate'", RelativeLayout.class);
    target.tvCurrencyRate = Utils.findRequiredViewAsType(source, R.id.tvCurrencyRate, "field 'tvCurrencyRate'", CustomTextView.class);
    target.llCurrencyRate = Utils.findRequiredViewAsType(source, R.id.llCurrencyRate, "field 'llCurrencyRate'", LinearLayout.class);
    // This field is cast to CustomEditTextMoneyV2 rather than CustomTextView, so the layout
    // element with this id must be that money edit text or a subclass of it.
    target.tvExchangeRateValue = Utils.findRequiredViewAsType(source, R.id.tvExchangeRateValue, "field 'tvExchangeRateValue'", CustomEditTextMoneyV2.class);
    target.tvExchangeRate = Utils.findRequiredViewAsType(source, R.id.tvExchangeRate, "field 'tvExchangeRate'", CustomTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_record_date, "field 'tvRecordDate'", CustomTextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", CustomTextView.class);
    target.lnSelectDateTime = Utils.findRequiredViewAsType(source, R.id.ln_select_date_time, "field 'lnSelectDateTime'", LinearLayout.class);
    target.radioMemberSponsor = Utils.findRequiredViewAsType(source, R.id.radio_member_sponsor, "field 'radioMemberSponsor'", RadioButton.class);
    // The internal-sponsor picker and the external-sponsor name box come in pairs with their radio
    // buttons, and each is bound separately.
    target.autoCompleteSponsorInternal = Utils.findRequiredViewAsType(source, R.id.autoComplete_sponsor_internal, "field 'autoCompleteSponsorInternal'", MISAAutoCompleteTextView.class);
    target.radioSponsorOther = Utils.findRequiredViewAsType(source, R.id.radio_sponsor_other, "field 'radioSponsorOther'", RadioButton.class);
    target.edtNameExternalSponsor = Utils.findRequiredViewAsType(source, R.id.edt_name_external_sponsor, "field 'edtNameExternalSponsor'", CustomEdittext.class);
    target.cvDescription = Utils.findRequiredViewAsType(source, R.id.cv_description, "field 'cvDescription'", CustomViewInputEditTextDetail.class);
    target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scroll_main, "field 'scrollMain'", MISANonFoucsingScrollView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", CustomButtonV2.class);
    target.btnSaveBottom = Utils.findRequiredViewAsType(source, R.id.btn_save_bottom, "field 'btnSaveBottom'", CustomButtonV2.class);
    target.lnbottom = Utils.findRequiredViewAsType(source, R.id.ln_bottom, "field 'lnbottom'", LinearLayout.class);
    target.lnShareInfor = Utils.findRequiredViewAsType(source, R.id.ln_share_infor, "field 'lnShareInfor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local first, so the fields can still be reached after
    // this.target is cleared on the next lines.
    SponsorRecordFragment target = this.target;
    // A second unbind call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means any later call sees the cleared state
    // right away.
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed view tree, so those
    // views can be collected. Fragment code that reads these fields after unbind will get null.
    target.tvAmount = null;
    target.btnCurrency = null;
    target.cvCurencyType = null;
    target.viewEditTextMoney = null;
    target.llAmount = null;
    target.rlExchangeRate = null;
    target.tvCurrencyRate = null;
    target.llCurrencyRate = null;
    target.tvExchangeRateValue = null;
    target.tvExchangeRate = null;
    target.imageView = null;
    target.tvRecordDate = null;
    target.tvRecordTime = null;
    target.lnSelectDateTime = null;
    target.radioMemberSponsor = null;
    target.autoCompleteSponsorInternal = null;
    target.radioSponsorOther = null;
    target.edtNameExternalSponsor = null;
    target.cvDescription = null;
    target.scrollMain = null;
    target.btnDelete = null;
    target.btnSaveBottom = null;
    target.lnbottom = null;
    target.lnShareInfor = null;
  }
}
