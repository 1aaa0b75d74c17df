/*
 * Fills the webview activity's four view fields from a layout root and clears them again later.
 * The constructor looks up each view by id in `source` and writes it into `target`; `unbind` nulls
 * `target` first and then clears the same four fields.
 */
package v2.mvp.ui.forgotpassword.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class ForgotPasswordWebviewActivity_ViewBinding implements Unbinder {
  public ForgotPasswordWebviewActivity target;

  public ForgotPasswordWebviewActivity_ViewBinding(ForgotPasswordWebviewActivity target,
      View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'tvTitle'", CustomTextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.interactionsWebview, "field 'webView'", WebView.class);
    target.processBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'processBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordWebviewActivity target = this.target;
    // The first call sets `this.target` to null, so any second `unbind` throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.webView = null;
    target.processBar = null;
  }
}
