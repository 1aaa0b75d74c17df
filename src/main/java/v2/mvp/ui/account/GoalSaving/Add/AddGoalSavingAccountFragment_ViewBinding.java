/*
 * Binds the views of the goal-saving add/edit form into the fields of an
 * AddGoalSavingAccountFragment and clears them again. The constructor looks up each view by id in
 * the given root view and casts it to the field's type. It uses the ButterKnife helper that throws
 * when a view is missing or has another type, so the layout must contain every listed id. unbind
 * drops the fragment reference and nulls the same fields, and it may be called only once per
 * binding.
 */
package v2.mvp.ui.account.GoalSaving.Add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import vn.com.cyretro.misafinancialbook.R;

public class AddGoalSavingAccountFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets this to null, which marks the binding as
     * cleared.
     */
    public AddGoalSavingAccountFragment target;

    /**
     * source is the root of the inflated layout. All lookups happen here, so the fragment's view
     * fields are usable as soon as this constructor returns.
     */
    public AddGoalSavingAccountFragment_ViewBinding(AddGoalSavingAccountFragment target, View source) {
        this.target = target;

        // The quoted string only names the field in the error message raised when the lookup
        // fails.
        target.viewEditTextMoney = Utils.findRequiredViewAsType(source, R.id.viewEditTextMoney, "field 'viewEditTextMoney'", CustomEditTextMoneyV2.class);
        target.lnAmountGoalSave = Utils.findRequiredViewAsType(source, R.id.lnAmountGoalSave, "field 'lnAmountGoalSave'", LinearLayout.class);
        target.imgIconGoalSave = Utils.findRequiredViewAsType(source, R.id.imgIconGoalSave, "field 'imgIconGoalSave'", ImageView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", CustomEdittext.class);
        target.imgClearGoalName = Utils.findRequiredViewAsType(source, R.id.imgClearGoalName, "field 'imgClearGoalName'", ImageView.class);
        target.llGoalSaveName = Utils.findRequiredViewAsType(source, R.id.llGoalSaveName, "field 'llGoalSaveName'", LinearLayout.class);
        target.cvCurencyName = Utils.findRequiredViewAsType(source, R.id.cvCurencyName, "field 'cvCurencyName'", CustomViewInputDetail.class);
        target.cvStartDate = Utils.findRequiredViewAsType(source, R.id.cvStartDate, "field 'cvStartDate'", CustomViewInputDetail.class);
        target.tvTitleDueDate = Utils.findRequiredViewAsType(source, R.id.tvTitleDueDate, "field 'tvTitleDueDate'", CustomTextView.class);
        target.tvValueDueDate = Utils.findRequiredViewAsType(source, R.id.tvValueDueDate, "field 'tvValueDueDate'", CustomTextView.class);
        target.tvTimeSaving = Utils.findRequiredViewAsType(source, R.id.tvTimeSaving, "field 'tvTimeSaving'", CustomTextView.class);
        target.imgNavigateTimeGoalSaving = Utils.findRequiredViewAsType(source, R.id.imgNavigateTimeGoalSaving, "field 'imgNavigateTimeGoalSaving'", ImageView.class);
        target.lnTimeGoalSaving = Utils.findRequiredViewAsType(source, R.id.lnTimeGoalSaving, "field 'lnTimeGoalSaving'", LinearLayout.class);
        // Switches and recurring-entry rows are bound like any other view; no listeners are
        // attached anywhere in this binding.
        target.switchCreateRecurring = Utils.findRequiredViewAsType(source, R.id.switchCreateRecurring, "field 'switchCreateRecurring'", SwitchCompat.class);
        target.viewSelectRepeat = Utils.findRequiredViewAsType(source, R.id.viewSelectRepeat, "field 'viewSelectRepeat'", CustomViewInputDetail.class);
        target.viewSelectTime = Utils.findRequiredViewAsType(source, R.id.viewSelectTime, "field 'viewSelectTime'", CustomViewInputDetail.class);
        target.viewEditTextMoneyRecurring = Utils.findRequiredViewAsType(source, R.id.viewEditTextMoneyRecurring, "field 'viewEditTextMoneyRecurring'", CustomEditTextMoneyV2.class);
        target.viewSelectFromAccount = Utils.findRequiredViewAsType(source, R.id.viewSelectFromAccount, "field 'viewSelectFromAccount'", CustomViewInputDetail.class);
        target.lnAmountRecurring = Utils.findRequiredViewAsType(source, R.id.lnAmountRecurring, "field 'lnAmountRecurring'", LinearLayout.class);
        target.lnRecurringRecord = Utils.findRequiredViewAsType(source, R.id.lnRecurringRecord, "field 'lnRecurringRecord'", LinearLayout.class);
        target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'scrollMain'", MISANonFoucsingScrollView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", LinearLayout.class);
        target.btnSaveBottom = Utils.findRequiredViewAsType(source, R.id.btnSaveBottom, "field 'btnSaveBottom'", LinearLayout.class);
        target.tvMoneyTime = Utils.findRequiredViewAsType(source, R.id.tvMoneyTime, "field 'tvMoneyTime'", CustomTextView.class);
        target.switchCreateReport = Utils.findRequiredViewAsType(source, R.id.switchCreateReport, "field 'switchCreateReport'", SwitchCompat.class);
        target.lnMainContent = Utils.findRequiredViewAsType(source, R.id.lnMainContent, "field 'lnMainContent'", LinearLayout.class);
        // If any lookup above throws, the fields after it are not assigned by this binding, and no
        // binding object is returned.
        target.btnWatch = Utils.findRequiredViewAsType(source, R.id.btnWatch, "field 'btnWatch'", Button.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so the field can be cleared before the views are
        // released.
        AddGoalSavingAccountFragment target = this.target;
        // A second unbind on the same binding fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, so the fragment holds no views once
        // the binding is cleared.
        target.viewEditTextMoney = null;
        target.lnAmountGoalSave = null;
        target.imgIconGoalSave = null;
        target.tvValue = null;
        target.imgClearGoalName = null;
        target.llGoalSaveName = null;
        target.cvCurencyName = null;
        target.cvStartDate = null;
        target.tvTitleDueDate = null;
        target.tvValueDueDate = null;
        target.tvTimeSaving = null;
        target.imgNavigateTimeGoalSaving = null;
        target.lnTimeGoalSaving = null;
        target.switchCreateRecurring = null;
        target.viewSelectRepeat = null;
        target.viewSelectTime = null;
        target.viewEditTextMoneyRecurring = null;
        target.viewSelectFromAccount = null;
        target.lnAmountRecurring = null;
        target.lnRecurringRecord = null;
        target.scrollMain = null;
        target.btnDelete = null;
        target.btnSaveBottom = null;
        target.tvMoneyTime = null;
        target.switchCreateReport = null;
        target.lnMainContent = null;
        target.btnWatch = null;
    }
}
