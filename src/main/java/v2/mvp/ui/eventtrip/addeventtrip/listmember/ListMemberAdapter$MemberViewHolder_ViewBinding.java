/*
 * Connects a member row's views to the adapter's MemberViewHolder when the holder is built. unbind
 * undoes this by nulling those fields and its own target.
 */
package v2.mvp.ui.eventtrip.addeventtrip.listmember;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;

/**
 * Binds the holder's five views; each lookup is required, so a layout missing any ID fails when
 * the row is created.
 */
public class ListMemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
    public ListMemberAdapter.MemberViewHolder target;

    @UiThread
    public ListMemberAdapter$MemberViewHolder_ViewBinding(ListMemberAdapter.MemberViewHolder target, View source) {
        this.target = target;

        // The ids are raw resource numbers, so they must match the ids in the row layout of the
        // same build. The quoted text only names the field in the exception raised for a missing
        // or mistyped view.
        target.cvPosition = Utils.findRequiredViewAsType(source, 2131296693, "field 'cvPosition'", CustomTextView.class);
        target.txtValue = Utils.findRequiredViewAsType(source, 2131299032, "field 'txtValue'", CustomEdittext.class);
        target.imgEdit = Utils.findRequiredViewAsType(source, 2131297017, "field 'imgEdit'", ImageView.class);
        target.imgClear = Utils.findRequiredViewAsType(source, 2131296998, "field 'imgClear'", ImageView.class);
        target.llAddmember = Utils.findRequiredViewAsType(source, 2131297362, "field 'llAddmember'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ListMemberAdapter.MemberViewHolder target = this.target;
        // A second unbind throws, since the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cvPosition = null;
        target.txtValue = null;
        target.imgEdit = null;
        target.imgClear = null;
        target.llAddmember = null;
    }
}
