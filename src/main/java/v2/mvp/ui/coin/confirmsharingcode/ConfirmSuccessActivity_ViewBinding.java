/*
 * ButterKnife binding for ConfirmSuccessActivity. The constructor assigns the coin-count view to
 * the activity's field and gives three views click listeners that all forward to
 * target.onViewClicked. It keeps those views in fields so that unbind can remove the listeners and
 * clear every reference.
 */
package v2.mvp.ui.coin.confirmsharingcode;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class ConfirmSuccessActivity_ViewBinding implements Unbinder {
  public ConfirmSuccessActivity target;

  public View backButtonView;

  public View introduceView;

  public View myCoinView;

  public ConfirmSuccessActivity_ViewBinding(final ConfirmSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception if the id is missing from the layout or the view has
    // the wrong type.
    target.tvNumberCoint = Utils.findRequiredViewAsType(source, R.id.tvNumberCoint, "field 'tvNumberCoint'", CustomTextViewV2.class);
    view = Utils.findRequiredView(source, R.id.backImageButton, "method 'onViewClicked'");
    backButtonView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.introduceTextView, "method 'onViewClicked'");
    introduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCoinTextView, "method 'onViewClicked'");
    myCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmSuccessActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumberCoint = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    introduceView.setOnClickListener(null);
    introduceView = null;
    myCoinView.setOnClickListener(null);
    myCoinView = null;
  }
}
