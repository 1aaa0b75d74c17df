/*
 * Lets the user choose which contacts an account is shared with, starting from the members passed
 * in as JSON. Once the contacts permission callback runs, the presenter's contact list is merged
 * with those saved members. Saved members become selected chips and checked rows, disabled unless
 * newly added, and the other contacts become filterable chips. Checking a row adds or removes its
 * chip, and typing in the chips input filters the list. Saving compares the chips with the saved
 * members, posts the invitations and cancellations on the EventBus and closes the activity.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;
import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountShareSettingTitle;
import com.cyretro.finance.model.Chip;
import com.cyretro.finance.model.Person;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomToolbarV2;
import app.mvp.ui.transaction.withperson.chips.ChipsInputLayout;
import org.greenrobot.eventbus.EventBus;

public class ContactMemberFragment extends BaseListFragment<AccountShareSetting, IContactMemberPresenter> implements IContactMemberView, ShareSettingCheckListener {

    public ChipsInputLayout chipsInput;
    /**
     * Filterable chips: contacts not among the saved members, plus persons added back when their
     * chip is removed. isPersonExisted checks this list by withPersonID.
     */
    public List<Person> selectedPersons = new ArrayList<>();
    /**
     * Members passed in through newInstance. updateListContact drops those that match no contact,
     * and saveSelectedContacts compares the selection against what remains.
     */
    public List<AccountShareSetting> savedSettings;
    /**
     * Contacts from the presenter, null until a permission callback runs. Their check flags are
     * changed in place by chip changes, chip removal and saving.
     */
    public List<AccountShareSetting> shareSettings;
    public String searchKeyword = "";
    public CustomSearchControlV2 searchControl;
    public CustomButton addButton;

    /**
     * Set before the permission request in setUserVisibleHint, so that path loads contacts at most
     * once.
     */
    public boolean hasLoaded = false;

    public ContactMemberFragment() {
    }

    /**
     * Gson turns the list into one JSON string under KEY_LIST_EMAIL, which initViews parses back
     * into savedSettings.
     */
    public static ContactMemberFragment newInstance(List<AccountShareSetting> str) {

        Bundle bundle = new Bundle();
        ContactMemberFragment fragment = new ContactMemberFragment();
        Gson parser = new Gson();
        bundle.putString("KEY_LIST_EMAIL", parser.toJson(str));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public IContactMemberPresenter createPresenter() {
        return new ContactMemberPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_selection_contact;
    }

    @Override
    public void initViews(View v) {
        try {
            if (getArguments() != null) {
                // The anonymous TypeToken subclass keeps the List<AccountShareSetting> element
                // type that erasure would lose, so Gson builds AccountShareSetting objects.
                Type token = new TypeToken<List<AccountShareSetting>>() {
                }.getType();
                Gson jsonParser = new Gson();
                String listStr = getArguments().getString("KEY_LIST_EMAIL");
                List<AccountShareSetting> settings = jsonParser.fromJson(listStr, token);
                // Parsed before loadContacts, whose callback runs updateListContact against this
                // list.
                this.savedSettings = settings;
                CommonUtils.hideKeyboard(getActivity());
            }
            searchControl = v.findViewById(R.id.etSearch);
            chipsInput = v.findViewById(R.id.select_contact);
            addButton = v.findViewById(R.id.button_filter);
            // The separate search control stays hidden; filtering goes through the chips input's
            // own edit text.
            searchControl.setVisibility(View.GONE);
            loadContacts();
            setColorCursor();
            setupChipsInputTextListener();
            // Scrolling the contacts either way hides the keyboard.
            recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboard(getActivity());
                }
            });
            // Removing a chip can make the person filterable again and uncheck matching rows.
            chipsInput.setCallBacckRemove(
                chip -> {
                    onChipRemoved(chip);
                });
            addButton.setOnClickListener(chip -> onSelectClick(chip));
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ContactMemberFragment fragmentGettingStarted");
        }
    }

    /**
     * Acts only for a person with a non-empty withPersonID that is not already in selectedPersons.
     * That person becomes filterable again, and every checked contact whose share email equals the
     * person's email is unchecked.
     */
    private void onChipRemoved(Chip chip) {
        Person person = (Person) chip;
        if (person != null && person.getWithPersonID() != null && !person.getWithPersonID().isEmpty()) {
            if (!isPersonExisted(person)) {
                selectedPersons.add(person);
                chipsInput.setFilterableChipList(selectedPersons);

                for (AccountShareSetting item : shareSettings) {
                    if (!item.isCheck()) {
                        continue;
                    }

                    if (item.getShareEmail().equals(person.getEmail())) {
                        item.setCheck(false);
                        continue;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AccountShareSetting data, int position) {

    }

    /**
     * Called with the row whose check state changed; any failure is only logged.
     */
    @Override
    public void applyShareSetting(AccountShareSetting accountShareSetting) {

        try {
            updateSelectedChips(accountShareSetting);
        } catch (Exception e) {
            CommonUtils.logException(e, "ContactMemberFragment checkChangeStatus");
        }
    }

    /**
     * A checked contact becomes a chip and an unchecked one stops being one, since the chips are
     * what saveSelectedContacts reads.
     */
    private void updateSelectedChips(AccountShareSetting setting) {
        // Works on a copy, so the layout's list is replaced in one call. Removing first keeps an
        // email from appearing twice: checking x with chips [x, y] gives [y, x].
        List<Chip> chips = new ArrayList<>(chipsInput.getSelectedChips());
        Iterator<Chip> iterator = chips.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getTitle(), setting.getShareEmail())) {
                iterator.remove();
            }
        }
        if (setting.isCheck()) {
            // New chips carry only the email as their name, which is what saveSelectedContacts
            // matches rows against.
            Person person = new Person();
            person.setName(setting.getShareEmail());
            person.setUsed(false);
            chips.add(person);
        }
        chipsInput.setSelectedChipList(chips);
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        super.setupToolbar(toolbarV2);
        toolbarV2.setOnclickRightButton(chip -> {
            onSaveClick(chip);
        });
    }

    private void onSaveClick(View view) {

        try {
            saveSelectedContacts();
        } catch (Exception e) {
            CommonUtils.logException(e, " ContactMemberFragment onClick");
        }
    }

    /**
     * Same save as the toolbar's right button, except that an exception here is not caught.
     */
    private void onSelectClick(View view) {
        saveSelectedContacts();
    }

    public final void saveSelectedContacts() {
        List<AccountShareSetting> inviteMember = new ArrayList<>();
        List<AccountShareSetting> cancelMember = new ArrayList<>();
        List<AccountShareSetting> selectedMember = new ArrayList<>();

        // Rebuilds each row's check flag from the chips. The inner loop clears the flag on each
        // chip that doesn't match and sets it on the first that does, so row b with chips [a, b]
        // ends checked. With no chips the flag is left unchanged. Rows marked notEnable are never
        // counted as selected.
        for (AccountShareSetting item : shareSettings) {
            for (Chip chip : chipsInput.getSelectedChips()) {
                Person person = (Person) chip;
                if (item.getShareEmail().equals(person.getName())) {
                    item.setCheck(true);
                    break;
                }
                item.setCheck(false);
            }
            if (item.isCheck()) {
                if (!item.isNotEnable()) {
                    selectedMember.add(item);
                }
            }
        }


        // A selection is new when no saved member shares its non-null shareId or, ignoring case,
        // its non-empty email. New ones are marked Waiting and go to inviteMember.
        for (AccountShareSetting itemNew : selectedMember) {
            boolean isExisted = false;
            for (AccountShareSetting itemOld : savedSettings) {
                if ((itemOld.getShareId() != null && itemNew.getShareId() != null && itemNew.getShareId().equals(itemOld.getShareId()))
                        || (!CommonUtils.isNullOrEmpty(itemOld.getShareEmail()) && !CommonUtils.isNullOrEmpty(itemNew.getShareEmail()) && itemNew.getShareEmail().equalsIgnoreCase(itemOld.getShareEmail()))) {
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                itemNew.setShareState(CommonEnum.InvitationStatus.Waiting.getValue());
                inviteMember.add(itemNew);
            }
        }
        // Inviting the signed-in user's own email stops the save with a warning, before the empty
        // check and before anything is posted. The Waiting state set above stays on those rows.
        for (AccountShareSetting setting : inviteMember) {
            if (setting.getShareEmail().equalsIgnoreCase(UserSettings.getEmail())) {
                CommonUtils.showWarningDialogSafe(getContext(), getResources().getString(R.string.share_warning_you));
                return;
            }
        }

        // A saved member missing from the selection is cancelled. It is matched by share email, or
        // by login email when the share email is empty, and unlike the invite check this match is
        // case-sensitive.
        for (AccountShareSetting itemOld : savedSettings) {
            if (itemOld instanceof AccountShareSettingTitle) continue;
            boolean isExisted = false;
            for (AccountShareSetting itemNew : selectedMember) {
                if (CommonUtils.isNullOrEmpty(itemOld.getShareEmail())) {
                    if (TextUtils.equals(itemOld.getShareUserEmailLogin(), itemNew.getShareEmail())) {
                        isExisted = true;
                        break;
                    }
                } else {
                    if (TextUtils.equals(itemOld.getShareEmail(), itemNew.getShareEmail())) {
                        isExisted = true;
                        break;
                    }
                }
            }
            if (!isExisted) {
                cancelMember.add(itemOld);
            }
        }

        // With nothing selected, the save is refused even if cancellations exist.
        if (selectedMember.size() == 0) {
            CommonUtils.showToastError(getActivity(), getResources().getString(R.string.share_error_no_member));
            return;
        }


        // Receivers get both lists in one AccountShareHolder, and the activity is finished right
        // after posting.
        EventBus.getDefault().post(new AccountShareHolder(inviteMember, cancelMember));
        getActivity().finish();
        return;
    }

    /**
     * Merges savedSettings with the loaded contacts and fills both chip lists; it does nothing
     * while savedSettings is null.
     */
    public final void updateListContact() {
        try {
            if (savedSettings != null) {
                List<Person> selectedChips = new ArrayList<>();
                // Walks backwards so that remove(i) doesn't shift items still to be visited. A
                // saved member matches a contact by share email, or by login email when its share
                // email is empty. Unmatched members are removed from savedSettings.
                for (int i = savedSettings.size() - 1; i >= 0; i--) {
                    AccountShareSetting settingItem = savedSettings.get(i);
                    boolean isCheck = false;
                    Person person = new Person();
                    for (AccountShareSetting data : shareSettings) {
                        if (CommonUtils.isNullOrEmpty(settingItem.getShareEmail())) {
                            if (TextUtils.equals(settingItem.getShareUserEmailLogin(), data.getShareEmail())) {
                                isCheck = true;
                                break;
                            }
                        } else {
                            if (TextUtils.equals(settingItem.getShareEmail(), data.getShareEmail())) {
                                isCheck = true;
                                break;
                            }
                        }
                    }
                    if (!isCheck) {
                        savedSettings.remove(i);
                        continue;
                    }
                    // Chips for saved members take the account category id and the share email,
                    // falling back to the login email when it is empty.
                    person.setId(settingItem.getAccountCategoryID());

                    person.setName(CommonUtils.isNullOrEmpty(settingItem.getShareEmail()) ? settingItem.getShareUserEmailLogin() : settingItem.getShareEmail());
                    person.setUsed(false);
                    selectedChips.add(person);
                }

                // Each contact that matches a saved member is checked, with notEnable set unless
                // that member is marked isAddNew.
                for (AccountShareSetting data : shareSettings) {
                    boolean isCheck = false;
                    for (AccountShareSetting settingItem : savedSettings) {
                        if (CommonUtils.isNullOrEmpty(settingItem.getShareEmail())) {
                            if (TextUtils.equals(settingItem.getShareUserEmailLogin(), data.getShareEmail())) {
                                data.setCheck(true);
                                if (settingItem.isAddNew()) {
                                    data.setNotEnable(false);
                                } else {
                                    data.setNotEnable(true);
                                }
                                isCheck = true;
                                break;
                            }
                        } else {
                            if (TextUtils.equals(settingItem.getShareEmail(), data.getShareEmail())) {
                                data.setCheck(true);
                                if (settingItem.isAddNew()) {
                                    data.setNotEnable(false);
                                } else {
                                    data.setNotEnable(true);
                                }
                                isCheck = true;
                                break;
                            }
                        }
                    }
                    // Unmatched contacts become filterable chips whose id is their index in
                    // shareSettings.
                    if (!isCheck) {
                        Person person = new Person();
                        person.setId(shareSettings.indexOf(data));
                        person.setName(data.getShareEmail());
                        person.setUsed(false);
                        selectedPersons.add(person);
                    }
                }

                chipsInput.setFilterableChipList(selectedPersons);
                chipsInput.setSelectedChipList(selectedChips);
            }
        } catch (Exception e) {

            CommonUtils.logException(e, "ContactMemberFragment  updateListContact");
        }
    }

    /**
     * Android Q and later have a public setter for the cursor drawable. Older versions set
     * TextView's private mCursorDrawableRes field by reflection, and if that fails it is logged
     * and the cursor is left unchanged.
     */
    public final void setColorCursor() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                searchControl.searchInput.setTextCursorDrawable(getResources().getDrawable(R.drawable.custom_cusor_search_1));
            } else {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(searchControl.searchInput, R.drawable.custom_cusor_search_1);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ContactMemberFragment  setColorCursor");
        }
    }

    public final void setupChipsInputTextListener() {
        try {
            // The chips layout's inner edit text: its text changes drive filtering.
            EditText editText = chipsInput.getInputEditText();
            if (editText != null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        searchKeyword = s.toString().trim();
                        // Before contacts load there is nothing to filter, so the text is only
                        // stored.
                        if (shareSettings != null) {
                            filterContacts(searchKeyword);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ContactMemberFragment setupChipsInputTextListener");
        }
    }

    /**
     * An empty keyword shows every contact. Otherwise the keyword is lowercased and passed through
     * removeVietnameseSign. A contact matches if its lowercased email, or its lowercased and
     * sign-removed full name, contains it; the email itself is not sign-removed. For keyword
     * "Ann", a contact whose email contains "ann" matches.
     */
    public final void filterContacts(String keyword) {
        try {
            // Returns once detached, since the result is posted through the activity.
            if (getActivity() == null) return;
            final List<AccountShareSetting> filteredContacts = new ArrayList<>();
            if (CommonUtils.isNullOrEmpty(keyword)) {
                filteredContacts.addAll(shareSettings);
            } else {
                String lowerCaseKeyword = CommonUtils.removeVietnameseSign(keyword.toLowerCase());
                for (AccountShareSetting accountShareSetting : shareSettings) {
                    String email = accountShareSetting.getShareEmail() != null ? accountShareSetting.getShareEmail().toLowerCase() : "";
                    String name = accountShareSetting.getShareUserFullName() != null ? CommonUtils.removeVietnameseSign(accountShareSetting.getShareUserFullName().toLowerCase()) : "";
                    if (email.contains(lowerCaseKeyword) || name.contains(lowerCaseKeyword)) {
                        filteredContacts.add(accountShareSetting);
                    }
                }
            }
            // The filtered list is shown on the UI thread.
            getActivity().runOnUiThread(() -> showFilteredContacts(filteredContacts));
        } catch (Exception e) {
            CommonUtils.logException(e, "ContactMemberFragment filterContactsByKeyword");
        }
    }

    /**
     * Matches by withPersonID, and a null person gives false. An exception during the scan, such
     * as a listed item with a null withPersonID, is logged and ends the scan with the result found
     * so far.
     */
    public final boolean isPersonExisted(Person person) {
        boolean result = false;
        if (person != null) {
            try {
                for (Person _item : selectedPersons) {
                    if (_item != null) {
                        if (_item.getWithPersonID().equals(person.getWithPersonID())) {
                            result = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, " checkExistPerson");
            }
        }
        return result;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Loads only when the fragment is visible, is becoming visible to the user and has not
            // loaded yet. Unlike loadContacts, this callback keeps a null list as null and skips
            // updateListContact.
            if (this.isVisible()) {
                if (isVisibleToUser) {
                    // Set before asking, so later visibility changes never request again, whatever
                    // the outcome of this request.
                    if (!hasLoaded) {
                        hasLoaded = true;
                        PermissionRequestCallback callback = new PermissionRequestCallback() {
                            @Override
                            public void reset() {
                                try {

                                    shareSettings = presenter.getContactList();
                                    afterLoadedDataSuccess(shareSettings);
                                } catch (Exception e) {
                                    CommonUtils.logException(e, "EventDetailReportFragment onContinuteAfterRequest");
                                }
                            }

                            @Override
                            public int getRequestCode() {
                                return 201;
                            }

                            @Override
                            public String[] getPermissions() {
                                return new String[]{Manifest.permission.READ_CONTACTS};
                            }

                            @Override
                            public String getLabel() {
                                return getResources().getString(R.string.message_permission_who_can_view_report_event);
                            }
                        };
                        ((BaseNormalActivity) getActivity()).requestPermissions(callback);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ContactFragment  setUserVisibleHint");
        }
    }

    /**
     * Filtered results go through the same display path as a full load.
     */
    private void showFilteredContacts(List<AccountShareSetting> filteredContacts) {
        afterLoadedDataSuccess(filteredContacts);
    }

    @Override
    public void onEmptyData() {
    }

    /**
     * The contacts are read once the contacts permission is settled (loadContacts, from initViews);
     * a load asked for by the list has nothing more to start.
     */
    @Override
    public void fetchData() {
    }

    /**
     * Asks the hosting MISAFragmentActivity for READ_CONTACTS with request code 201. The
     * callback's reset loads the contacts, replaces null with an empty list, merges the saved
     * members and shows the list.
     */
    public final void loadContacts() {
        MISAFragmentActivity activity = (MISAFragmentActivity) getActivity();
        PermissionRequestCallback callback = new PermissionRequestCallback() {
            @Override
            public void reset() {
                try {
                    shareSettings = presenter.getContactList();
                    if (shareSettings == null) {
                        shareSettings = new ArrayList<AccountShareSetting>();
                    }
                    // Needs shareSettings set, and runs before display so that the rows' check
                    // flags are already in place.
                    updateListContact();
                    afterLoadedDataSuccess(shareSettings);

                } catch (Exception e) {
                    CommonUtils.logException(e, "EventDetailReportFragment onContinuteAfterRequest");
                }
            }

            @Override
            public int getRequestCode() {
                return 201;
            }

            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_CONTACTS};
            }

            @Override
            public String getLabel() {
                return getResources().getString(R.string.message_permission_who_can_view_report_event);
            }
        };
        activity.requestPermissions(callback);

    }

    @Override
    public BaseRecyclerAdapter<AccountShareSetting> createAdapter() {
        // The adapter is given this fragment as its listener.
        return new ShareSettingAdapter(getActivity(), this);
    }

    @Override
    public String getTitle() {
        return null;
    }
}
