/*
 * Binds the views of a SettingUserFragment from a source view tree, using ButterKnife helpers. The
 * constructor looks up each view by id and stores it in the fragment's fields. For the ten
 * clickable views it also attaches a debouncing listener that forwards to the fragment's
 * onViewClicked, and it keeps those views in its own fields. unbind must follow the constructor
 * exactly once: it nulls the fragment's fields and detaches the listeners, and a second call
 * throws IllegalStateException.
 */
package v2.mvp.ui.more.personalinformation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class SettingUserFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; unbind sets it to null, and that null is what
   * marks the binding as already cleared.
   */
  public SettingUserFragment target;

  /**
   * This and the nine View fields below exist only so unbind can remove the click listeners. Each
   * holds the same object that was cast into the matching fragment field.
   */
  public View ivBackView;

  public View ivQRCodeView;

  public View lnChangeUserNameView;

  public View lnAccountLinkView;

  public View lnChangePassView;

  public View lnForgotPassView;

  public View lnSetPassView;

  public View lnLogoutSettingView;

  public View lnChangeEmailView;

  public View lnChangePhoneView;

  /**
   * Every lookup here is required: if an id is missing from source, or the view is not of the
   * expected class, ButterKnife throws IllegalStateException. The quoted description names the
   * field or method in that error. The binding then stops partway, leaving later fragment fields
   * unset.
   */
  public SettingUserFragment_ViewBinding(final SettingUserFragment target, View source) {
    this.target = target;

    View view;
    target.lnInfo = Utils.findRequiredViewAsType(source, R.id.lnInfo, "field 'lnInfo'", LinearLayout.class);
    // Clickable views are found untyped first so that one reference can be both cast into the
    // fragment field and kept locally for the listener; the local view variable is reused for each
    // of them.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All ten clickable views share one handler, so onViewClicked must tell them apart by v's id.
    // ButterKnife's debouncing listener drops a click that arrives while a previous click is still
    // pending, so a fast double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQRCode, "field 'ivQRCode' and method 'onViewClicked'");
    target.ivQRCode = Utils.castView(view, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
    ivQRCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one step and are not tracked in this
    // object.
    target.ivAccountCircle = Utils.findRequiredViewAsType(source, R.id.ivAccountCircle, "field 'ivAccountCircle'", CircleImageView.class);
    target.ivLinkCircle = Utils.findRequiredViewAsType(source, R.id.ivLinkCircle, "field 'ivLinkCircle'", ImageView.class);
    target.lnLinkCircle = Utils.findRequiredViewAsType(source, R.id.lnLinkCircle, "field 'lnLinkCircle'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvChangeInformation = Utils.findRequiredViewAsType(source, R.id.tvChangeInformation, "field 'tvChangeInformation'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", CustomTextViewV2.class);
    target.tvEmailAccount = Utils.findRequiredViewAsType(source, R.id.tvEmailAccount, "field 'tvEmailAccount'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.lnChangeUserName, "field 'lnChangeUserName' and method 'onViewClicked'");
    target.lnChangeUserName = Utils.castView(view, R.id.lnChangeUserName, "field 'lnChangeUserName'", LinearLayout.class);
    lnChangeUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnAccountLink, "field 'lnAccountLink' and method 'onViewClicked'");
    target.lnAccountLink = Utils.castView(view, R.id.lnAccountLink, "field 'lnAccountLink'", LinearLayout.class);
    lnAccountLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnChangePass, "field 'lnChangePass' and method 'onViewClicked'");
    target.lnChangePass = Utils.castView(view, R.id.lnChangePass, "field 'lnChangePass'", LinearLayout.class);
    lnChangePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnForgotPass, "field 'lnForgotPass' and method 'onViewClicked'");
    target.lnForgotPass = Utils.castView(view, R.id.lnForgotPass, "field 'lnForgotPass'", LinearLayout.class);
    lnForgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnSetPass, "field 'lnSetPass' and method 'onViewClicked'");
    target.lnSetPass = Utils.castView(view, R.id.lnSetPass, "field 'lnSetPass'", LinearLayout.class);
    lnSetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnLogoutSetting, "field 'lnLogoutSetting' and method 'onViewClicked'");
    target.lnLogoutSetting = Utils.castView(view, R.id.lnLogoutSetting, "field 'lnLogoutSetting'", LinearLayout.class);
    lnLogoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnChangeEmail, "field 'lnChangeEmail' and method 'onViewClicked'");
    target.lnChangeEmail = Utils.castView(view, R.id.lnChangeEmail, "field 'lnChangeEmail'", LinearLayout.class);
    lnChangeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnChangePhone, "field 'lnChangePhone' and method 'onViewClicked'");
    target.lnChangePhone = Utils.castView(view, R.id.lnChangePhone, "field 'lnChangePhone'", LinearLayout.class);
    lnChangePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvAvataName = Utils.findRequiredViewAsType(source, R.id.tvAvataName, "field 'tvAvataName'", CustomTextViewV2.class);
    target.rlEditProfileAccount = Utils.findRequiredViewAsType(source, R.id.rlEditProfileAccount, "field 'rlEditProfileAccount'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingUserFragment target = this.target;
    // Guards against a second unbind. By then the tracked views are already null and would
    // otherwise throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other work, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without holding on to
    // those views.
    target.lnInfo = null;
    target.ivBack = null;
    target.ivQRCode = null;
    target.ivAccountCircle = null;
    target.ivLinkCircle = null;
    target.lnLinkCircle = null;
    target.progressBar = null;
    target.tvChangeInformation = null;
    target.tvAccount = null;
    target.tvEmailAccount = null;
    target.lnChangeUserName = null;
    target.lnAccountLink = null;
    target.lnChangePass = null;
    target.lnForgotPass = null;
    target.lnSetPass = null;
    target.lnLogoutSetting = null;
    target.lnChangeEmail = null;
    target.lnChangePhone = null;
    target.tvEmail = null;
    target.tvAvataName = null;
    target.rlEditProfileAccount = null;

    // The anonymous listeners capture the fragment, so each one is detached here. Otherwise a view
    // that is still alive would keep the fragment reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivQRCodeView.setOnClickListener(null);
    ivQRCodeView = null;
    lnChangeUserNameView.setOnClickListener(null);
    lnChangeUserNameView = null;
    lnAccountLinkView.setOnClickListener(null);
    lnAccountLinkView = null;
    lnChangePassView.setOnClickListener(null);
    lnChangePassView = null;
    lnForgotPassView.setOnClickListener(null);
    lnForgotPassView = null;
    lnSetPassView.setOnClickListener(null);
    lnSetPassView = null;
    lnLogoutSettingView.setOnClickListener(null);
    lnLogoutSettingView = null;
    lnChangeEmailView.setOnClickListener(null);
    lnChangeEmailView = null;
    lnChangePhoneView.setOnClickListener(null);
    lnChangePhoneView = null;
  }
}
