/*
 * Finds each view in the fragment's root by id, casts it to the field's type, stores it on the
 * fragment, and sends taps on cvDate and cvAccount to their handler methods. unbind clears those
 * fields, removes both click listeners and may run only once per binding.
 */
package v2.mvp.ui.report.incomeexpense;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewInputDetail;
import vn.com.cyretro.misafinancialbook.R;

public class ChooseOptionFragment_ViewBinding implements Unbinder {
  public ChooseOptionFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  public View viewCvDate;

  public View viewCvAccount;

  public ChooseOptionFragment_ViewBinding(final ChooseOptionFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws with this description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.cvDate, "field 'cvDate' and method 'onLnChooseDateClicked'");
    target.cvDate = Utils.castView(view, R.id.cvDate, "field 'cvDate'", CustomViewInputDetail.class);
    viewCvDate = view;
    // Taps on the date field are forwarded to onLnChooseDateClicked through
    // DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLnChooseDateClicked();
      }
    });
    target.vSeparator = Utils.findRequiredView(source, R.id.v_separator, "field 'vSeparator'");
    view = Utils.findRequiredView(source, R.id.cvAccount, "field 'cvAccount' and method 'onCvAccountClicked'");
    target.cvAccount = Utils.castView(view, R.id.cvAccount, "field 'cvAccount'", CustomViewInputDetail.class);
    viewCvAccount = view;
    // Account taps are forwarded to onCvAccountClicked the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCvAccountClicked();
      }
    });
    // Each of these lookups also casts the view to the given class.
    target.switchCheckLend = Utils.findRequiredViewAsType(source, R.id.switchCheckLend, "field 'switchCheckLend'", SwitchCompat.class);
    target.vSeparator2 = Utils.findRequiredView(source, R.id.v_separator2, "field 'vSeparator2'");
    target.switchControl = Utils.findRequiredViewAsType(source, R.id.switchControl, "field 'switchControl'", SwitchCompat.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", CustomTextViewV2.class);
  }

  @Override
  public void unbind() {
    ChooseOptionFragment target = this.target;
    // A second call throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvDate = null;
    target.vSeparator = null;
    target.cvAccount = null;
    target.switchCheckLend = null;
    target.vSeparator2 = null;
    target.switchControl = null;
    target.tvSave = null;

    viewCvDate.setOnClickListener(null);
    viewCvDate = null;
    viewCvAccount.setOnClickListener(null);
    viewCvAccount = null;
  }
}
