/*
 * Binds the fragment's twelve view fields to views found by id under the given root view, and
 * clears the same twelve fields again in unbind. The constructor must run first and does all
 * lookups at once; unbind may then be called a single time.
 */
package v2.mvp.ui.account.GoalSaving.Detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class GoalSavingDetailAccountFragment_ViewBinding implements Unbinder {
    /**
     * Set only until unbind runs; a null value afterwards marks these bindings as cleared.
     */
    public GoalSavingDetailAccountFragment target;

    public GoalSavingDetailAccountFragment_ViewBinding(GoalSavingDetailAccountFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from source or
        // the view has another type, so the layout must contain every one of these ids.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
        target.ivGoalSaveAccout = Utils.findRequiredViewAsType(source, R.id.ivGoalSaveAccout, "field 'ivGoalSaveAccout'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextViewV2.class);
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", ImageView.class);
        // Both separators are bound as plain View, so no type check or cast is made for them.
        target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
        target.btnUse = Utils.findRequiredViewAsType(source, R.id.btnUse, "field 'btnUse'", CustomButtonV2.class);
        target.frameUse = Utils.findRequiredViewAsType(source, R.id.frameUse, "field 'frameUse'", FrameLayout.class);
        target.btnDeposit = Utils.findRequiredViewAsType(source, R.id.btnDeposit, "field 'btnDeposit'", CustomButtonV2.class);
        target.frameDeposit = Utils.findRequiredViewAsType(source, R.id.frameDeposit, "field 'frameDeposit'", FrameLayout.class);
        target.frameDelete = Utils.findRequiredViewAsType(source, R.id.frameDelete, "field 'frameDelete'", FrameLayout.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", CustomButtonV2.class);
        target.viewSeparatorBetweenBtn = Utils.findRequiredView(source, R.id.viewSeparatorBetweenBtn, "field 'viewSeparatorBetweenBtn'");
    }

    @Override
    public void unbind() {
        // The target is read into a local first so its fields can still be cleared after this
        // binding has dropped its own reference.
        GoalSavingDetailAccountFragment target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field keeps the fragment from holding on to its view hierarchy once
        // that hierarchy is gone.
        target.btnBack = null;
        target.ivGoalSaveAccout = null;
        target.tvTitle = null;
        target.btnEdit = null;
        target.vSeparator = null;
        target.btnUse = null;
        target.frameUse = null;
        target.btnDeposit = null;
        target.frameDeposit = null;
        target.frameDelete = null;
        target.btnDelete = null;
        target.viewSeparatorBetweenBtn = null;
    }
}
