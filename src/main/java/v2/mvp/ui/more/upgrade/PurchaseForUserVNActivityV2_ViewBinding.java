/*
 * Wires PurchaseForUserVNActivityV2 to its layout. The constructor finds each required view in
 * source, stores it in the matching public field of target, and attaches click listeners to the
 * three copy views that forward to onCopyClicked. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may run only once.
 */
package v2.mvp.ui.more.upgrade;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class PurchaseForUserVNActivityV2_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  public PurchaseForUserVNActivityV2 target;

  /**
   * The three copy views are kept only so unbind can remove their listeners.
   */
  public View copyBankNumberView;

  public View copyBankOwnerView;

  public View copyContentView;

  public PurchaseForUserVNActivityV2_ViewBinding(final PurchaseForUserVNActivityV2 target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an IllegalStateException naming the field in the quoted string when
    // the id is missing or the view is of another type, so a layout lacking any of these ids stops
    // the constructor.
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", CustomTextViewV2.class);
    target.tvBankOwner = Utils.findRequiredViewAsType(source, R.id.tvBankOwner, "field 'tvBankOwner'", CustomTextViewV2.class);
    target.tvBankNumber = Utils.findRequiredViewAsType(source, R.id.tvBankNumber, "field 'tvBankNumber'", CustomTextViewV2.class);
    target.tvBankBranch = Utils.findRequiredViewAsType(source, R.id.tvBankBranch, "field 'tvBankBranch'", CustomTextViewV2.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", CustomTextViewV2.class);
    target.tvPriceMonth = Utils.findRequiredViewAsType(source, R.id.tvPriceMonth, "field 'tvPriceMonth'", CustomTextViewV2.class);
    target.tvPriceForever = Utils.findRequiredViewAsType(source, R.id.tvPriceForever, "field 'tvPriceForever'", CustomTextViewV2.class);
    target.tvPriceYear = Utils.findRequiredViewAsType(source, R.id.tvPriceYear, "field 'tvPriceYear'", CustomTextViewV2.class);
    target.tvFacebookGroup = Utils.findRequiredViewAsType(source, R.id.tvFacebookGroup, "field 'tvFacebookGroup'", CustomTextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", CustomTextView.class);
    target.lnUpgradeMonth = Utils.findRequiredViewAsType(source, R.id.lnUpgradeMonth, "field 'lnUpgradeMonth'", LinearLayout.class);
    target.lnUpgradeYear = Utils.findRequiredViewAsType(source, R.id.lnUpgradeYear, "field 'lnUpgradeYear'", LinearLayout.class);
    target.lnUpgradeForever = Utils.findRequiredViewAsType(source, R.id.lnUpgradeForever, "field 'lnUpgradeForever'", LinearLayout.class);
    // Views bound for methods are looked up without a type check, since only setOnClickListener is
    // called on them.
    view = Utils.findRequiredView(source, R.id.copyBankNumber, "method 'onCopyClicked'");
    copyBankNumberView = view;
    // The debouncing listener drops any click that arrives before the previous click's reset has
    // run on the main thread, so a double tap copies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCopyClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyBankOwner, "method 'onCopyClicked'");
    copyBankOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCopyClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyContent, "method 'onCopyClicked'");
    copyContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCopyClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseForUserVNActivityV2 target = this.target;
    // A second unbind fails here rather than touching the fields of a target already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBankName = null;
    target.tvBankOwner = null;
    target.tvBankNumber = null;
    target.tvBankBranch = null;
    target.tvContent = null;
    target.tvPriceMonth = null;
    target.tvPriceForever = null;
    target.tvPriceYear = null;
    target.tvFacebookGroup = null;
    target.tvEmail = null;
    target.lnUpgradeMonth = null;
    target.lnUpgradeYear = null;
    target.lnUpgradeForever = null;

    // Removing the listeners drops their captured reference to target, so the views no longer keep
    // the activity reachable.
    copyBankNumberView.setOnClickListener(null);
    copyBankNumberView = null;
    copyBankOwnerView.setOnClickListener(null);
    copyBankOwnerView = null;
    copyContentView.setOnClickListener(null);
    copyContentView = null;
  }
}
