/*
 * Binds the six views of one ListAccountAdapter row to the fields of its ListAccountViewHolder,
 * using their ids in the row view, and clears them again on unbind. The constructor keeps the
 * holder in target. unbind treats a null target as the sign that it already ran, so a second call
 * throws IllegalStateException instead of clearing twice.
 */
package v2.mvp.customview.dialog.recordshareaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class ListAccountAdapter$ListAccountViewHolder_ViewBinding implements Unbinder {
    public ListAccountAdapter.ListAccountViewHolder target;

    public ListAccountAdapter$ListAccountViewHolder_ViewBinding(ListAccountAdapter.ListAccountViewHolder accountViewHolder, View source) {
        this.target = accountViewHolder;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted field name appears in that error.
        accountViewHolder.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        accountViewHolder.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tvAccountName, "field 'tvAccountName'", CustomTextView.class);
        accountViewHolder.tvNameAccontShare = Utils.findRequiredViewAsType(source, R.id.tvNameAccontShare, "field 'tvNameAccontShare'", CustomTextView.class);
        accountViewHolder.lnShareAccount = Utils.findRequiredViewAsType(source, R.id.lnShareAccount, "field 'lnShareAccount'", LinearLayout.class);
        accountViewHolder.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
        accountViewHolder.btnAccept = Utils.findRequiredViewAsType(source, R.id.btnAccept, "field 'btnAccept'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ListAccountAdapter.ListAccountViewHolder accountViewHolder = this.target;
        if (accountViewHolder != null) {
            // target is cleared before the fields, so any later unbind reaches the throw below.
            this.target = null;
            accountViewHolder.ivIcon = null;
            accountViewHolder.tvAccountName = null;
            accountViewHolder.tvNameAccontShare = null;
            accountViewHolder.lnShareAccount = null;
            accountViewHolder.btnCancel = null;
            accountViewHolder.btnAccept = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
