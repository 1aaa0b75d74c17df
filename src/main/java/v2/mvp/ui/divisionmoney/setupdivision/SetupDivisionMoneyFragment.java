/*
 * Collects the inputs of a quick money split and hands them to the next step. Taps on the toolbar
 * arrow and on the Next text both go to submitData. It checks the amount and head count, and turns
 * each named advance row into a Member when the switch is on. It then pads the list with numbered
 * placeholder members up to the head count and passes the result on as JSON inside a DivisionInfo.
 * resetData returns the amount, count, switch and payer rows to their empty state.
 */
package v2.mvp.ui.divisionmoney.setupdivision;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.quickdivide.Member;
import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.BaseFragment;
import unnamed.DivisionMethodFragment;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.eventtrip.addeventtrip.CustomViewInputAdvanceMember;
import vn.com.cyretro.misafinancialbook.R;

/**
 * First step of the quick money division: the amount, the number of people and, when the switch is
 * on, who paid in advance and how much. Next opens the division methods with these.
 */
public class SetupDivisionMoneyFragment extends BaseFragment {
    public ImageView imgBack;
    public CustomTextViewV2 tvTitle;
    public ImageView ivRefesh;
    public ImageView ivNext;
    public LinearLayout lnToolbar;
    public CustomTextView tvAmountTitle;
    public CustomEditTextMoneyV2 viewEditTextMoney;
    public CustomEdittext edtCountNumber;
    public RelativeLayout imgListAccount;
    public SwitchCompat swCheckMember;
    public LinearLayout llItemAdvanceMember;
    public LinearLayout llAddMemberAdvance;
    public LinearLayout lnParent;
    public ScrollView scrollMain;
    public CustomTextView tvNext;
    /**
     * Set by initViews and null until then, which onDestroyView checks before unbinding.
     */
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setup_division_money;
    }

    /**
     * Binds the views and wires the listeners. Any exception is only logged, so the screen still
     * opens, possibly with the listeners after the failing step left unset.
     */
    @Override
    public void initViews(View view) {
        try {
            unbinder = ButterKnife.bind(this, view);
            // Back closes the whole activity, not only this fragment.
            imgBack.setOnClickListener(v -> getActivity().finish());
            ivRefesh.setOnClickListener(v -> resetData());
            ivNext.setOnClickListener(v -> submitData());
            tvNext.setOnClickListener(v -> submitData());
            // Turning the switch off only hides the advance list. Rows typed earlier stay and come
            // back when it is turned on again.
            swCheckMember.setOnCheckedChangeListener((button, checked) -> llItemAdvanceMember.setVisibility(checked ? View.VISIBLE : View.GONE));
            llAddMemberAdvance.setOnClickListener(v -> addAdvanceMember());
            // The list starts hidden; only a change of the switch shows it.
            llItemAdvanceMember.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SetupDivisionMoneyFragment initViews");
        }
    }

    public final void addAdvanceMember() {
        CustomViewInputAdvanceMember memberView = new CustomViewInputAdvanceMember(getContext());
        memberView.setActivityAndAdapter(getActivity());
        memberView.setCurrencyCode(UserSettings.getCurrencyCode());
        // Deleting removes only the row's view. Nothing else is kept for a payer, so submitData
        // reads payers from the views alone.
        memberView.setDeleteAdvanceMemberListener(row -> llItemAdvanceMember.removeView(row));
        // The add row stays last.
        llItemAdvanceMember.addView(memberView, llItemAdvanceMember.indexOfChild(llAddMemberAdvance));
    }

    /**
     * Clears the amount, the count, the switch and every payer row.
     */
    public final void resetData() {
        viewEditTextMoney.setValue(0d);
        edtCountNumber.setText("");
        // When the switch was on, this also fires its listener, which hides the payer list.
        swCheckMember.setChecked(false);
        // Walks from the end so that removing a child does not shift the indices still to visit.
        // Only payer rows are removed, so the add row stays.
        for (int i = llItemAdvanceMember.getChildCount() - 1; i >= 0; i--) {
            if (llItemAdvanceMember.getChildAt(i) instanceof CustomViewInputAdvanceMember) {
                llItemAdvanceMember.removeViewAt(i);
            }
        }
    }

    /**
     * Rows of the advance list whose name is empty are left out.
     */
    public final void submitData() {
        try {
            double amount = viewEditTextMoney.getAmontValue();
            // A zero or negative amount stops here with a warning, before the count is read.
            if (amount <= 0) {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.msg_enter_amount));
                return;
            }
            String count = edtCountNumber.getText() == null ? "" : edtCountNumber.getText().toString().trim();
            // Text that is not a whole number in int range makes parseInt throw, and the
            // NumberFormatException handler below shows the same count warning.
            int memberQuantity = CommonUtils.isNullOrEmpty(count) ? 0 : Integer.parseInt(count);
            if (memberQuantity <= 0) {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.msg_division_enter_member_count));
                return;
            }
            List<Member> members = new ArrayList<>();
            // With the switch off, any payer rows still present are ignored.
            if (swCheckMember.isChecked()) {
                for (int i = 0; i < llItemAdvanceMember.getChildCount(); i++) {
                    View child = llItemAdvanceMember.getChildAt(i);
                    if (child instanceof CustomViewInputAdvanceMember && !CommonUtils.isNullOrEmpty(((CustomViewInputAdvanceMember) child).getText())) {
                        Member member = new Member();
                        // Each named row becomes a member with a fresh random id and the amount
                        // that row says was paid.
                        member.setId(UUID.randomUUID().toString());
                        member.setName(((CustomViewInputAdvanceMember) child).getText());
                        member.setAdvanceAmount(((CustomViewInputAdvanceMember) child).getAmount());
                        members.add(member);
                    }
                }
            }
            // More named payers than people is refused; for example, three named rows with a count
            // of 2 stop here.
            if (members.size() > memberQuantity) {
                CommonUtils.showWarningDialog(getActivity(), getString(R.string.msg_division_member_limit));
                return;
            }
            // The others are named as the split screens read a person still to be named ("Person 1").
            for (int i = 1; members.size() < memberQuantity; i++) {
                // Placeholders are numbered from 1 whatever the payers are called: a count of 4
                // with one named payer adds placeholders 1, 2 and 3.
                Member member = new Member();
                member.setId(UUID.randomUUID().toString());
                member.setName(String.format(getString(R.string.allocation_phase_hint_name), String.valueOf(i)));
                // Marks the member as a placeholder made here rather than one the user named.
                member.setAutoInit(true);
                members.add(member);
            }
            DivisionInfo divisionInfo = new DivisionInfo();
            divisionInfo.setTotalAmount(amount);
            divisionInfo.setMemberQuantity(memberQuantity);
            // The advance flag follows the switch even when no row had a name, so it can be true
            // with no payers listed.
            divisionInfo.setAdvance(swCheckMember.isChecked());
            divisionInfo.setListMember(members);
            // The keyboard is hidden before the info, serialised to JSON by Gson, goes to the
            // division methods fragment.
            CommonUtils.hideKeyboard(getActivity());
            ((MISAFragmentActivity) getActivity()).putContentToFragment(DivisionMethodFragment.newInstance(new Gson().toJson(divisionInfo)));
        } catch (NumberFormatException ex) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.msg_division_enter_member_count));
        } catch (Exception ex) {
            // Any other failure is only logged, and the screen stays as it was.
            CommonUtils.logException(ex, "SetupDivisionMoneyFragment submitData");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds only if initViews got as far as binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
