package v2.mvp.ui.report.incomeexpense;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import unnamed.ViewBindingUtils;
import unnamed.DebouncedClickListener;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewInputDetail;

public class ChooseOptionFragment_ViewBinding implements Unbinder {
  public ChooseOptionFragment target;

  public View viewCvDate;

  public View viewCvAccount;

  public ChooseOptionFragment_ViewBinding(final ChooseOptionFragment target, View source) {
    this.target = target;

    View view;
    view = ViewBindingUtils.findRequiredView(source, R.id.cvDate, "field 'cvDate' and method 'onLnChooseDateClicked'");
    target.cvDate = ViewBindingUtils.castView(view, R.id.cvDate, "field 'cvDate'", CustomViewInputDetail.class);
    viewCvDate = view;
    // Taps on the date field are forwarded to onLnChooseDateClicked through
    // DebouncedClickListener.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onLnChooseDateClicked();
      }
    });
    target.vSeparator = ViewBindingUtils.findRequiredView(source, R.id.v_separator, "field 'vSeparator'");
    view = ViewBindingUtils.findRequiredView(source, R.id.cvAccount, "field 'cvAccount' and method 'onCvAccountClicked'");
    target.cvAccount = ViewBindingUtils.castView(view, R.id.cvAccount, "field 'cvAccount'", CustomViewInputDetail.class);
    viewCvAccount = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onCvAccountClicked();
      }
    });
    target.switchCheckLend = ViewBindingUtils.findRequiredViewAsType(source, R.id.switchCheckLend, "field 'switchCheckLend'", SwitchCompat.class);
    target.vSeparator2 = ViewBindingUtils.findRequiredView(source, R.id.v_separator2, "field 'vSeparator2'");
    target.switchControl = ViewBindingUtils.findRequiredViewAsType(source, R.id.switchControl, "field 'switchControl'", SwitchCompat.class);
    target.tvSave = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", CustomTextViewV2.class);
  }

  @Override
  public void unbind() {
    ChooseOptionFragment target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvDate = null;
    target.vSeparator = null;
    target.cvAccount = null;
    target.switchCheckLend = null;
    target.vSeparator2 = null;
    target.switchControl = null;
    target.tvSave = null;

    // Clearing the listeners releases the anonymous classes, which still reference the fragment.
    viewCvDate.setOnClickListener(null);
    viewCvDate = null;
    viewCvAccount.setOnClickListener(null);
    viewCvAccount = null;
  }
}
