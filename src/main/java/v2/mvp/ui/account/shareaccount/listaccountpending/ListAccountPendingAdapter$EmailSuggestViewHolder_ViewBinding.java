/*
 * ButterKnife binder for ListAccountPendingAdapter.EmailSuggestViewHolder. The constructor fills
 * the holder's five view fields from one row view, and unbind clears them. No click listeners are
 * set here; the adapter attaches those in bindData.
 */
package v2.mvp.ui.account.shareaccount.listaccountpending;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

public class ListAccountPendingAdapter$EmailSuggestViewHolder_ViewBinding implements Unbinder {
    public ListAccountPendingAdapter.EmailSuggestViewHolder target;

    public ListAccountPendingAdapter$EmailSuggestViewHolder_ViewBinding(ListAccountPendingAdapter.EmailSuggestViewHolder target, View view) {
        this.target = target;
        // Each lookup throws IllegalStateException naming the field if the row layout lacks that
        // id or holds another view type there, so the row layout must contain all five views.
        target.ivIconAccount = Utils.findRequiredViewAsType(view, R.id.iv_icon_account, "field 'ivIconAccount'", CircleImageView.class);
        target.tvAccountName = Utils.findRequiredViewAsType(view, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(view, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.btnAccept = Utils.findRequiredViewAsType(view, R.id.btn_accept, "field 'btnAccept'", TextView.class);

    }

    @Override
    public void unbind() {
        // target is nulled before the fields are cleared, so calling unbind() twice throws
        // IllegalStateException.
        ListAccountPendingAdapter.EmailSuggestViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivIconAccount = null;
            target.tvAccountName = null;
            target.tvAuthor = null;
            target.btnCancel = null;
            target.btnAccept = null;
        }
    }
}
