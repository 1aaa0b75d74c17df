/*
 * Connects the back arrow in ListCurrencyFragment's view to onClickBack through a debouncing
 * listener, and removes that listener on unbind. unbind works once; a second call throws
 * IllegalStateException.
 */
package v2.mvp.ui.register.listcurrency;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

public class ListCurrencyFragment_ViewBinding implements Unbinder {
  public ListCurrencyFragment target;

  public View viewBack;

  public ListCurrencyFragment_ViewBinding(final ListCurrencyFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view has no img_Back.
    view = Utils.findRequiredView(source, R.id.img_Back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ListCurrencyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
