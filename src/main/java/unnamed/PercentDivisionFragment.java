/*
 * Shows one editable row per member for splitting a total amount by percentage. initViews loads
 * the total, the member count and the members from the presenter, builds the member list with
 * initMembers, snapshots it into originalMembers and inflates rows with equal default shares. When
 * the focused percent field changes, recalculatePercent fixes that member's amount and spreads the
 * remaining percent evenly over members not yet edited. The remain layout shows totals that differ
 * from 100. A mode-2 DivisionEvent from EventBus restores the snapshot and rebuilds the rows, and
 * sendDivisionResult hands the presenter's percent sum to the callback.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

public class PercentDivisionFragment extends BasePresenterFragment<QuickDivisionCalculator> implements DivisionView {
    public String[] colors = new String[7];
    public DivisionInfo divisionInfo;
    /**
     * After initViews this list holds the same Member objects as members, and refreshData copies
     * it back, so names saved into those objects survive a reset while percents and amounts are
     * reassigned.
     */
    public List<Member> originalMembers;
    public List<Member> members;
    public PercentDivisionFragment.AmountCallback callback;
    public LinearLayout itemContainer;
    public LinearLayout remainLayout;
    public CustomTextView remainText;
    /**
     * Index of the row whose field last gained focus; the watchers act only for this row, so text
     * that code sets on other rows does not start another save or recalculation.
     */
    public int focusedIndex;
    public LayoutInflater inflater;
    public double totalAmount;
    /**
     * Supplied by the presenter from totalAmount; a percent is multiplied by it to get that
     * member's amount.
     */
    public double amountPerPercent;
    /**
     * Expected number of members; if fewer are loaded, initMembers adds placeholder members up to
     * this count.
     */
    public int memberCount;
    public List<Member> loadedMembers;

    private void onNameFocus(int index, View v, boolean hasFocus) {
        if (hasFocus) {
            focusedIndex = index;
        }
    }

    private void onAmountFocus(int index, View v, boolean hasFocus) {
        if (hasFocus) {
            focusedIndex = index;
        }
    }

    public Comparator<Member> memberComparator = (o1, o2) -> PercentDivisionFragment.compareMembers(o1, o2);

    /**
     * Returns 0 unless both names are non-empty and the diacritic-stripped name of a sorts before
     * that of b, in which case it returns the comparison of the unstripped names; an exception
     * also leaves 0.
     */
    public static int compareMembers(Member a, Member b) {
        int nR = 0;
        try {
            if (!CommonUtils.isNullOrEmpty(a.getName()) && !CommonUtils.isNullOrEmpty(b.getName()))
                if (CommonUtils.removeDiacritics(a.getName()).compareTo(CommonUtils.removeDiacritics(b.getName())) < 0)
                    nR = a.getName().compareTo(b.getName());
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment compare");
        }
        return nR;
    }

    /**
     * The input type is set to TYPE_NULL while the EditText handles the touch, so its own handling
     * moves focus and cursor without its usual keyboard request, and then it is restored.
     * Selecting all lets typing replace the whole value, and the keyboard is then shown
     * explicitly. Returning true consumes the event; false is returned only after an exception.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        try {
            EditText et = (EditText) v;
            int inputType = et.getInputType();
            et.setInputType(InputType.TYPE_NULL);
            et.onTouchEvent(event);
            et.setInputType(inputType);
            et.selectAll();
            // The cast holds because touchListener is attached only in bindPercentWatcher, and
            // only to CustomEdittext fields.
            CommonUtils.showKeyboard(getActivity(), (CustomEdittext) v);
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment onTouch");
        }
        return false;
    }

    public View.OnTouchListener touchListener = (v, event) -> {
        return onEditTouch(v, event);
    };

    /**
     * The name is copied into the member on every text change, but only while this row holds
     * focus.
     */
    public final void bindNameWatcher(final CustomEdittext edt, final int index) {
        final CustomEdittext editText = edt;

        edt.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    PercentDivisionFragment.this.onNameFocus(index, v, hasFocus);
                });
        editText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (PercentDivisionFragment.this.focusedIndex == index) {
                            PercentDivisionFragment.this.saveMemberName(index);
                        }
                    }
                });
    }

    /**
     * The focus listener records the row index, the touch listener selects the text and shows the
     * keyboard, and the text watcher recalculates the shares after each edit of the focused row.
     */
    public final void bindPercentWatcher(final CustomEdittext edt, final int index) {
        final CustomEdittext editText = edt;

        edt.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    PercentDivisionFragment.this.onAmountFocus(index, v, hasFocus);
                });
        edt.setOnTouchListener(touchListener);
        editText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (PercentDivisionFragment.this.focusedIndex == index) {
                            PercentDivisionFragment.this.recalculatePercent(index);
                            // Once every member has been edited, no unedited member is left to
                            // absorb the difference, so the amount-derived percent total goes to
                            // the remain layout instead.
                            if (countEditedMembers() == members.size()) {
                                showRemainAmount(editedPercentTotal());
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
    }

    /**
     * The fields are set directly and must be in place before initViews runs; with a null
     * divisionInfo, the total and the count stay 0 and no members are loaded.
     */
    public static PercentDivisionFragment newInstance(
            DivisionInfo divisionInfo, AmountCallback callback
    ) {
        PercentDivisionFragment fragment = new PercentDivisionFragment();
        fragment.divisionInfo = divisionInfo;
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Finds the views, loads the data, builds the members, snapshots them and adds the rows, then
     * shows the total and registers for EventBus; any exception is logged and leaves the screen
     * partly built.
     */
    @Override
    public void initViews(View view) {
        try {
            CustomTextViewV2 fragPD_memberDiv_txtTotalMoney = view.findViewById(R.id.fragPD_memberDiv_txtTotalMoney);
            this.remainText = view.findViewById(R.id.fragPD_memberDiv_remainText);
            this.itemContainer = view.findViewById(R.id.fragMD_itemContainer);
            this.remainLayout = view.findViewById(R.id.fragPD_memberDiv_remainLayout);

            this.inflater = LayoutInflater.from(getActivity());
            colors = EqualDivisionFragment.COLORS;

            originalMembers = new ArrayList<>();
            members = new ArrayList<>();

            remainLayout.setVisibility(View.GONE);

            this.loadedMembers = new ArrayList<>();
            if (divisionInfo != null) {
                totalAmount = this.presenter.getTotalAmount(divisionInfo);
                memberCount = this.presenter.getMemberCount(divisionInfo);
                this.loadedMembers = this.presenter.getMembers(divisionInfo);
            }

            // load data
            initMembers();
            // Edit flags are cleared before the snapshot, so restored members start unedited.
            resetEditFlags();
            originalMembers.addAll(members);
            addItemViews();

            fragPD_memberDiv_txtTotalMoney.setText(
                    CommonUtils.convertDoubleToCurrency(
                            totalAmount
                    )
            );
            // Computed after the rows are built; addItemViews does not use it, but
            // recalculatePercent and amountForRemaining do.
            amountPerPercent = this.presenter.getAmountPerPercent(totalAmount);

            // Registered here and unregistered in onDestroy; onEvent is only called while
            // registered.
            EventBus.getDefault().register(this);

        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment fragmentGettingStarted");
        }
    }

    /**
     * The edit flag marks members whose percent the user set; clearing it makes every member share
     * the remainder again.
     */
    public final void resetEditFlags() {
        try {
            // set all arriving edited member to false
            for (Member m : members) m.setEdit(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment setEditPercentMember");
        }
    }

    /**
     * Restores the snapshot's Member objects, clears their edit flags and rebuilds every row,
     * which resets each percent and amount to the equal default.
     */
    public final void refreshData() {
        try {
            remainLayout.setVisibility(View.GONE);
            members.clear();
            members.addAll(originalMembers);
            resetEditFlags();
            itemContainer.removeAllViews();
            addItemViews();
            // hide keyboard
            CommonUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment setRefeshData");
        }
    }

    public final void showRemainAmount(double p) {
        try {
            // The difference from 100 is rounded to two decimals, so 99.999 gives -0.001, which
            // rounds to 0, and the layout is hidden; 100.5 shows the layout with 100.5 formatted.
            if (CommonUtils.roundDouble(p - 100, 2) == 0) {
                remainLayout.setVisibility(View.GONE);
            } else {
                remainLayout.setVisibility(View.VISIBLE);
                remainText.setText(
                        CommonUtils.formatAmount(p)
                );
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment showRemainAmount");
        }
    }

    /**
     * Sums the stored percents of edited members, unlike editedPercentTotal, which derives each
     * percent from the member's amount.
     */
    public final double totalEditedPercent() {
        double nR = 0;
        try {
            for (Member m : members) {
                if (m.isEdit()) nR += m.getPercent();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment totlPercentIndex");
        }
        return nR;
    }

    /**
     * Each row gets its member's position as a tag, so later lookups can check that the member and
     * the child view at an index match. Every member receives the same default, 100/n percent and
     * total/n amount rounded to two decimals: with 3 members and a total of 1000, each row shows
     * 33.33 and 333.33.
     */
    public void addItemViews() {
        try {
            double amountDefault, percentDefault;
            for (int i = 0; i < members.size(); i++) {
                Member m = members.get(i);
                m.setTag(i);
                View view = inflater.inflate(R.layout.row_quick_div_member_money, itemContainer, false);
                // get each view in item
                final CustomTextViewV2 iMDRowTxtNumber = view.findViewById(R.id.fragMD_rowItem_txtNumber);
                final CustomTextView iMDRowTxtValue = view.findViewById(R.id.fragMD_rowItem_txtValue);
                CustomEdittext iMDEdtName = view.findViewById(R.id.fragMD_rowItem_name);
                CustomEdittext iMDEdtValue = view.findViewById(R.id.fragMD_rowItem_money);

                // set text in each view
                amountDefault = CommonUtils.roundDouble(defaultAmountPerMember(), 2);
                percentDefault = CommonUtils.roundDouble(defaultPercentPerMember(), 2);
                iMDEdtValue.setText(CommonUtils.formatAmount(percentDefault));
                iMDRowTxtValue.setText(
                        String.format(
                                "(%s)",
                                CommonUtils.formatCurrency(amountDefault)
                        )
                );
                // The palette repeats, so member 8 reuses the color of member 1 when colors has
                // seven entries.
                final int posColor = i % colors.length;
                // The cast relies on the row layout giving the number view a GradientDrawable
                // background; a failure is caught by the surrounding try, which stops adding rows.
                GradientDrawable colorDrawable = ((GradientDrawable) iMDRowTxtNumber.getBackground());
                colorDrawable.setColor(Color.parseColor(colors[posColor]));
                iMDRowTxtNumber.setText(String.valueOf(i + 1));
                // A member with a hint name shows an empty field with that hint; any other member
                // shows its name.
                if (!CommonUtils.isNullOrEmpty(m.getHintName())) {
                    iMDEdtName.setText("");
                    iMDEdtName.setHint(m.getHintName());
                } else iMDEdtName.setText(m.getName());
                // Watchers are bound after the initial texts are set, so setting those texts does
                // not reach them.
                bindPercentWatcher(iMDEdtValue, i);

                bindNameWatcher(iMDEdtName, i);

                // The defaults are stored on the member, overwriting any earlier percent and
                // amount.
                members.get(i).setPercent(percentDefault);
                members.get(i).setTotalAmount(amountDefault);
                itemContainer.addView(view);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment addItemView");
        }
    }


    @Override
    public String getScreenName() {
        return FragmentConstants.receivedAtMaturity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_division_members;
    }

    @Override
    public QuickDivisionCalculator createPresenter() {
        return new PercentDivisionPresenter(PercentDivisionFragment.this);
    }

    public final void saveMemberName(int index) {
        try {
            // save only if index equal with tag of this child
            Member m = members.get(index);
            // The tag check confirms the member still sits at the position its row was built for,
            // since rows are added to itemContainer in member order.
            if (m.getTag() == index) {
                View currentChild = itemContainer.getChildAt(index);
                // get reference edittext to get real time data when user change it
                AppCompatEditText edtName = currentChild.findViewById(R.id.fragMD_rowItem_name);
                members.get(index).setName(edtName.getText().toString());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment addMemberName");
        }
    }

    public final int countEditedMembers() {
        int nR = 0;
        try {
            for (Member m : members) {
                if (m.isEdit()) nR++;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment countMemberAdvance");
        }
        return nR;
    }

    // tính toán số phần trăm mặc định / người
    public final double defaultPercentPerMember() {
        double nR = 0;
        try {
            // Double division, so zero members yields infinity rather than an exception, and the
            // catch is not reached.
            nR = 100.0 / members.size();
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment getPercentOneMemberDefault");
        }
        return nR;
    }

    // số phần trăm của một số tiền trên tổng số tiền
    public final double getPercentByMember(double amount) {
        double percent = 0;
        try {
            // For example, 250 of a total of 1000 gives 25; a zero total gives infinity or NaN
            // rather than an exception.
            percent = amount / totalAmount * 100.0;
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment getPercentByMember");
        }
        return percent;
    }

    // tổng số phần trăm sau khi chỉnh sửa người
    public final double editedPercentTotal() {
        double percent = 0;
        try {
            for (Member m : members) {
                if (m.isEdit()) {
                    // The percent here comes from each edited member's amount, not from its stored
                    // percent.
                    percent += getPercentByMember(m.getTotalAmount());
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment getTotalPercentAdvance");
        }
        return percent;
    }

    // tính toán số phần trăm tổng còn lại chia bình quân cho những người còn lại
    public final double dividePerMember(double amount, int numbers) {
        // No guard on numbers; recalculatePercent calls it only for an unedited member, so numbers
        // is at least 1 there.
        return amount / numbers;
    }

    // tính toán số tiền mặc định / người
    public final double defaultAmountPerMember() {
        double nR = 0;
        try {
            // A total of 1000 with 4 members gives 250; zero members gives infinity.
            nR = totalAmount / members.size();
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment getAmountOneMemberDefault");
        }
        return nR;
    }

    // tính toán số tiền còn lại chia cho những người chưa sửa
    public final double amountForRemaining(double unmodifiedPercent, int unmodifiedRec) {
        double amount = 0;
        try {
            // The remaining percent is split per member and then turned into an amount, for
            // example 60 percent over 2 members gives 30 times amountPerPercent.
            amount = dividePerMember(unmodifiedPercent, unmodifiedRec) * amountPerPercent;
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment getAmountRemainOneMember");
        }
        return amount;
    }

    /**
     * Receives the percent sum that the presenter computes when sendDivisionResult runs.
     */
    public interface AmountCallback {
        void accept(double amount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Matches the register call in initViews; an exception, for example when initViews
            // failed before registering, is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment onDestroy");
        }
    }

    @Subscribe
    public void onEvent(DivisionMethodFragment.DivisionEvent event) {
        // Only reset events for mode 2 (the percent tab) rebuild this screen.
        if (event.getMode() == 2) {
            refreshData();
        }
    }

    /**
     * First the focused member is updated from its percent field and marked edited, then every
     * unedited member is reset to an equal share of what the edited members leave, and finally the
     * remain layout is shown if the stored edited percents exceed 100.
     */
    public final void recalculatePercent(int index) {
        try {
            double amount, percent;
            Member m = members.get(index);
            // The current member is updated only when its tag still equals the index, so the child
            // view at that index is its row.
            if (m.getTag() == index) {
                // get current child
                View currentChild = itemContainer.getChildAt(index);
                // get reference edittext to get real time data when user change it
                TextView txtAmount = currentChild.findViewById(
                        R.id.fragMD_rowItem_txtValue
                );
                AppCompatEditText edtPercent = currentChild.findViewById(R.id.fragMD_rowItem_money);
                amount = 0;
                // An empty field gives an amount of 0 but keeps the previous percent; the member
                // is still marked edited. Text that fails to parse throws, and the catch abandons
                // the whole recalculation.
                if (!CommonUtils.isNullOrEmpty(edtPercent.getText().toString())) {
                    // calculate amount
                    amount = Double.parseDouble(edtPercent.getText().toString()) * amountPerPercent;
                    // save percent edited member for reevaluate on percent of  other members
                    m.setPercent(Double.parseDouble(edtPercent.getText().toString()));
                }
                // set amount of edit child
                txtAmount.setText(
                        CommonUtils.formatCurrency(amount)
                );
                m.setTotalAmount(amount);
                m.setEdit(true);
            }
            // For example, with 3 members where one is edited to 40 percent of the total by
            // amount, each of the other two gets (100 - 40) / 2 = 30 percent and 30 times
            // amountPerPercent.
            for (int i = 0; i < members.size(); i++) {
                Member member = members.get(i);
                if (!member.isEdit()) {
                    View currentChild = itemContainer.getChildAt(i);
                    // get reference edittext to get real time data when user change it
                    TextView txtAmount = currentChild.findViewById(
                            R.id.fragMD_rowItem_txtValue
                    );

                    EditText edtPercent = currentChild.findViewById(R.id.fragMD_rowItem_money);
                    // calculate amount change of un modified child
                    double amountUnmodified = CommonUtils.roundDouble(
                            amountForRemaining(
                                    100d - editedPercentTotal(),
                                    members.size() - countEditedMembers()), 2);
                    // Edit flags and edited amounts do not change inside this loop, so these
                    // values are the same for every unedited member, and the divisor is at least 1
                    // because this member is unedited.
                    double percentUnmodified = CommonUtils.roundDouble(
                            dividePerMember(100d - editedPercentTotal(),
                                    members.size() - countEditedMembers()), 2);
                    // When the edited members already take 100 percent or more, the fields show 0
                    // instead of a negative share.
                    if (percentUnmodified > 0) {
                        // reset amount for all unmodified edtv2 in case user delete one amount in other edit text
                        edtPercent.setText(CommonUtils.formatAmount(percentUnmodified));
                        txtAmount.setText(
                                CommonUtils.formatCurrency(amountUnmodified)
                        );
                        // neu percent <= 0 thi gan = 0
                    } else {
                        edtPercent.setText(String.valueOf(0));
                        txtAmount.setText(String.valueOf(0));
                    }
                    // The member stores the computed values even when its fields show 0, so they
                    // can be zero or negative.
                    member.setPercent(percentUnmodified);
                    member.setTotalAmount(amountUnmodified);
                }
            }
            // show and change value of layout total remain amount
            if (totalEditedPercent() > 100) {
                // Shown only when the stored percents of edited members add up to more than 100;
                // it then displays that sum.
                remainLayout.setVisibility(View.VISIBLE);
                remainText.setText(
                        CommonUtils.formatAmount(totalEditedPercent())
                );
            } else {
                remainLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment g");
        }
    }

    /**
     * Returns the live members list, not a copy; nR is assigned before the callback, so an
     * exception from the callback or the presenter still returns members.
     */
    public List<Member> sendDivisionResult() {
        List<Member> nR = new ArrayList<>();
        try {
            nR = members;
            callback.accept(this.presenter.sumPercents(members));
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getDataToItemView");
        }
        return nR;
    }

    /**
     * Orders the members as named members sorted by the comparator, then members whose names
     * contain the compare string, then generated placeholders. Loaded members with empty names are
     * left out.
     */
    public final void initMembers() {
        try {
            List<Member> notEnoughNameMembers = new ArrayList<>();
            List<Member> existingNameMembers = new ArrayList<>();
            List<Member> enoughNameMembers = new ArrayList<>();

            // For example, a count of 5 with 3 loaded members adds 2 placeholders, and more loaded
            // members than the count adds none.
            int diffListSize = memberCount - loadedMembers.size();
            if (diffListSize > 0) { // not enough members
                int hintIndex = 0;
                for (int i = 0; i < diffListSize; i++) {
                    Member memberHint = new Member();
                    // Placeholder hints are numbered from 1 in creation order, and each gets a
                    // random UUID as its id.
                    memberHint.setHintName(String.format(getResources().getString(R.string.memberDivFrag_hint), String.valueOf(++hintIndex)));
                    memberHint.setEdit(false);
                    memberHint.setId(UUID.randomUUID().toString());

                    notEnoughNameMembers.add(memberHint);
                }
            }
            for (Member member : loadedMembers) {
                if (!CommonUtils.isNullOrEmpty(member.getName())) {
                    String hint = getResources().getString(R.string.memberDivFrag_compareString);
                    // A name containing the compare string is copied into the hint name, so its
                    // row shows it as a hint with an empty field.
                    if (member.getName().contains(hint)) { // contain hint
                        member.setHintName(member.getName());
                        existingNameMembers.add(member);
                    } else {
                        enoughNameMembers.add(member);
                    }
                }
            }
            // sort by name
            Collections.sort(enoughNameMembers, memberComparator);

            members.addAll(enoughNameMembers);
            members.addAll(existingNameMembers);
            members.addAll(notEnoughNameMembers);
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment initListMember");
        }
    }
}
