/*
 * Assigns the fragment's twelve view fields from an inflated layout and clears them again. The
 * constructor looks up each field's view by ID. unbind sets each of those fields to null and drops
 * the target, so the fragment holds no views after its view hierarchy goes away.
 */
package v2.mvp.ui.more.expenseincome.moveItem;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.R;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomNewViewInputDetail;
import v2.mvp.customview.CustomTextView;

public class MoveItemFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in. unbind sets it to null, which also marks the binding as
     * cleared.
     */
    public MoveItemFragment target;

    public MoveItemFragment_ViewBinding(MoveItemFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the field's name when the ID is missing or the view
        // has another type. A layout missing any of these views fails here instead of later on a
        // null field.
        target.tvNotify = Utils.findRequiredViewAsType(source, 2131299063, "field 'tvNotify'", CustomTextView.class);
        target.lnToCategory = Utils.findRequiredViewAsType(source, 2131298058, "field 'lnToCategory'", LinearLayout.class);
        target.rcvDataToCategory = Utils.findRequiredViewAsType(source, 2131298327, "field 'rcvDataToCategory'", RecyclerView.class);
        target.lnCheckDelete = Utils.findRequiredViewAsType(source, 2131297716, "field 'lnCheckDelete'", LinearLayout.class);
        target.lnFromCategory = Utils.findRequiredViewAsType(source, 2131297825, "field 'lnFromCategory'", LinearLayout.class);
        target.rcvDataFromCategory = Utils.findRequiredViewAsType(source, 2131298324, "field 'rcvDataFromCategory'", RecyclerView.class);
        target.ckDelete = Utils.findRequiredViewAsType(source, 2131296631, "field 'ckDelete'", AppCompatCheckBox.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.lnMainContent = Utils.findRequiredViewAsType(source, 2131297887, "field 'lnMainContent'", LinearLayout.class);
        target.btnWrite = Utils.findRequiredViewAsType(source, 2131296575, "field 'btnWrite'", CustomButtonV2.class);
        target.viewSelectCategoryFrom = Utils.findRequiredViewAsType(source, 2131299543, "field 'viewSelectCategoryFrom'", CustomNewViewInputDetail.class);
        target.viewSelectCategoryTo = Utils.findRequiredViewAsType(source, 2131299544, "field 'viewSelectCategoryTo'", CustomNewViewInputDetail.class);
    }

    @Override
    public void unbind() {
        MoveItemFragment target = this.target;
        // A second unbind finds target null and throws, so each binding may be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Clearing each field lets the destroyed view hierarchy be collected while the fragment
        // instance stays alive.
        target.tvNotify =null;
        target.lnToCategory =null;
        target.rcvDataToCategory =null;
        target.lnCheckDelete =null;
        target.lnFromCategory =null;
        target.rcvDataFromCategory =null;
        target.ckDelete =null;
        target.scrollView =null;
        target.lnMainContent =null;
        target.btnWrite =null;
        target.viewSelectCategoryFrom =null;
        target.viewSelectCategoryTo =null;

    }
}
