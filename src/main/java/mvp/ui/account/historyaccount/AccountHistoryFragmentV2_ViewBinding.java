/*
 * Binds the views of the account history fragment's inflated layout into the fragment's fields,
 * and wires six of them to fragment methods through ButterKnife debouncing click listeners. The
 * constructor fills every field, and throws if a required id is missing from the source view. The
 * six clickable views are also kept here so unbind can remove their listeners. unbind then nulls
 * the fragment's fields and its own. A second unbind call throws because target is already null.
 */
package mvp.ui.account.historyaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

import vn.com.cyretro.misafinancialbook.R;

public class AccountHistoryFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a binding that has already been cleared.
   */
  public AccountHistoryFragmentV2 target;

  /**
   * This and the five View fields after it exist only so unbind can detach the click listeners set
   * in the constructor.
   */
  public View imgBackView;

  public View ivMoreView;

  public View tvDeleteView;

  public View lnChooseDateView;

  public View imgTransactionDateView;

  public View backSearchView;

  public AccountHistoryFragmentV2_ViewBinding(final AccountHistoryFragmentV2 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is not found, and the description
    // string is what appears in that error.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onImgBackClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // dispatched, so a double tap calls onImgBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgBackClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextViewV2.class);
    // A tap on the ivMore view runs onIvSearchClicked.
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onIvSearchClicked'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvSearchClicked();
      }
    });
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tvNodata, "field 'tvNodata'", CustomTextView.class);
    target.csSearchControl = Utils.findRequiredViewAsType(source, R.id.csSearchControl, "field 'csSearchControl'", CustomSearchControlV2.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onDeleteClicked'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", CustomTextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    target.btnMenuFloatButton = Utils.findRequiredViewAsType(source, R.id.btnMenuFloatButton, "field 'btnMenuFloatButton'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.lnChooseDate, "field 'lnChooseDate' and method 'onSelectTime'");
    target.lnChooseDate = Utils.castView(view, R.id.lnChooseDate, "field 'lnChooseDate'", LinearLayout.class);
    lnChooseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectTime();
      }
    });
    target.cvDate = Utils.findRequiredViewAsType(source, R.id.cvDate, "field 'cvDate'", TextView.class);
    // A tap on the imgTransactionDate view runs ClickSearch, not a date handler.
    view = Utils.findRequiredView(source, R.id.imgTransactionDate, "field 'imgTransactionDate' and method 'ClickSearch'");
    target.imgTransactionDate = Utils.castView(view, R.id.imgTransactionDate, "field 'imgTransactionDate'", ImageView.class);
    imgTransactionDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickSearch();
      }
    });
    target.llSearchView = Utils.findRequiredViewAsType(source, R.id.llSearchView, "field 'llSearchView'", LinearLayout.class);
    // The kept view for imgBackSearchView is stored under the name backSearchView.
    view = Utils.findRequiredView(source, R.id.imgBackSearchView, "field 'imgBackSearchView' and method 'backSearch'");
    target.imgBackSearchView = Utils.castView(view, R.id.imgBackSearchView, "field 'imgBackSearchView'", ImageView.class);
    backSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backSearch();
      }
    });
    target.lnToolbar = Utils.findRequiredViewAsType(source, R.id.lnToolbar, "field 'lnToolbar'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.lnFilterType = Utils.findRequiredViewAsType(source, R.id.lnFilterType, "field 'lnFilterType'", LinearLayout.class);
    target.lnFilterTypeParent = Utils.findRequiredViewAsType(source, R.id.lnFilterTypeParent, "field 'lnFilterTypeParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountHistoryFragmentV2 target = this.target;
    // Makes a second unbind fail loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding is marked unbound even if a later step throws.
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.ivMore = null;
    target.tvNodata = null;
    target.csSearchControl = null;
    target.tvDelete = null;
    target.btnMenuFloatButton = null;
    target.lnChooseDate = null;
    target.cvDate = null;
    target.imgTransactionDate = null;
    target.llSearchView = null;
    target.imgBackSearchView = null;
    target.lnToolbar = null;
    target.rlContent = null;
    target.lnFilterType = null;
    target.lnFilterTypeParent = null;

    // The anonymous listeners capture the fragment through the final target parameter. Removing
    // them drops the views' reference to the fragment.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    lnChooseDateView.setOnClickListener(null);
    lnChooseDateView = null;
    imgTransactionDateView.setOnClickListener(null);
    imgTransactionDateView = null;
    backSearchView.setOnClickListener(null);
    backSearchView = null;
  }
}
