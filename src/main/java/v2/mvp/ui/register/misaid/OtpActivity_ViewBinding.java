/*
 * Connects OtpActivity to its layout for ButterKnife: the constructor looks up six views by id,
 * stores each in the matching field of the target, and sends clicks on tv_other to target.onClick
 * through a debouncing listener. unbind nulls every bound field, removes that listener and may run
 * only once.
 */
package v2.mvp.ui.register.misaid;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.PinEntryEditText;
import vn.com.cyretro.misafinancialbook.R;

public class OtpActivity_ViewBinding implements Unbinder {
  public OtpActivity target;

  public View tvOtherView;

  public OtpActivity_ViewBinding(final OtpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so dropping or retyping one of these views fails as soon as the screen binds.
    target.toolbarCustom = Utils.findRequiredViewAsType(source, R.id.toolbarCustom, "field 'toolbarCustom'", CustomToolbarV2.class);
    target.tvNotifycation = Utils.findRequiredViewAsType(source, R.id.tv_notifycation, "field 'tvNotifycation'", TextView.class);
    target.edtOTPCode = Utils.findRequiredViewAsType(source, R.id.edt_otp_code, "field 'edtOTPCode'", PinEntryEditText.class);
    target.tvNotifiWaitResent = Utils.findRequiredViewAsType(source, R.id.tv_notify_wait_resent, "field 'tvNotifiWaitResent'", TextView.class);
    target.tvReSentOtp = Utils.findRequiredViewAsType(source, R.id.tv_reSent_otp, "field 'tvReSentOtp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onClick'");
    target.tvOther = Utils.castView(view, R.id.tv_other, "field 'tvOther'", TextView.class);
    tvOtherView = view;
    // The anonymous listener holds the activity through target, which is why unbind must remove
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OtpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarCustom = null;
    target.tvNotifycation = null;
    target.edtOTPCode = null;
    target.tvNotifiWaitResent = null;
    target.tvReSentOtp = null;
    target.tvOther = null;

    // Only tv_other has a listener, so it is the only one removed.
    tvOtherView.setOnClickListener(null);
    tvOtherView = null;
  }
}
