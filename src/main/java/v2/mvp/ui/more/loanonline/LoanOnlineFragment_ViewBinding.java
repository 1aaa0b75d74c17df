/*
 * Connects LoanOnlineFragment's view fields to views found by id in the inflated layout and clears
 * them again. The constructor looks up the toolbar, WebView and both progress bars, each lookup
 * required and type-checked, and unbind nulls the same four fields and may succeed only once.
 */
package v2.mvp.ui.more.loanonline;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class LoanOnlineFragment_ViewBinding implements Unbinder {
  public LoanOnlineFragment target;

  public LoanOnlineFragment_ViewBinding(LoanOnlineFragment target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarTop = Utils.findRequiredViewAsType(source, R.id.webview_loading_progress, "field 'progressBarTop'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LoanOnlineFragment target = this.target;
    // A second unbind finds target already null and throws, so a double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.mWebView = null;
    target.progressBar = null;
    target.progressBarTop = null;
  }
}
