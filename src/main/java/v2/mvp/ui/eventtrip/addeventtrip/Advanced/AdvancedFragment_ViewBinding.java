/*
 * Connects AdvancedFragment's annotated fields to views found inside the given source view and
 * sends clicks on the add-member row to onClickView. The constructor looks up each required view
 * by ID and casts it to the field's type. unbind reverses this by clearing the fields and removing
 * the click listener, and it may run only once.
 */
package v2.mvp.ui.eventtrip.addeventtrip.Advanced;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import vn.com.cyretro.misafinancialbook.R;

public class AdvancedFragment_ViewBinding implements Unbinder {
    public AdvancedFragment target;

    public View addMemberAdvanceView;

    public AdvancedFragment_ViewBinding(final AdvancedFragment target, View source) {
        this.target = target;

        // Utils.findRequiredView throws, with a message naming the field and method, if the layout
        // has no view with this ID.
        View view = Utils.findRequiredView(source, R.id.llAddMemberAdvance, "field 'llAddMemberAdvance' and method 'onClickView'");
        target.llAddMemberAdvance = Utils.castView(view, R.id.llAddMemberAdvance, "field 'llAddMemberAdvance'", LinearLayout.class);
        // Kept so that unbind can remove the click listener later.
        this.addMemberAdvanceView = view;
        // A click on llAddMemberAdvance calls onClickView through DebouncingOnClickListener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView();
            }
        });
        target.layoutAdvance = Utils.findRequiredViewAsType(source, R.id.layoutAdvance, "field 'layoutAdvance'", LinearLayout.class);
        target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", CustomTextViewV2.class);
        target.llItemAdvanceMember = Utils.findRequiredViewAsType(source, R.id.llItemAdvanceMember, "field 'llItemAdvanceMember'", LinearLayout.class);
        target.scrollAdd = Utils.findRequiredViewAsType(source, R.id.scrollAdd, "field 'scrollAdd'", MISANonFoucsingScrollView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSaveBottom, "field 'btnSave'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AdvancedFragment target = this.target;
        // target is cleared on the first call, so a second unbind reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llAddMemberAdvance = null;
        target.layoutAdvance = null;
        target.customToolbar = null;
        target.tvTotalAmount = null;
        target.llItemAdvanceMember = null;
        target.scrollAdd = null;
        target.btnSave = null;

        // Removing the listener drops the reference to the fragment that the anonymous click
        // handler holds.
        addMemberAdvanceView.setOnClickListener(null);
        addMemberAdvanceView = null;

    }
}
