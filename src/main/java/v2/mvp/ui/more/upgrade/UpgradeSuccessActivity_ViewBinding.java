/*
 * Links UpgradeSuccessActivity to its layout. The constructor finds five required views by id and
 * casts them into the activity's fields. It also attaches debouncing click listeners to the close
 * icon, the help button and the close button, each calling the activity's onViewClicked with the
 * clicked view. Those three views are kept here as well, so unbind can remove their listeners
 * before clearing every field; unbind may run only once.
 */
package v2.mvp.ui.more.upgrade;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class UpgradeSuccessActivity_ViewBinding implements Unbinder {
  public UpgradeSuccessActivity target;

  public View viewIvClose;

  public View viewBtnHelpCancelRenewGoogle;

  public View viewBtnClose;

  /**
   * A missing id or a wrong widget type makes construction throw with the description string, so
   * the layout and the activity's field types must agree.
   */
  public UpgradeSuccessActivity_ViewBinding(final UpgradeSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", CustomTextView.class);
    // The warning view is display-only, so it gets no listener and no view* field.
    target.ctvWaringCancelRenewGG = Utils.findRequiredViewAsType(source, R.id.ctv_waring_cancel_renew_GG, "field 'ctvWaringCancelRenewGG'", CustomTextViewV2.class);
    // The field name differs from the id, and it is the field name in the description that appears
    // in a failure message.
    view = Utils.findRequiredView(source, R.id.btn_help_cancel_renew_GG, "field 'btnHelpCancelRenewGoogle' and method 'onViewClicked'");
    target.btnHelpCancelRenewGoogle = Utils.castView(view, R.id.btn_help_cancel_renew_GG, "field 'btnHelpCancelRenewGoogle'", CustomTextViewV2.class);
    viewBtnHelpCancelRenewGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", CustomTextViewV2.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulling this.target first makes a second call throw IllegalStateException instead of clearing
   * the fields twice.
   */
  @Override
  public void unbind() {
    UpgradeSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvDescription = null;
    target.ctvWaringCancelRenewGG = null;
    target.btnHelpCancelRenewGoogle = null;
    target.btnClose = null;

    // The listeners capture the activity, so they are detached before the view references are
    // dropped.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnHelpCancelRenewGoogle.setOnClickListener(null);
    viewBtnHelpCancelRenewGoogle = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
