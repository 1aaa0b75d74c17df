/*
 * Connects ShareAccountActivity's twelve annotated fields to views found by ID in the given source
 * view. The constructor assigns each field, and unbind clears the target and nulls the same
 * fields. Because unbind throws once the target is cleared, the binding can be released only once.
 */
package v2.mvp.ui.account.shareaccount.sharev2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class ShareAccountActivity_ViewBinding implements Unbinder {
  public ShareAccountActivity target;

  /**
   * Each lookup checks both presence and type. A missing or mismatched view makes ButterKnife
   * throw with the quoted field description, leaving any later fields unassigned.
   */
  public ShareAccountActivity_ViewBinding(ShareAccountActivity target, View source) {
    this.target = target;

    target.imgIconAccount = Utils.findRequiredViewAsType(source, R.id.imgIconAccount, "field 'imgIconAccount'", ImageView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tvAccountName, "field 'tvAccountName'", CustomTextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", CustomTextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.llAddMember = Utils.findRequiredViewAsType(source, R.id.llAddMember, "field 'llAddMember'", LinearLayout.class);
    target.tvNumberMember = Utils.findRequiredViewAsType(source, R.id.tvNumberMember, "field 'tvNumberMember'", CustomTextViewV2.class);
    target.llListMember = Utils.findRequiredViewAsType(source, R.id.llListMember, "field 'llListMember'", LinearLayout.class);
    target.llInviteFollow = Utils.findRequiredViewAsType(source, R.id.llInviteFollow, "field 'llInviteFollow'", LinearLayout.class);
    target.llDisableLink = Utils.findRequiredViewAsType(source, R.id.llDisableLink, "field 'llDisableLink'", LinearLayout.class);
    target.llUnfollow = Utils.findRequiredViewAsType(source, R.id.llUnfollow, "field 'llUnfollow'", LinearLayout.class);
    target.llShareLinkGroup = Utils.findRequiredViewAsType(source, R.id.llShareLinkGroup, "field 'llShareLinkGroup'", LinearLayout.class);
    target.llDisableView = Utils.findRequiredViewAsType(source, R.id.llDisableView, "field 'llDisableView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareAccountActivity target = this.target;
    // A second unbind finds the target already cleared and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the activity is no longer held once
    // the fields are released.
    this.target = null;

    target.imgIconAccount = null;
    target.tvAccountName = null;
    target.tvMoney = null;
    target.llParent = null;
    target.llAddMember = null;
    target.tvNumberMember = null;
    target.llListMember = null;
    target.llInviteFollow = null;
    target.llDisableLink = null;
    target.llUnfollow = null;
    target.llShareLinkGroup = null;
    target.llDisableView = null;
  }
}
