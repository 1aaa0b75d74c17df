/*
 * Connects SelectMainCurrencyActivity's view fields and its continue button to views under a root
 * view, and routes clicks on the button and on the currency row to onClickContinue and
 * onClickCurrency. A single lookup of the button serves both as the field and as the click target.
 * unbind clears every field and both listeners, and may run only once.
 */
package v2.mvp.ui.register.selectmaincurrentcy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;

/**
 * Wires the five labels, the continue button and the currency row. Both click targets use
 * DebouncingOnClickListener.
 */
public class SelectMainCurrencyActivity_ViewBinding implements Unbinder {
  public SelectMainCurrencyActivity target;

  public View viewContinue;

  public View viewCurrency;

  public SelectMainCurrencyActivity_ViewBinding(final SelectMainCurrencyActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source,2131299245, "field 'tvTitle'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source,2131299194, "field 'tvSub'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source,2131297333, "field 'ivFlag'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source,2131299032, "field 'tvName'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source,2131299214, "field 'tvSymbol'", TextView.class);
    view = Utils.findRequiredView(source,2131296462, "field 'btnContinue' and method 'onClickContinue'");
    // castView checks that the found view is a CustomTextView, so a layout that uses another view
    // class fails at bind time with a message naming btnContinue.
    target.btnContinue = Utils.castView(view, 2131296462, "field 'btnContinue'", CustomTextView.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue();
      }
    });
    view = Utils.findRequiredView(source,2131297767, "method 'onClickCurrency'");
    viewCurrency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCurrency();
      }
    });
  }

  @Override
  public void unbind() {
    SelectMainCurrencyActivity target = this.target;
    // Copying target into a local and nulling the field before clearing anything makes a repeated
    // unbind fail at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSub = null;
    target.ivFlag = null;
    target.tvName = null;
    target.tvSymbol = null;
    target.btnContinue = null;

    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewCurrency.setOnClickListener(null);
    viewCurrency = null;
  }
}
