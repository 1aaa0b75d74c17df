/*
 * Binds PrivatePolicyFragment's toolbar and WebView fields to views found by id, each a required,
 * type-checked lookup, and unbind sets both back to null.
 */
package v2.mvp.ui.more.loanonline;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class PrivatePolicyFragment_ViewBinding implements Unbinder {
  public PrivatePolicyFragment target;

  public PrivatePolicyFragment_ViewBinding(PrivatePolicyFragment target, View source) {
    this.target = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivatePolicyFragment target = this.target;
    // A repeated unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.webView = null;
  }
}
