/*
 * Edits the list of per-member advance amounts for one event. initViews decodes the event and two
 * Gson-encoded member lists from the arguments that newInstance built, then adds one
 * CustomViewInputAdvanceMember row per member to llItemAdvanceMember. Each row carries its Member
 * object as its view tag, and the other methods get the data back by walking the container's
 * children and reading those tags. Amount edits and deletions recompute the total shown in
 * tvTotalAmount. Both save buttons go through saveMembers, which validates the rows, passes the
 * total, the rows' members and the not-yet-known members to the SaveListener, and then navigates
 * back.
 */
package v2.mvp.ui.eventtrip.addeventtrip.Advanced;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum.EditMode;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import unnamed.BasePresenterFragment;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.eventtrip.addeventtrip.CustomViewInputAdvanceMember;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class AdvancedFragment extends BasePresenterFragment {


    public static String EVENT_KEY = "Key_EVENT";
    public static String MEMBER_KEY = "Key_MEMBER";
    public static String ALL_MEMBER_KEY = "KEY_ALL_MEMBER";
    public static String NUMBER_MEMBER_KEY = "KEY_NUMBER_MEMBER";
    /**
     * Collects removed members whose edit mode is not ADD, meaning they existed before this
     * screen; deleteMember adds to it.
     */
    public List<Member> deletedMembers = new ArrayList<>();
    @BindView(R.id.btnSaveBottom)
    public LinearLayout btnSave;
    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;
    @BindView(R.id.tvTotalAmount)
    public CustomTextViewV2 tvTotalAmount;
    @BindView(R.id.llItemAdvanceMember)
    public LinearLayout llItemAdvanceMember;
    @BindView(R.id.llAddMemberAdvance)
    public LinearLayout llAddMemberAdvance;
    @BindView(R.id.layoutAdvance)
    public LinearLayout layoutAdvance;
    @BindView(R.id.scrollAdd)
    public MISANonFoucsingScrollView scrollAdd;
    /**
     * Gets the result of saveMembers; while it is null, saveMembers does nothing, including no
     * validation.
     */
    public SaveListener saveListener;
    public Event event;
    /**
     * Known members of the event, used as suggestions for each row and for name matching in
     * findNewMembers; null when the ALL_MEMBER_KEY string decodes to null, which also selects the
     * "add" toolbar title.
     */
    public List<Member> allMembers;
    /**
     * Upper limit on known plus new members, checked in saveMembers; it is 0 when the argument is
     * missing, so any member then fails that check.
     */
    public int numberOfMembers;
    public Unbinder unbinder;

    /**
     * The event travels as a Serializable, but both member lists travel as JSON strings. The JSON
     * comes from the same CommonUtils.getDefaultDateFormat Gson that initViews uses to decode
     * them, so the two sides must keep using the same Gson setup.
     */
    public static AdvancedFragment newInstance(Event event, double amount, List<Member> listData, List<Member> allMember, int numberMember) {
        Bundle args = new Bundle();
        args.putSerializable(EVENT_KEY, event);
        args.putDouble("Key_AMOUNT", amount);
        Gson mGson = CommonUtils.getDefaultDateFormat();
        args.putString(MEMBER_KEY, mGson.toJson(listData));
        args.putString(ALL_MEMBER_KEY, mGson.toJson(allMember));
        args.putInt(NUMBER_MEMBER_KEY, numberMember);
        AdvancedFragment fragment = new AdvancedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_advanced;
    }

    /**
     * The whole body shares one try block, so an exception anywhere (for example a null arguments
     * bundle or event) is logged and leaves the remaining rows, the total and the bottom button
     * unset.
     */
    @Override
    public void initViews(View view) {
        try {
            Bundle bundle = getArguments();
            event = (Event) bundle.getSerializable(EVENT_KEY);
            String listItemJson = bundle.getString(MEMBER_KEY);
            String allMember = bundle.getString(ALL_MEMBER_KEY);
            numberOfMembers = bundle.getInt(NUMBER_MEMBER_KEY, 0);

            Gson mGson = CommonUtils.getDefaultDateFormat();
            // The anonymous TypeToken keeps the generic List<Member> type, so Gson builds Member
            // objects instead of generic maps.
            Type listType = new TypeToken<List<Member>>() {
            }.getType();
            List<Member> listData = mGson.fromJson(listItemJson, listType);
            // Set before the loop below because addMemberView passes allMembers to each row as its
            // suggestion list.
            allMembers = mGson.fromJson(allMember, listType);
            if (listData != null) {
                for (Member item : listData) {
                    // Every incoming member is stamped with the current event's ID before its row
                    // is created.
                    item.setEventID(event.getEventID());
                    addMemberView(item);
                }
                // The starting total is summed from the decoded amounts, e.g. members with 100 and
                // 250 show 350 in the event's currency; when there is no list the total shows 0.
                tvTotalAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), sumAmounts(listData), event.getCurrencyCode()));
            } else {
                tvTotalAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), 0, event.getCurrencyCode()));
            }
            // The bottom button is wired here in code, while llAddMemberAdvance is wired through
            // its @OnClick binding.
            btnSave.setOnClickListener(v -> onSaveBottomClick(v));

        } catch (Exception e) {
            CommonUtils.logException(e, "AdvancedFragment  fragmentGettingStarted");
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The title depends only on whether allMembers is null at the time this runs.
        if (allMembers == null) {
            toolbar.setTitle(getString(R.string.title_advance_member_add));
        } else {
            toolbar.setTitle(getString(R.string.title_advance_member));
        }
        // The toolbar's right button runs the same save path as the bottom button.
        toolbar.setOnclickRightButton(view -> onToolbarSaveClick(view));
        toolbar.setImageDrawableVisible(false);
    }

    /**
     * Builds one input row, sets up its suggestions, currency and the scroll view used by its
     * amount field, then appends it to llItemAdvanceMember. The Member passed in becomes the row's
     * tag, and that same instance is later changed by calculateTotalAmount, collectMembers and
     * onMemberDataChanged and finally handed to the listener on save.
     */
    public final void addMemberView(Member member) {
        try {
            CustomViewInputAdvanceMember customViewInputMember = new CustomViewInputAdvanceMember(getActivity());
            customViewInputMember.setActivityAndAdapter(getActivity());
            customViewInputMember.setListMemberSuggession(allMembers);
            customViewInputMember.setCurrencyCode(event.getCurrencyCode());
            customViewInputMember.amountInput.setScrollView(scrollAdd);
            // A blank name marks a new row, so its name field gets focus and the keyboard opens.
            if (TextUtils.isEmpty(member.getName())) {
                customViewInputMember.memberInput.getAutoCompleteTextView().requestFocus();
                CommonUtils.showKeyboard(getActivity(), customViewInputMember.memberInput.getAutoCompleteTextView());
            }
            customViewInputMember.setMemberName(member.getName());
            customViewInputMember.setAmountMember(member.getAmount());
            // The tag is the link that every lookup below relies on; a row without a Member tag is
            // ignored by them.
            customViewInputMember.setTag(member);
            // Every amount edit goes to onMemberDataChanged, which refreshes the total.
            customViewInputMember.amountInput.amountChangeListener = (amount, editText) -> onMemberDataChanged(customViewInputMember, amount, editText);
            customViewInputMember.memberInput.addTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            customViewInputMember.setDeleteAdvanceMemberListener(customViewInput -> onMemberDelete(customViewInput));
            llItemAdvanceMember.addView(customViewInputMember);
            // Posting waits until the new row has been laid out, so fullScroll reaches the real
            // bottom.
            scrollAdd.post(() -> scrollToBottom());
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment addMemberAdvance");
        }
    }

    /**
     * A member in ADD mode exists only on this screen and is just dropped. Any other member is
     * added to deletedMembers. The total is then recomputed from the rows that are still in the
     * container.
     */
    public final void deleteMember(CustomViewInputAdvanceMember viewInput) {
        try {
            Member member = (Member) viewInput.getTag();
            if (member.getEditMode() != EditMode.ADD) {
                deletedMembers.add(member);
            }
            llItemAdvanceMember.removeView(viewInput);
            tvTotalAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), calculateTotalAmount(), event.getCurrencyCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment deleteMember");
        }
    }

    /**
     * Finds the first row whose tagged member has the same member ID and focuses its amount field;
     * saveMembers uses it when a negative amount is found.
     */
    public final void focusMember(Member memberView) {
        for (int i = 0; i < llItemAdvanceMember.getChildCount(); i++) {
            View viewChild = llItemAdvanceMember.getChildAt(i);

            if (viewChild.getTag() instanceof Member) {
                Member member = (Member) viewChild.getTag();
                if (TextUtils.equals(member.getMemberID(), memberView.getMemberID())) {
                    if (viewChild instanceof CustomViewInputAdvanceMember) {
                        ((CustomViewInputAdvanceMember) viewChild).amountInput.requestFocus();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Same ID match as focusMember, but it focuses the name field and opens the keyboard;
     * saveMembers uses it for an empty name.
     */
    public final void focusMemberInput(Member memberView) {
        for (int i = 0; i < llItemAdvanceMember.getChildCount(); i++) {
            View viewChild = llItemAdvanceMember.getChildAt(i);
            if (viewChild.getTag() instanceof Member) {
                Member member = (Member) viewChild.getTag();
                if (!TextUtils.equals(memberView.getMemberID(), member.getMemberID())) {
                    continue;
                }
                if (viewChild instanceof CustomViewInputAdvanceMember) {
                    ((CustomViewInputAdvanceMember) viewChild).memberInput.getAutoCompleteTextView().requestFocus();
                    CommonUtils.showKeyboard(getActivity(), ((CustomViewInputAdvanceMember) viewChild).memberInput.getAutoCompleteTextView());
                    break;
                }
            }
        }
    }

    /**
     * Walks the rows in on-screen order, copies each row's current amount and text into its tagged
     * Member, and returns those same Member instances rather than copies.
     */
    public final List<Member> collectMembers() {
        List<Member> memberList = new ArrayList<>();
        for (int i = 0; i < llItemAdvanceMember.getChildCount(); i++) {
            View viewChild = llItemAdvanceMember.getChildAt(i);
            if (viewChild.getTag() instanceof Member) {
                Member member = (Member) viewChild.getTag();
                if (viewChild instanceof CustomViewInputAdvanceMember) {
                    member.setAmount(((CustomViewInputAdvanceMember) viewChild).getAmount());
                    member.setName(((CustomViewInputAdvanceMember) viewChild).getText());
                    memberList.add(member);
                }
            }
        }
        return memberList;
    }

    /**
     * Matches by exact, case-sensitive name. A matched item takes the existing member's ID, which
     * changes the item in listItem itself; for example, a row typed "Nam" that matches a known
     * "Nam" loses its random UUID and takes the known ID. Unmatched items are returned as new. If
     * either list is null, the result is empty and no IDs change.
     */
    public final List<Member> findNewMembers(List<Member> listItem, List<Member> allMember) {
        List<Member> newMembers = new ArrayList<>();
        if (listItem != null && allMember != null) {
            for (Member item : listItem) {
                boolean isExisting = false;
                for (Member existingMember : allMember) {
                    if (TextUtils.equals(item.getName(), existingMember.getName())) {
                        item.setMemberID(existingMember.getMemberID());
                        isExisting = true;
                        break;
                    }
                }
                if (!isExisting) {
                    newMembers.add(item);
                }
            }
        }
        return newMembers;
    }

    /**
     * Like collectMembers, it first writes each row's current amount and name into its tagged
     * Member and then adds the amount; for example, rows of 100, 0 and 50 give 150.
     */
    public final double calculateTotalAmount() {
        double totalAmount = 0;

        for (int i = 0; i < llItemAdvanceMember.getChildCount(); i++) {
            View viewChild = llItemAdvanceMember.getChildAt(i);
            if (viewChild.getTag() instanceof Member) {
                Member member = (Member) viewChild.getTag();
                if (viewChild instanceof CustomViewInputAdvanceMember) {
                    member.setAmount(((CustomViewInputAdvanceMember) viewChild).getAmount());
                    member.setName(((CustomViewInputAdvanceMember) viewChild).getText());
                    totalAmount += member.getAmount();
                }
            }
        }
        return totalAmount;
    }

    /**
     * Adds the stored amounts without reading any view; a null or empty list gives 0.
     */
    public final double sumAmounts(List<Member> listItem) {
        double total = 0;
        if (listItem != null) {
            for (Member item : listItem) {
                total += item.getAmount();
            }
        }
        return total;
    }

    /**
     * Compares names exactly through a HashSet and returns at the first repeat, e.g. "Nam", "Tam",
     * "Nam" returns true at the third item. "Nam" and "nam" count as different, while two null
     * names count as a duplicate.
     */
    public final boolean hasDuplicateNames(List<Member> listItem) {
        if (listItem != null) {
            Set<String> names = new HashSet<>();
            for (Member item : listItem) {
                if (names.contains(item.getName())) {
                    return true;
                } else {
                    names.add(item.getName());
                }
            }
        }
        return false;
    }

    /**
     * Stores the row's member-value name and the new amount on the tagged Member, then
     * recalculates the total. calculateTotalAmount rewrites every member's name from its row's
     * text, so that text is the name that remains.
     */
    private void onMemberDataChanged(CustomViewInputAdvanceMember customViewInput, double amount, CustomEditTextMoneyV2 editText) {
        try {
            Member member = (Member) customViewInput.getTag();
            member.setName(customViewInput.getMemberValue().getName());
            member.setAmount(amount);
            tvTotalAmount.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), calculateTotalAmount(), event.getCurrencyCode()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AdvancedFragment  changeData_Complated");
        }
    }

    /**
     * Hides the keyboard and clears focus first, then removes the row through deleteMember.
     */
    private void onMemberDelete(CustomViewInputAdvanceMember customViewInput) {
        try {
            CommonUtils.hideKeyboard(getActivity());
            clearFocusView();
            deleteMember(customViewInput);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment onDelete");
        }
    }

    /**
     * Runs from the Runnable posted in addMemberView, so a failure here is only logged.
     */
    private void scrollToBottom() {
        try {
            scrollAdd.fullScroll(View.FOCUS_DOWN);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AdvancedFragment run");
        }
    }

    /**
     * Entry point for the bottom button: hands the clicked view to
     * CommonUtils.disableViewAfterDelay and then saves.
     */
    private void onSaveBottomClick(View v) {
        try {
            CommonUtils.disableViewAfterDelay(v);
            saveMembers();
        } catch (Exception e) {
            CommonUtils.logException(e, "AdvancedFragment  btnSaveBottom");
        }
    }

    /**
     * Same flow as onSaveBottomClick, for the toolbar's right button; only the log tag differs.
     */
    private void onToolbarSaveClick(View v) {
        try {
            CommonUtils.disableViewAfterDelay(v);
            saveMembers();
        } catch (Exception e) {
            CommonUtils.logException(e, "AdvancedFragment  onClick");
        }
    }

    /**
     * Checks run in this order: for each row, an empty name and then a negative amount, stopping
     * at the first bad row with a warning and focus on its field; then duplicate names; then the
     * member limit. An amount of zero is accepted. Only when every check passes is the listener
     * called and the screen closed.
     */
    public final void saveMembers() {
        if (saveListener != null) {
            List<Member> memberList = collectMembers();
            for (Member member : memberList) {
                if (TextUtils.isEmpty(member.getName())) {
                    CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.member_name_not_empty_message));
                    focusMemberInput(member);
                    return;
                }
                if (member.getAmount() < 0) {
                    CommonUtils.showWarningDialog(getActivity(), getString(R.string.amount_member_message));
                    focusMember(member);
                    return;
                }
            }
            if (hasDuplicateNames(memberList)) {
                CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.advance_member_name_dup_message));
                return;
            }
            // This call also gives known names their existing IDs inside memberList, before
            // memberList is handed to the listener.
            List<Member> listNewMember = findNewMembers(memberList, allMembers);
            // Example: 3 known members plus 2 unknown typed names is 5, which is over a limit of
            // 4, so saving is refused. With a null allMembers only the new count is compared.
            if (listNewMember.size() + (allMembers == null ? 0 : allMembers.size()) > numberOfMembers) {
                CommonUtils.showWarningDialogSafe(getContext(), getString(R.string.number_member_error_message));
                return;
            }
            // The listener gets the sum of the collected amounts, the full row list, and only the
            // members whose names were not found.
            saveListener.onSave(sumAmounts(memberList), memberList, listNewMember);
            onBack();
        }
    }

    /**
     * New rows get a random UUID so that focusMember and focusMemberInput can find them before
     * they are saved. They get edit mode ADD so that deleteMember does not add them to
     * deletedMembers.
     */
    @OnClick(R.id.llAddMemberAdvance)
    public void onClickView() {
        try {
            Member member = new Member();
            member.setMemberID(UUID.randomUUID().toString());
            member.setEventID(event.getEventID());
            member.setEditMode(EditMode.ADD);
            addMemberView(member);
        } catch (Exception e) {
            CommonUtils.logException(e, "AdvancedFragment  onClickView");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Binds the @BindView fields and the @OnClick handler to the view the base class creates,
        // and keeps the Unbinder to release them later.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView after the base class has handled destruction.
        unbinder.unbind();
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * Callback for a successful save: the new total, every row's member, and the members not yet
     * known to the event.
     */
    public interface SaveListener {
        void onSave(double newAmount, List<Member> listItem, List<Member> listNewMember);
    }
}
