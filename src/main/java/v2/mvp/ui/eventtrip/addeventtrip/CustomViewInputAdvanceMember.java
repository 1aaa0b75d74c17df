/*
 * An input row for one advance member: an autocomplete name field with a suggestion dropdown, an
 * amount field, a currency label, a delete control and a divider. Each constructor stores the
 * context, then initView inflates the layout and wires the views. The owner supplies suggestions,
 * currency and activity through the setters, and reads the result with getMemberValue, which
 * returns a matching suggested Member or a new one. Delete taps are forwarded with this row to the
 * OnDeleteAdvanceMemberListener.
 */
package v2.mvp.ui.eventtrip.addeventtrip;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.text.InputType;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.MISAAutoCompleteTextView;
import vn.com.cyretro.misafinancialbook.R;

public class CustomViewInputAdvanceMember extends LinearLayout {
    public LinearLayout deleteLayout;
    public MISAAutoCompleteTextView memberInput;
    public CustomEditTextMoneyV2 amountInput;
    public CustomTextView currencyLabel;
    public View divider;
    public Activity activity;
    public OnDeleteAdvanceMemberListener deleteListener;
    public String currencyCode;
    public Context context;

    /**
     * Suggestion list handed to every adapter built by initAdapter, so it survives the adapter
     * being rebuilt.
     */
    public List<Member> suggestions = new ArrayList();
    public MemberAdapter suggestionAdapter;

    public CustomViewInputAdvanceMember(Context context) {
        super(context);
        // The context must be stored before initView, which uses it for the inflater and string
        // resources.
        this.context = context;
        initView(null);
    }

    public CustomViewInputAdvanceMember(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView(attributeSet);
    }

    public CustomViewInputAdvanceMember(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView(attributeSet);
    }

    public final void initAdapter() {
        // A new adapter each call; picking a suggestion writes its name into the field and closes
        // the dropdown.
        this.suggestionAdapter = new MemberAdapter(getContext(), R.layout.item_textview, this.suggestions);
        this.suggestionAdapter.setOnMemberClickListener(member -> applySuggestion(member));
    }

    private void applySuggestion(Member member) {
        try {
            this.memberInput.setText(member.getName());
            this.memberInput.dismissDropdown();
        } catch (Exception e) {
            CommonUtils.logException(e, "");
        }
    }

    public final void initView(AttributeSet attributeSet) {
        try {
            // attachToRoot is true, so the layout's children are added to this view and the
            // lookups below find them.
            View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_view_input_advance_member, this, true);
            initAdapter();
            this.deleteLayout = view.findViewById(R.id.llClear);
            this.memberInput = view.findViewById(R.id.edt_member);
            this.amountInput = view.findViewById(R.id.edt_member_amount);
            this.currencyLabel = view.findViewById(R.id.tv_currency);
            this.divider = view.findViewById(R.id.line);
            // Falls back to the currency from UserSettings when currencyCode is empty by
            // CommonUtils.isNullOrEmpty; setCurrencyCode replaces it later.
            if (CommonUtils.isNullOrEmpty(this.currencyCode)) {
                this.currencyCode = UserSettings.getCurrencyCode();
            }
            this.amountInput.setCurrencyCode(this.currencyCode);
            // When called from a constructor, activity is still null here; setActivityAndAdapter
            // supplies it later.
            this.memberInput.setActivity(this.activity);
            this.memberInput.setAdapter(this.suggestionAdapter);
            this.deleteLayout.setOnClickListener(clickedView -> onDeleteClicked(clickedView));
            this.memberInput.setOnClickListener(new MISAAutoCompleteTextView.Listener() {
                @Override
                public void afterTextChanged(Editable charSequence) {
                }

                private void tryShowDropdown() {
                    try {
                        CustomViewInputAdvanceMember.this.memberInput.showDropdown();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "");
                    }
                }

                @Override
                public void onDropdownClicked() {
                    try {
                        // Rebuild the adapter so the dropdown shows the latest suggestions
                        CustomViewInputAdvanceMember.this.initAdapter();
                        CustomViewInputAdvanceMember.this.memberInput.setAdapter(CustomViewInputAdvanceMember.this.suggestionAdapter);
                        // Showing is posted to the view's message queue, so it runs after the
                        // current click has been handled.
                        CustomViewInputAdvanceMember.this.memberInput.post(() -> tryShowDropdown());
                    } catch (Exception e) {
                        CommonUtils.logStcException(e);
                    }
                }
            });
            this.amountInput.setiOnFocusChanged((focusedView, hasFocus) -> onAmountFocusChanged(focusedView, hasFocus));
            this.memberInput.getAutoCompleteTextView().setHint(this.context.getResources().getString(R.string.memberName));
            this.memberInput.getAutoCompleteTextView().setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputAdvanceMember initView");
        }
    }

    private void onDeleteClicked(View view) {
        try {
            if (this.deleteListener != null) {
                this.deleteListener.onDelete(this);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewInputAdvanceMember onClick");
        }
    }

    private void onAmountFocusChanged(View view, boolean hasFocus) {
        // Runs on both gaining and losing focus, since hasFocus is not checked.
        this.amountInput.editTextAmount.selectAll();
    }

    public Member getMemberValue() {
        Member matchedMember;
        String memberName = this.memberInput.getText().trim();
        // Matches the trimmed name case-insensitively against the adapter's current members; e.g.
        // typed " lan " becomes "lan" and matches a member named "Lan".
        if (this.suggestionAdapter.getMembers() == null || this.suggestionAdapter.getMembers().isEmpty()) {
            matchedMember = null;
        } else {
            Iterator it = this.suggestionAdapter.getMembers().iterator();
            while (true) {
                if (!it.hasNext()) {
                    // Reset is needed because matchedMember holds the last examined member when
                    // the loop runs out without a match.
                    matchedMember = null;
                    break;
                }
                matchedMember = (Member) it.next();
                if (matchedMember.getName().equalsIgnoreCase(memberName)) {
                    // The matching suggestion object itself receives the amount and is returned,
                    // not a copy.
                    matchedMember.setAmount(this.amountInput.getAmontValue());
                    break;
                }
            }
        }
        if (matchedMember != null) {
            return matchedMember;
        }
        // With no match, a new member is built with a random UUID id, the typed name and the
        // amount, and marked ADD.
        Member newMember = new Member();
        newMember.setMemberID(UUID.randomUUID().toString());
        newMember.setName(memberName);
        newMember.setAmount(this.amountInput.getAmontValue());
        newMember.setEditMode(CommonEnum.EditMode.ADD);
        return newMember;
    }

    public double getAmount() {
        return this.amountInput.getAmontValue();
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public int getKey() {
        // Key taken from this row's hashCode, so it follows the row instance rather than its
        // contents.
        return hashCode();
    }

    public String getText() {
        return this.memberInput.getText().trim();
    }

    public List<Member> getListMemberSuggession() {
        return this.suggestions;
    }

    public void setActivityAndAdapter(Activity activity1) {
        this.activity = activity1;
        if (this.amountInput != null) {
            this.memberInput.setActivity(activity1);
        }
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        if (this.amountInput != null) {
            this.amountInput.setCurrencyCode(currencyCode);
        }
        // currencyLabel is read without a null check, so this call needs a successful initView
        // first.
        this.currencyLabel.setText(CommonUtils.getCurrencySymbolByCode(this.context, currencyCode));
    }

    public void setDeleteAdvanceMemberListener(OnDeleteAdvanceMemberListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setListMemberSuggession(List<Member> members) {
        this.suggestions = members;
        // The adapter exists once initView has run; it gets the new list and is told to redraw,
        // and later rebuilds pick up the list from suggestions.
        if (this.suggestionAdapter != null) {
            this.suggestionAdapter.setMembers(members);
            this.suggestionAdapter.notifyDataSetChanged();
        }
    }

    public void setMemberName(String memberName) {
        this.memberInput.setText(memberName);
    }

    public void setAmountMember(double amount) {
        this.amountInput.setValue(amount);
    }

    public void hideDivider() {
        this.divider.setVisibility(View.GONE);
    }

    public interface OnDeleteAdvanceMemberListener {
        void onDelete(CustomViewInputAdvanceMember customViewInputAdvanceMember);
    }
}
