/*
 * Binds ChooseExchangeRateFragment's four view fields to views found in a source view, and clears
 * them again on unbind. The constructor must run before unbind, and unbind may run only once per
 * binding.
 */
package v2.mvp.ui.more.exchangerate;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;

public class ChooseExchangeRateFragment_ViewBinding implements Unbinder {
  public ChooseExchangeRateFragment target;

  public ChooseExchangeRateFragment_ViewBinding(ChooseExchangeRateFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed: Utils.findRequiredViewAsType throws if the id is absent
    // from source or the view found has a different type.
    target.etSearch = Utils.findRequiredViewAsType(source, 2131296963, "field 'etSearch'", EditText.class);
    target.rcvData = Utils.findRequiredViewAsType(source, 2131298318, "field 'rcvData'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, 2131298577, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.btnWrite = Utils.findRequiredViewAsType(source, 2131296575, "field 'btnWrite'", CustomTextViewV2.class);
  }

  @Override
  public void unbind() {
    ChooseExchangeRateFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used before the view fields are nulled.
    this.target = null;

    target.etSearch = null;
    target.rcvData = null;
    target.swipeRefresh = null;
    target.btnWrite = null;
  }
}
