/*
 * Connects HistoryTransactionCoinActivity's view fields and back-button click to the views under a
 * given root, and undoes that in unbind. The constructor fills every field before it attaches the
 * listener. unbind nulls the fields, detaches the listener, and may run only once.
 */
package v2.mvp.ui.coin.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTabLayoutV3;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class HistoryTransactionCoinActivity_ViewBinding implements Unbinder {
  public HistoryTransactionCoinActivity target;

  public View backButton;

  public HistoryTransactionCoinActivity_ViewBinding(final HistoryTransactionCoinActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent or has another type, so
    // a layout lacking any of these views cannot bind.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
    target.btnSort = Utils.findRequiredViewAsType(source, R.id.btnSort, "field 'btnSort'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextViewV2.class);
    target.tabAccount = Utils.findRequiredViewAsType(source, R.id.tabAccount, "field 'tabAccount'", CustomTabLayoutV3.class);
    target.appBarToolbar = Utils.findRequiredViewAsType(source, R.id.appBarToolbar, "field 'appBarToolbar'", AppBarLayout.class);
    target.pagerMain = Utils.findRequiredViewAsType(source, R.id.pagerMain, "field 'pagerMain'", ViewPager.class);
    target.tvTotalCoin = Utils.findRequiredViewAsType(source, R.id.tvTotalCoin, "field 'tvTotalCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    // Kept so that unbind can remove the listener later.
    backButton = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryTransactionCoinActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that the check above catches any later call.
    this.target = null;

    target.customToolbar = null;
    target.btnSort = null;
    target.tvTitle = null;
    target.tabAccount = null;
    target.appBarToolbar = null;
    target.pagerMain = null;
    target.tvTotalCoin = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
