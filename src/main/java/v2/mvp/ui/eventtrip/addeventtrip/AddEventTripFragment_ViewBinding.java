/*
 * Connects AddEventTripFragment's twenty view fields to the views with matching ids under a root
 * view, and disconnects them on unbind. Each lookup goes through Butterknife's
 * Utils.findRequiredViewAsType, so construction fails if the layout lacks any of these ids or
 * holds one under another view type. The fields set here and the fields cleared in unbind are the
 * same list, so adding a view means editing both.
 */
package v2.mvp.ui.eventtrip.addeventtrip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import vn.com.cyretro.misafinancialbook.R;

public class AddEventTripFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value marks the bindings as cleared.
     */
    public AddEventTripFragment target;

    /**
     * Lookups run in the order written and stop at the first missing or mistyped view, leaving the
     * later fields unset.
     */
    public AddEventTripFragment_ViewBinding(AddEventTripFragment target, View source) {
        this.target = target;

        // The class argument fixes the type each view is cast to, so it must match the declared
        // field type in the fragment.
        target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
        target.cvNameEvent = Utils.findRequiredViewAsType(source, R.id.cvNameEvent, "field 'cvNameEvent'", CustomViewInputEditTextDetail.class);
        // Currency and both dates use CustomViewInputDetail while the name uses
        // CustomViewInputEditTextDetail; swapping these classes in the layout breaks the casts.
        target.cvCurencyEvent = Utils.findRequiredViewAsType(source, R.id.cvCurencyEvent, "field 'cvCurencyEvent'", CustomViewInputDetail.class);
        target.cvStartDateEvent = Utils.findRequiredViewAsType(source, R.id.cvStartDateEvent, "field 'cvStartDateEvent'", CustomViewInputDetail.class);
        target.cvEndDateEvent = Utils.findRequiredViewAsType(source, R.id.cvEndDateEvent, "field 'cvEndDateEvent'", CustomViewInputDetail.class);
        target.edtCountNumber = Utils.findRequiredViewAsType(source, R.id.edt_count_number, "field 'edtCountNumber'", CustomEdittext.class);
        target.lnSeparator = Utils.findRequiredViewAsType(source, R.id.lnSeparator, "field 'lnSeparator'", LinearLayout.class);
        target.swCheckMember = Utils.findRequiredViewAsType(source, R.id.swCheckMember, "field 'swCheckMember'", SwitchCompat.class);
        target.rbEveryAdvanceMember = Utils.findRequiredViewAsType(source, R.id.rbEveryAdvanceMember, "field 'rbEveryAdvanceMember'", RadioButton.class);
        // Two money inputs exist, edt_money_member here and edt_money_advance further down, bound
        // to separate fields.
        target.edtMoneyMember = Utils.findRequiredViewAsType(source, R.id.edt_money_member, "field 'edtMoneyMember'", CustomEditTextMoneyV2.class);
        target.rbAdvanceMember = Utils.findRequiredViewAsType(source, R.id.rbAdvanceMember, "field 'rbAdvanceMember'", RadioButton.class);
        target.llRadioGroup = Utils.findRequiredViewAsType(source, R.id.llRadioGroup, "field 'llRadioGroup'", LinearLayout.class);
        target.layoutAdvance = Utils.findRequiredViewAsType(source, R.id.layoutAdvance, "field 'layoutAdvance'", LinearLayout.class);
        target.scrollAdd = Utils.findRequiredViewAsType(source, R.id.scrollAdd, "field 'scrollAdd'", MISANonFoucsingScrollView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", LinearLayout.class);
        target.btnSaveBottom = Utils.findRequiredViewAsType(source, R.id.btnSaveBottom, "field 'btnSaveBottom'", LinearLayout.class);
        target.lnAction = Utils.findRequiredViewAsType(source, R.id.lnAction, "field 'lnAction'", LinearLayout.class);
        target.lnAdvance = Utils.findRequiredViewAsType(source, R.id.lnAdvance, "field 'lnAdvance'", LinearLayout.class);
        target.edtMoneyAdvance = Utils.findRequiredViewAsType(source, R.id.edt_money_advance, "field 'edtMoneyAdvance'", CustomEditTextMoneyV2.class);
        target.llAddMemberAdvance = Utils.findRequiredViewAsType(source, R.id.llAddMemberAdvance, "field 'llAddMemberAdvance'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddEventTripFragment target = this.target;
        // unbind may run only once; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the fragment's references to its views, so any of them read
        // after unbind is null.
        target.customToolbar = null;
        target.cvNameEvent = null;
        target.cvCurencyEvent = null;
        target.cvStartDateEvent = null;
        target.cvEndDateEvent = null;
        target.edtCountNumber = null;
        target.lnSeparator = null;
        target.swCheckMember = null;
        target.rbEveryAdvanceMember = null;
        target.edtMoneyMember = null;
        target.rbAdvanceMember = null;
        target.llRadioGroup = null;
        target.layoutAdvance = null;
        target.scrollAdd = null;
        target.btnDelete = null;
        target.btnSaveBottom = null;
        target.lnAction = null;
        target.lnAdvance = null;
        target.edtMoneyAdvance = null;
        target.llAddMemberAdvance = null;
    }
}
