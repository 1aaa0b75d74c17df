/*
 * Lets the user split a DivisionInfo total among members in two switchable modes: one row per
 * member with an editable difference, or shortcut rows that group members with equal totals under
 * one shared amount. setDivisionInfo must run before initViews, which reads the total and builds
 * the per-member rows. Each row view carries its Member or MemberTemp as its tag, and switching
 * mode rebuilds the newly shown container from the other one's tags and fields. Focus listeners in
 * both modes write focusedIndex, and EventBus registration spans onCreate to onDestroy so a reset
 * event can rebuild the visible list.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;
import com.cyretro.finance.model.quickdivide.MemberTemp;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

public class DifferentDivisionFragment extends BaseFragment {
    //region Init Binding
    public LinearLayout memberContainer;
    public LinearLayout shortcutContainer;
    /**
     * Made visible by updateDifferenceLabel only when shortcut amounts miss the total; editing a
     * member row hides it again.
     */
    public LinearLayout differenceBox;
    public CustomTextView differenceLabel;
    public CustomTextView differenceValue;
    public MISANonFoucsingScrollView scrollView;
    public RadioGroup divisionTypeGroup;
    public RadioButton differentRadio;
    public RadioButton equallyRadio;
    public LayoutInflater inflater;
    /**
     * Supplies the total and the member list; it must be set before initViews, and resetDivision
     * and showMemberList read its members directly.
     */
    public DivisionInfo divisionInfo;
    /**
     * Index of the row whose amount field last gained focus; member and shortcut rows both write
     * it, and member rows compare it with their own index before recalculating.
     */
    public int focusedIndex;
    /**
     * Total cached from divisionInfo, read by getDivideAmount and updateDifferenceLabel.
     */
    public double totalAmount;
    /**
     * Row icon colours, picked by row index modulo the array length, so with seven entries the
     * eighth row (index 7) reuses the first colour.
     */
    public static final String[] MEMBER_COLORS = {"#ef5362", "#fe6d4b", "#ffbe39", "#90c357", "#00aff0", "#9b7be8", "#ae6eba"};
    //endregion

    //region Init View
    @Override
    public int getLayoutId() {
        return R.layout.fragment_division_different_level2;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.splitDifference;
    }

    /**
     * Must be called before the view is built, because initViews dereferences divisionInfo without
     * a null check.
     */
    public void setDivisionInfo(DivisionInfo divisionInfo) {
        this.divisionInfo = divisionInfo;
    }

    /**
     * The total is cached and the inflater obtained before showMemberList runs, since building
     * rows inflates views and later recalculations read totalAmount.
     */
    @Override
    public void initViews(View root) {
        memberContainer = root.findViewById(R.id.LinearMember);
        shortcutContainer = root.findViewById(R.id.shortcutContainer);
        differenceBox = root.findViewById(R.id.datalnk_different);
        CustomTextViewV2 totalView = root.findViewById(R.id.txtTotalAmount);
        differenceLabel = root.findViewById(R.id.AlignMoneyDifferent);
        differenceValue = root.findViewById(R.id.txtAmountDifferent);
        scrollView = root.findViewById(R.id.scrollView);
        divisionTypeGroup = root.findViewById(R.id.groupType);
        differentRadio = root.findViewById(R.id.rdbtnDifferent);
        equallyRadio = root.findViewById(R.id.rdbtnEquitable);
        inflater = LayoutInflater.from(getContext());
        totalAmount = divisionInfo.getTotalAmount();
        totalView.setText(CommonUtils.convertDoubleToCurrency(totalAmount));
        setupRadioListener();
        showMemberList();
    }

    /**
     * Inflates one per-member row, fills it from the Member and appends it to memberContainer with
     * the Member as tag; a failure is logged and the row is not added.
     */
    public final void addDifferentMemberView(Member member, final int childIndex) {
        try {
            View view = inflater.inflate(R.layout.item_different_layout_level2, null, false);
            CustomTextViewV2 memberIcon = view.findViewById(R.id.ItemMemberIcon);
            CustomEdittext memberName = view.findViewById(R.id.txtNameBillDifference);
            CustomTextView memberTotal = view.findViewById(R.id.txtMoneyMember_item);
            CustomEditTextMoneyV2 memberEarn = view.findViewById(R.id.edtMoneyDifference);

            memberIcon.requestFocus();

            memberEarn.setScrollView(scrollView);
            memberEarn.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());
            // The value is set before the text watcher below is attached, so filling the field
            // does not trigger a recalculation.
            memberEarn.setValue(member.getDifferentAmount());

            // For example childIndex 9 gives 9 % 7 = 2, the third colour.
            int index = childIndex % MEMBER_COLORS.length;
            ((GradientDrawable) memberIcon.getBackground()).setColor(Color.parseColor(MEMBER_COLORS[index]));
            // Icons show 1-based numbers: childIndex 0 displays 1.
            memberIcon.setText(String.valueOf(childIndex + 1));

            memberEarn.setScrollView(scrollView);

            if (member.getName() != null) {
                // An auto-initialised name is shown only as a hint with empty text; collectMembers
                // falls back to the hint when the text is empty, so the generated name still comes
                // back.
                if (member.isAutoInit()) {
                    memberName.setHint(member.getName());
                    memberName.setText("");
                } else {
                    memberName.setText(member.getName());
                }
            } else {
                memberName.setText("");
            }

            // With a zero or negative overall total the member total text is left as the layout
            // set it, and collectMembers later parses whatever that text holds.
            if (divisionInfo.getTotalAmount() > 0) {
                memberTotal.setText(CommonUtils.convertDoubleToCurrency(member.getTotalAmount()));
            }
            memberName.setTag(member.getId());

            // Selecting all text on focus lets typing replace the whole amount; recording
            // childIndex here is what lets this row's text watcher pass its focus check.
            memberEarn.setiOnFocusChanged((view1, hasFocus) -> {
                if (hasFocus) {
                    focusedIndex = childIndex;
                    memberEarn.editTextAmount.selectAll();
                }
            });
           memberEarn.editTextAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Only the field being edited triggers a recalculation
                        if (focusedIndex == childIndex) {
                            // The box belongs to the shortcut comparison, so it is hidden once
                            // member amounts change.
                            differenceBox.setVisibility(View.GONE);
                            recalculateAmounts();
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e,
                                "DifferentDivisionFragment afterTextChanged");
                    }
                }
            });
            // The tagged Member is read back by getDivideAmount, recalculateAmounts,
            // collectMembers and showShortcutList, and getDivideAmount writes the field's amount
            // into it.
            view.setTag(member);
            this.memberContainer.addView(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "DifferentDivisionFragment addViewDivisionDifferent");
        }
    }

    /**
     * Inflates one shortcut row for a group of members, fills it from the MemberTemp and appends
     * it to shortcutContainer with the MemberTemp as tag.
     */
    public final void addShortcutView(MemberTemp memberTemp, final int position) {
        try {
            View inflate = inflater.inflate(R.layout.item_different_layout_shortcut, null, false);
            CustomEdittext memberName = inflate.findViewById(R.id.txtNameBillDifference);
            CustomTextView memberDescription = inflate.findViewById(R.id.txtDescriptionMember);
            CustomEditTextMoneyV2 memberAmount = inflate.findViewById(R.id.edtMoneyDifference_shortcut);
            CustomTextViewV2 itemMemberIcon = inflate.findViewById(R.id.ItemMemberIcon);
            CustomTextView memberCount = inflate.findViewById(R.id.ItemCountMember);

            itemMemberIcon.requestFocus();
            memberAmount.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());
            memberAmount.setScrollView(scrollView);

            // Same colour cycling and 1-based numbering as member rows, keyed by the shortcut row
            // position.
            int i = position % MEMBER_COLORS.length;
            ((GradientDrawable) itemMemberIcon.getBackground()).setColor(Color.parseColor(MEMBER_COLORS[i]));
            itemMemberIcon.setText(String.valueOf(position + 1));

            inflate.setTag(memberTemp);
            // A one-member group shows the editable name; a larger group hides it and shows a
            // people count and the description instead.
            if (memberTemp.getLstMember().size() == 1) {
                memberCount.setVisibility(View.GONE);
                memberDescription.setVisibility(View.GONE);
                memberName.setVisibility(View.VISIBLE);

            } else {
                memberName.setVisibility(View.GONE);
                memberCount.setVisibility(View.VISIBLE);
                memberDescription.setVisibility(View.VISIBLE);

                memberCount.setText(
                        String.format(getString(R.string.lblCountPeopleDifference),
                                memberTemp.getCountMember()));
            }

            // The name is only written when non-empty, so an empty group name leaves the field as
            // inflated.
            if(!TextUtils.isEmpty(memberTemp.getNameMember())){
                memberName.setText(memberTemp.getNameMember());
            }
            // The field holds the per-person amount for the group; updateDifferenceLabel
            // multiplies it by the member count.
            memberAmount.setValue(memberTemp.getTotalMember());
            memberDescription.setText(memberTemp.getDescription());
            // Every amount change re-evaluates the over/under box; the passed value and view are
            // ignored because updateDifferenceLabel rereads all rows.
            memberAmount.amountChangeListener = (newValue, amountView) -> onShortcutAmountChanged(newValue, amountView);

            // Writes the shortcut position into the same focusedIndex that member rows use.
            memberAmount.setiOnFocusChanged((view1, hasFocus) -> {
                if (hasFocus) {
                    focusedIndex = position;
                    memberAmount.editTextAmount.selectAll();
                }
            });

            shortcutContainer.addView(inflate);
        } catch (Exception e) {
            CommonUtils.logException(e, "DifferentDivisionFragment addViewShortcut");
        }
    }

    /**
     * Gives each member an equal share of the total plus its own difference: total 300 over 3
     * members with differences 0, 50 and -50 gives share 100 and totals 100, 150 and 50. The
     * totals add up to the overall total only when the differences sum to zero; an empty list
     * changes nothing, since the double division does not throw and the loop never runs.
     */
    public final void distributeTotalAmount(List<Member> members) {
        try {
            double dChiaTrungBinh = divisionInfo.getTotalAmount() / members.size();
            for (int i = 0; i < members.size(); i++) {
                Member member = members.get(i);
                member.setTotalAmount(member.getDifferentAmount() + dChiaTrungBinh);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "calculateMoneyMember");
        }
    }

    /**
     * Sums amount times member count over all shortcut rows and compares it with totalAmount,
     * rounding the gap to two decimals so tiny floating residues do not show the box. Example:
     * total 300 with rows 120×2 and 50×1 gives 290 and a gap of -10, shown under lblCannotProvide
     * as 10; rows adding to 320 show amount_is_exceeded with 20; an exact match hides the box.
     */
    public final void updateDifferenceLabel() {
        double d1 = 0;
        for (int i = 0; i < shortcutContainer.getChildCount(); i++) {
            View childAt = shortcutContainer.getChildAt(i);
            MemberTemp memberTemp = (MemberTemp) childAt.getTag();
            CustomEditTextMoneyV2 edt = childAt.findViewById(R.id.edtMoneyDifference_shortcut);
            CustomEdittext baseEdittext = childAt.findViewById(R.id.txtNameBillDifference);
            d1 += edt.getAmontValue() * memberTemp.getCountMember();
        }
        double d2 = CommonUtils.roundDouble(d1 - this.totalAmount, 2);
        String amount = "";
        if (d2 > 0) {
            this.differenceBox.setVisibility(View.VISIBLE);
            this.differenceLabel.setText(getString(R.string.amount_is_exceeded));
            amount = CommonUtils.convertDoubleToCurrency(d2);
            this.differenceValue.setText(amount);
            this.differenceValue.setTextColor(getResources().getColor(R.color.colorAmountThuWarning));
        } else if (d2 < 0) {
            this.differenceBox.setVisibility(View.VISIBLE);
            this.differenceLabel.setText(getString(R.string.lblCannotProvide));
            amount = CommonUtils.convertDoubleToCurrency(Math.abs(d2));
            this.differenceValue.setText(amount);
            // The shortfall colour comes from the theme's ColorExpends attribute, falling back to
            // colorTextGrayDarkNew when the theme lacks it.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.ColorExpends});
            int color = a.getColor(0, getResources().getColor(R.color.colorTextGrayDarkNew));
            this.differenceValue.setTextColor(color);
        } else {
            this.differenceBox.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each member row's difference field into its tagged Member, then returns the equal
     * share left after the differences: total 300 with differences 50, 0 and -20 gives (300 - 30)
     * / 3 = 90. With no rows the double division yields a non-finite value rather than an
     * exception; if a row fails mid-loop the partial sum is still used.
     */
    public final double getDivideAmount() {
        double differenceAmount = 0;
        try {
            for (int i = 0; i < memberContainer.getChildCount(); i++) {

                View childAt = memberContainer.getChildAt(i);
                Member member = (Member) childAt.getTag();
                CustomEditTextMoneyV2 difference = childAt.findViewById(R.id.edtMoneyDifference);
                member.setDifferentAmount(difference.getAmontValue());
                differenceAmount += member.getDifferentAmount();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DifferentDivisionFragment getDivideAmount");
        }

        return (totalAmount - differenceAmount) / memberContainer.getChildCount();
    }

    /**
     * Builds the result from whichever container is visible, member rows first; if neither is
     * visible the list is empty, and after a failure it holds only what was collected so far.
     */
    public List<Member> collectMembers() {
        List<Member> colMember = new ArrayList<>();
        try {
            if (this.memberContainer.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < this.memberContainer.getChildCount(); i++) {
                    View childAt = this.memberContainer.getChildAt(i);
                    Member member = (Member) childAt.getTag();
                    CustomEdittext txtMemberName = childAt.findViewById(R.id.txtNameBillDifference);
                    CustomEditTextMoneyV2 edtMoneyDifference = childAt.findViewById(R.id.edtMoneyDifference);
                    CustomTextView txtMoneyMember_item = childAt.findViewById(R.id.txtMoneyMember_item);
                    // Member rows produce fresh Member copies, so the tagged Members are left
                    // untouched here.
                    Member dataTransfer = new Member();
                    String name = "";
                    if (!TextUtils.isEmpty(txtMemberName.getText().toString())) {
                        name = txtMemberName.getText().toString();
                        dataTransfer.setName(name);
                    } else {
                        name = txtMemberName.getHint().toString();
                        dataTransfer.setName(name);
                    }
                    dataTransfer.setDifferentAmount(edtMoneyDifference.getAmontValue());
                    // The total is parsed back from the displayed currency text, so it carries
                    // only the precision that text shows.
                    dataTransfer.setTotalAmount(CommonUtils.parseLocalizedNumber(txtMoneyMember_item.getText().toString()));
                    dataTransfer.setAdvanceAmount(member.getAdvanceAmount());
                    colMember.add(dataTransfer);
                }
            } else {
                if (this.shortcutContainer.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < this.shortcutContainer.getChildCount(); i++) {
                        View childAt = this.shortcutContainer.getChildAt(i);
                        MemberTemp memberTemp = (MemberTemp) childAt.getTag();
                        CustomEditTextMoneyV2 edt = childAt.findViewById(R.id.edtMoneyDifference_shortcut);
                        // A one-member group yields a new Member named from the row description,
                        // not the name field, with the row amount as total and the original
                        // member's advance amount.
                        if (memberTemp.getLstMember().size() == 1) {
                            Member member = new Member();
                            member.setName(memberTemp.getDescription());
                            member.setTotalAmount(edt.getAmontValue());
                            member.setAdvanceAmount(memberTemp.getLstMember().get(0).getAdvanceAmount());
                            colMember.add(member);
                        } else {
                            // For larger groups the original Member objects are added and their
                            // totals overwritten in place, so the result shares objects with the
                            // MemberTemp lists.
                            for (Member member : memberTemp.getLstMember()) {
                                member.setTotalAmount(edt.getAmontValue());
                                colMember.add(member);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DifferentDivisionFragment getListMemberlatest");
        }
        return colMember;
    }
    //endregion

    //region Init Event
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; while registered, onEvent receives posted
        // DivisionEvent objects.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only mode 3 resets the visible division; other modes are ignored.
     */
    @Subscribe
    public void onEvent(DivisionMethodFragment.DivisionEvent divisionEvent) {
        try {
            if (divisionEvent.getMode() == 3) {
                resetDivision();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment onEvent");
        }
    }

    /**
     * Reads the ColorEarnings attribute once, with colorGreenNew as fallback, for the unchecked
     * button's text while the checked one turns white. Choosing Different rebuilds member rows
     * from the shortcut rows; choosing Equitable rebuilds shortcut rows from member rows, keeping
     * the entered differences (argument false).
     */
    public final void setupRadioListener() {
        try {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.ColorEarnings});
            int color = a.getColor(0, getResources().getColor(R.color.colorGreenNew));
            this.divisionTypeGroup.setOnCheckedChangeListener((radioGroup, i) -> {
                switch (i) {
                    case R.id.rdbtnDifferent:
                        differentRadio.setChecked(true);
                        differentRadio.setTextColor(getResources().getColor(R.color.white));
                        equallyRadio.setTextColor(color);
                        showDifferenceList();
                        break;
                    case R.id.rdbtnEquitable:
                        equallyRadio.setChecked(true);
                        equallyRadio.setTextColor(getResources().getColor(R.color.white));
                        differentRadio.setTextColor(color);
                        showShortcutList(false);
                        break;
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment listenerButton");
        }
    }
    //endregion

    public final void resetDivision() {
        // Resets the visible mode: member mode zeroes every difference in divisionInfo and
        // rebuilds rows with equal shares, while shortcut mode regroups from memberContainer's
        // hidden rows with reset amounts.
        try {
            if (memberContainer.getVisibility() == View.VISIBLE) {
                memberContainer.removeAllViews();
                for (Member member : divisionInfo.getListMember()) {
                    member.setDifferentAmount(0);
                }
                showMemberList();
            } else if (shortcutContainer.getVisibility() == View.VISIBLE) {
                // showShortcutList(true) relies on memberContainer still holding its rows;
                // shortcut mode hides that container without emptying it.
                shortcutContainer.removeAllViews();
                showShortcutList(true);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DifferentDivisionFragment setupRefeshData");
        }
    }

    /**
     * Switches to member mode, carrying each shortcut amount back into its members: a member with
     * total 100 and difference 0 in a row changed to 120 ends with difference 20 and total 120.
     */
    public final void showDifferenceList() {
        try {
            // Visibility is switched first because collectMembers and resetDivision pick the mode
            // from it.
            this.memberContainer.setVisibility(View.VISIBLE);
            this.shortcutContainer.setVisibility(View.GONE);

            List<Member> memberList = new ArrayList<>();

            for (int i = 0; i < shortcutContainer.getChildCount(); i++) {
                View childAt = shortcutContainer.getChildAt(i);
                if (childAt.getTag() instanceof MemberTemp) {
                    MemberTemp memberTemp = (MemberTemp) childAt.getTag();
                    CustomEditTextMoneyV2 setMoneyDifference = childAt.findViewById(R.id.edtMoneyDifference_shortcut);
                    double amount = setMoneyDifference.getAmontValue();
                    for (Member member1 : memberTemp.getLstMember()) {
                        member1.setDifferentAmount(member1.getDifferentAmount() + (amount - member1.getTotalAmount()));
                        member1.setTotalAmount(amount);
                    }

                    memberList.addAll(memberTemp.getLstMember());
                }
            }
            // Rows are rebuilt in shortcut-group order and renumbered from 1, so member order
            // follows the groups rather than divisionInfo's list.
            memberContainer.removeAllViews();
            for (int x = 0; x < memberList.size(); x++) {
                addDifferentMemberView(memberList.get(x), x);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DifferentDivisionFragment showListDifference");
        }
    }

    /**
     * Recomputes every total with distributeTotalAmount, then appends one row per member in
     * divisionInfo order without clearing memberContainer; resetDivision clears it first.
     */
    public final void showMemberList() {
        try {
            distributeTotalAmount(divisionInfo.getListMember());
            for (int i = 0; i < divisionInfo.getListMember().size(); i++) {
                addDifferentMemberView(divisionInfo.getListMember().get(i), i);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DifferentDivisionFragment showListMemberDivisionDifferent");
        }
    }

    /**
     * Starts a one-member group named after the member, with the member's total as the shared
     * amount; the fresh list means later members join this group alone.
     */
    public final MemberTemp createMemberTemp(Member obj) {
        MemberTemp memberTemp = new MemberTemp();
        memberTemp.setNameMember(obj.getName());
        List<Member> memberList = new ArrayList<>();
        memberList.add(obj);
        memberTemp.setLstMember(memberList);
        memberTemp.setTotalMember(obj.getTotalAmount());
        memberTemp.setCountMember(1);
        return memberTemp;
    }

    /**
     * Switches to shortcut mode, grouping the hidden member rows by total. With z true each member
     * is reset to difference 0 and an equal share as total; with false the totals stay and
     * differences are copied from the fields.
     */
    public final void showShortcutList(boolean z) {
        try {
            this.shortcutContainer.removeAllViews();

            List<MemberTemp> memberTempList = new ArrayList<>();

            this.memberContainer.setVisibility(View.GONE);
            this.shortcutContainer.setVisibility(View.VISIBLE);

            // The share divides by divisionInfo's member count, not by the row count, and is used
            // only when z is true.
            double splitAmount = divisionInfo.getTotalAmount() / divisionInfo.getListMember().size();

            for (int i = 0; i < this.memberContainer.getChildCount(); i++) {
                View childAt = this.memberContainer.getChildAt(i);
                Member member = (Member) childAt.getTag();
                CustomEditTextMoneyV2 edtMoneyDifference = childAt.findViewById(R.id.edtMoneyDifference);
                if (z) {
                    member.setDifferentAmount(0);
                    member.setTotalAmount(splitAmount);
                } else {
                    member.setDifferentAmount(edtMoneyDifference.getAmontValue());
                }
                // Members with the same total amount are grouped into one shortcut row
                if (!memberTempList.isEmpty()) {
                    boolean isExisted = false;
                    for (MemberTemp memberTemp : memberTempList) {
                        // Grouping uses exact double equality: totals 100, 100 and 150 give a
                        // two-person row at 100 and a single row at 150, while totals differing by
                        // any floating residue stay apart.
                        if (member.getTotalAmount() == memberTemp.getTotalMember()) {
                            memberTemp.setCountMember(memberTemp.getCountMember() + 1);
                            memberTemp.getLstMember().add(member);
                            isExisted = true;
                            // A grouped row's name becomes the formatted count text for its
                            // current size.
                            memberTemp.setNameMember(String.format(getString(R.string.lblCountPeopleDifference), memberTemp.getCountMember()));
                            break;
                        }
                    }
                    if (!isExisted) {
                        memberTempList.add(createMemberTemp(member));
                    }
                } else {
                    memberTempList.add(createMemberTemp(member));
                }
            }

            for (int i = 0; i < memberTempList.size(); i++) {
                addShortcutView(memberTempList.get(i), i);
            }
            // Runs after the rows exist so the box reflects the freshly grouped amounts.
            updateDifferenceLabel();
        } catch (Exception e) {
            CommonUtils.logException(e, "DifferentDivisionFragment showListShortCut");
        }
    }

    /**
     * Any shortcut amount edit re-evaluates the over/under box across all rows.
     */
    private void onShortcutAmountChanged(double newValue, CustomEditTextMoneyV2 myAmount) {
        updateDifferenceLabel();
    }

    /**
     * Sets each member's total to its difference plus the share from getDivideAmount and shows it;
     * with share 90 and differences 50, 0 and -20 the totals are 140, 90 and 70, summing back to
     * 300.
     */
    public final void recalculateAmounts() {
        try {
            double dChiaTien = getDivideAmount();
            for (int i = 0; i < this.memberContainer.getChildCount(); i++) {
                View childAt = this.memberContainer.getChildAt(i);
                // Rows whose tag is not a Member are skipped.
                if (childAt.getTag() instanceof Member) {
                    CustomTextView txtMoneyMember_item = childAt.findViewById(R.id.txtMoneyMember_item);
                    Member member = (Member) childAt.getTag();
                    member.setTotalAmount(member.getDifferentAmount() + dChiaTien);
                    txtMoneyMember_item.setText(CommonUtils.convertDoubleToCurrency(member.getTotalAmount()));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "calculateMoneyMember");
        }
    }
}
