/*
 * Binds the view fields of SetupDivisionMoneyFragment to views found by id under a root view, and
 * clears them again on unbind. The constructor fills fifteen fields through Butterknife's
 * Utils.findRequiredViewAsType, which fails at once if an id is absent or the view has another
 * type. unbind may follow at most once, after which the fragment holds none of these views.
 */
package v2.mvp.ui.divisionmoney.setupdivision;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class SetupDivisionMoneyFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are bound; null after unbind, which is how a second unbind is
     * detected.
     */
    public SetupDivisionMoneyFragment target;

    public SetupDivisionMoneyFragment_ViewBinding(SetupDivisionMoneyFragment target, View source) {
        this.target = target;

        // The quoted field description is only used in the error message when the lookup fails.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextViewV2.class);
        target.ivRefesh = Utils.findRequiredViewAsType(source, R.id.iv_refesh, "field 'ivRefesh'", ImageView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.lnToolbar = Utils.findRequiredViewAsType(source, R.id.ln_tool_bar, "field 'lnToolbar'", LinearLayout.class);
        target.tvAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_amount_title, "field 'tvAmountTitle'", CustomTextView.class);
        target.viewEditTextMoney = Utils.findRequiredViewAsType(source, R.id.view_edit_text_money, "field 'viewEditTextMoney'", CustomEditTextMoneyV2.class);
        target.edtCountNumber = Utils.findRequiredViewAsType(source, R.id.edt_count_number, "field 'edtCountNumber'", CustomEdittext.class);
        target.imgListAccount = Utils.findRequiredViewAsType(source, R.id.img_list_account, "field 'imgListAccount'", RelativeLayout.class);
        target.swCheckMember = Utils.findRequiredViewAsType(source, R.id.swCheckMember, "field 'swCheckMember'", SwitchCompat.class);
        target.llItemAdvanceMember = Utils.findRequiredViewAsType(source, R.id.llItemAdvanceMember, "field 'llItemAdvanceMember'", LinearLayout.class);
        target.llAddMemberAdvance = Utils.findRequiredViewAsType(source, R.id.llAddMemberAdvance, "field 'llAddMemberAdvance'", LinearLayout.class);
        target.lnParent = Utils.findRequiredViewAsType(source, R.id.ln_parent, "field 'lnParent'", LinearLayout.class);
        target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'scrollMain'", ScrollView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the fragment's views are released.
        SetupDivisionMoneyFragment target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field lets the views be collected even while the fragment object lives
        // on.
        target.imgBack = null;
        target.tvTitle = null;
        target.ivRefesh = null;
        target.ivNext = null;
        target.lnToolbar = null;
        target.tvAmountTitle = null;
        target.viewEditTextMoney = null;
        target.edtCountNumber = null;
        target.imgListAccount = null;
        target.swCheckMember = null;
        target.llItemAdvanceMember = null;
        target.llAddMemberAdvance = null;
        target.lnParent = null;
        target.scrollMain = null;
        target.tvNext = null;
    }
}
