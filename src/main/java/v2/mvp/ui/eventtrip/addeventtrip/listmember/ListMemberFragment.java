/*
 * Edits the member list of an event trip as a column of inflated rows inside lnContent, one row
 * per member. newInstance packs the expected count, the add/edit mode, and the member list and
 * event as Gson JSON into the arguments. initViews unpacks them, records each member's original
 * name, pads the list up to the expected count and builds the rows. Each row's view tag holds its
 * Member, which the row's text watcher and edit dialog change in place, so getMemberListFromViews
 * reads the current state back from the layout. Saving drops blank names, rejects duplicates and
 * hands the result to OnMembersSavedListener, while cancelling compares against a JSON snapshot
 * taken at startup.
 */
package v2.mvp.ui.eventtrip.addeventtrip.listmember;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import unnamed.BaseButtonDialogFragment;
import unnamed.BasePresenterFragment;
import unnamed.FragmentConstants;
import unnamed.ConfirmDialogFragment;
import unnamed.ConfirmDialog;
import unnamed.EventValidator;
import unnamed.InputDialogFragment;
import unnamed.ListMemberPresenter;
import unnamed.ListMemberView;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The presenter, created in createPresenter as a ListMemberPresenter, gates two things: canMerge
 * approves the whole list on save in edit mode, and isEligible approves a single rename from the
 * edit dialog.
 */
public class ListMemberFragment extends BasePresenterFragment<EventValidator> implements ListMemberView, View.OnClickListener {

    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;
    //Xử lý thêm member
    @BindView(R.id.llAddmember)
    public LinearLayout llAddmember;
    //Xử lý nội dung member
    @BindView(R.id.lnContent)
    public LinearLayout lnContent;
    @BindView(R.id.btnSave)
    public CustomButtonV2 btnSave;
    @BindView(R.id.btnDelete)
    public CustomButtonV2 btnDelete;
    @BindView(R.id.llSave)
    public LinearLayout llSave;

    /**
     * Both successful save paths call this directly, so it must be set through setOnSaveListener
     * before the user can press save.
     */
    public OnMembersSavedListener saveListener;
    /**
     * Member count requested by the caller. Rows are padded up to it at startup, and in edit mode
     * the event's member count is raised only when the number of rows exceeds it.
     */
    public int expectedCount;
    /**
     * Raw value of CommonEnum.AddEditMode. saveListMember compares it with Edit.getValue() to
     * decide whether the presenter must approve the merge.
     */
    public int editMode;
    public Event event;
    public LayoutInflater layoutInflater;
    /**
     * Holds the members parsed from the arguments plus the padding members. Rows appended later by
     * addMemberItem are not added here, and isNameUnique searches only this list.
     */
    public List<Member> members;
    /**
     * Set at the end of initViews and compared as a string by checkChangedMemberList. Rows edit
     * their Member objects in place, so only a frozen string can show that anything changed.
     */
    public String originalMembersJson;
    public Unbinder unbinder;


    /**
     * Kept in a field so the confirm callback and the delayed dismiss can close the same dialog
     * instance.
     */
    public InputDialogFragment editNameDialog;
    /**
     * Existing members the user confirmed for deletion, each marked DELETED. The list goes to
     * canMerge on an edit-mode save; rows created in this screen are removed without being added
     * here.
     */
    public List<Member> deletedMembers = new ArrayList<>();


    /**
     * Posted once a member's new name is saved, so the screens showing the trip reload it.
     */
    public static class MemberChanged {
    }

    /**
     * Receives the non-blank members and the total row count, blank rows included.
     */
    public interface OnMembersSavedListener {
        void onMembersSaved(List<Member> members, int count);
    }

    public void setOnSaveListener(OnMembersSavedListener listener) {
        this.saveListener = listener;
    }
    /**
     * The whole event is serialized to JSON under "Key_Event_Id", not just its id. memList is
     * expected to be a JSON array of Member; a null value yields an empty list in initViews.
     */
    public static ListMemberFragment newInstance(int count, String memList, Event event, CommonEnum.AddEditMode addEditMode) {
        Bundle bundle = new Bundle();
        bundle.putInt("Key_Count_Number", count);
        bundle.putInt("Key_Edit_Mode", addEditMode.getValue());
        bundle.putString("Key_List_Member", memList);
        bundle.putString("Key_Event_Id",  new Gson().toJson(event));

        ListMemberFragment fragment = new ListMemberFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
    ////////////////////////*******Base Fragment
    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_member;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.addMember;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every member row is inflated through this inflater in addMemberRow.
        layoutInflater = LayoutInflater.from(getContext());

    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);

        // Any failure while unpacking is only logged, leaving the screen with whatever was
        // initialized before the exception.
        try {
            //Lấy dữ liệu
            Bundle bd = getArguments();
            //Lấy số lượng thành viên
            expectedCount = bd.getInt("Key_Count_Number");
            editMode = bd.getInt("Key_Edit_Mode");
            //Lấy danh sách thành viên
            Type type = new TypeToken<List<Member>>(){}.getType();
            members = new Gson().fromJson(bd.getString("Key_List_Member"), type);

            if (members == null) {
                members = new ArrayList<>();
            }
            // Must run before rows are built so that saveListMember can tell renamed existing
            // members from unchanged ones.
            storeOriginalNames(members);
            // The event is passed as JSON under the event id key
            event = new Gson().fromJson(bd.getString("Key_Event_Id"),Event.class);
            //Hiện thị item member
            showMemberItems(expectedCount);

            llAddmember.setOnClickListener(this);
            // Snapshot used to detect unsaved changes on cancel

            originalMembersJson = new Gson().toJson(getMemberListFromViews());
        } catch (Exception e) {
            CommonUtils.logException(e, "ListMemberFragment fragmentGettingStarted");
        }
    }

    @Override
    public EventValidator createPresenter() {
        return new ListMemberPresenter(this);
    }


    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right button is wired to save but hidden, so saving goes through btnSave. The left
        // button runs the unsaved-changes check.
        toolbar.setOnclickRightButton(saveClickListener);
        toolbar.getRightButton().setVisibility(View.GONE);
        toolbar.setOnclickLeftButton(this::onCancelClicked);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here keeps the Unbinder that onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public View.OnClickListener saveClickListener = this::onSaveClicked;

    private void onSaveClicked(View view) {
        saveListMember();
    }
    private void onCancelClicked(View view) {
        try {
            checkChangedMemberList();
        } catch (Exception e) {
            CommonUtils.logException(e, "ListMemberFragment onClick");
        }
    }

    /**
     * Appends a new ADD row at index equal to the current row count; with 3 rows, for example, the
     * new row is labelled "4. ".
     */
    public void addMemberItem() {
        try {
            Member emp = new Member();
            emp.setMemberID(UUID.randomUUID().toString());
            emp.setEditMode(CommonEnum.EditMode.ADD);
            emp.setEventID(event.getEventID());
            addMemberRow(emp, lnContent.getChildCount());

        } catch (Exception e) {
            CommonUtils.logException(e, "ListMemberFragment addItem");
        }
    }
    public static class MemberHolder {
    }


    /**
     * position sets the label and the placeholder; for example, position 2 gives "3. " and the
     * hint "<member> 3". The edit and delete lambdas capture this position when the row is built.
     */
    public final void addMemberRow(final Member member, final int position) {
        View itemView = layoutInflater.inflate(R.layout.item_member_create_event, null, false);
        CustomTextView tvIndex = itemView.findViewById(R.id.tv_index);
        CustomEdittext etName = itemView.findViewById(R.id.etName);
        ImageView ivEdit = itemView.findViewById(R.id.ivEdit);
        ImageView ivDelete = itemView.findViewById(R.id.ivDelete);
        CustomTextView tvNameStark = itemView.findViewById(R.id.tvNameStark);

        tvIndex.setText(String.valueOf(position + 1) + ". ");
        // Set name or placeholder


        if (member.getName() != null) {
            etName.setText(member.getName());
            tvNameStark.setText(member.getName());
        } else {
            etName.setText("");
            String memberPlaceholder = getText(R.string.member) + " " + (position + 1);
            etName.setHint(memberPlaceholder);
            tvNameStark.setText("");
        }

        // The EditText's tag holds only the member id, while the row view's tag holds the Member
        // itself.
        etName.setTag(member.getMemberID());


        // New members are typed inline in the EditText. Existing members show a read-only label
        // and are renamed through the edit icon's dialog.
        if (member.getEditMode() == CommonEnum.EditMode.ADD) {
            ivEdit.setVisibility(View.GONE);
            etName.setVisibility(View.VISIBLE);
            tvNameStark.setVisibility(View.GONE);
        } else {
            tvNameStark.setVisibility(View.VISIBLE);
            etName.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
            etName.setClickable(false);

        }
        // Text change listener

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Writes the trimmed text back into the Member stored in the row tag, which is
                    // the same object the row was built with.
                    Member mem = (Member) itemView.getTag();
                    mem.setName(s.toString().trim());
                    itemView.setTag(mem);
                } catch (Exception e) {
                    CommonUtils.logException(e, "ListMemberFragment afterTextChanged");
                }
            }
        });

        // Edit name dialog listener
        ivEdit.setOnClickListener(view -> onEditNameClicked(member, position, etName, tvNameStark, view));

        // Delete button listener
        ivDelete.setOnClickListener(view -> onDeleteMemberClicked(member, position, itemView, view));

        // Store data in view tag
        itemView.setTag(member);

        // Add to container
        lnContent.addView(itemView);
    }


    private void onEditNameClicked(Member member, int position, CustomEdittext etName, CustomTextView tvNameStark, View view) {
        showEditNameDialog(member, position, etName, tvNameStark);
    }

    /**
     * getMemberListFromViews also copies visible label text into member names before serializing,
     * so renames made through the dialog count as changes.
     */
    public final void checkChangedMemberList() {
        try {
            List<Member> members = getMemberListFromViews();
            String currentMembersJson = new Gson().toJson(members);

            if (TextUtils.equals(originalMembersJson, currentMembersJson)) {
                onBack();
            } else {
                showDiscardChangesDialog();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ListMemberFragment checkChangedMemList");
        }
    }

    public final void showDiscardChangesDialog() {
        // Positive discards the edits and leaves the screen; negative only closes the dialog and
        // keeps editing.
        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(getString(R.string.KEEPING), getString(R.string.MESSAGE_CHANGE_UP), new BaseButtonDialogFragment.BaseDialogListener() {
            @Override
            public void onPositive(BaseButtonDialogFragment cc) {
                cc.dismiss();
                onBack();
            }

            @Override
            public void onNegative(BaseButtonDialogFragment cc) {
                cc.dismiss();
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment cc) {
            }
        }, R.string.capital_yes, R.string.capital_no);
        confirmDialogFragment.show(getChildFragmentManager(), "");
    }


    @OnClick(R.id.btnSave)
    public void  saveListMember() {
        // Rows with empty or null names are left out of memberUp but still count toward the row
        // total used below.
        List<Member> memberUp = new ArrayList<>();
        List<Member> members = getMemberListFromViews();
        for (Member e : members) {
            if (!TextUtils.isEmpty(e.getName())) {
                // The rename comparison ignores case, so changing "Anna" to "anna" does not mark
                // the member EDIT.
                if (e.getEditMode() != CommonEnum.EditMode.ADD
                        && e.getName() != null
                        && e.getOriginalName() != null
                        && !e.getName().equalsIgnoreCase(e.getOriginalName())) {
                    e.setEditMode(CommonEnum.EditMode.EDIT);
                }
                memberUp.add(e);
            }
        }

        // Duplicates are found by exact, case-sensitive name. When one is found, nothing is saved
        // and a warning dialog is shown.
        if (hasNoDuplicateNames(memberUp)) {
            // Counts rows, not saved members. For example, 5 rows with one left blank give
            // memberUp a size of 4 and currentCount a value of 5.
            int currentCount = lnContent.getChildCount();
            if (editMode == CommonEnum.AddEditMode.Edit.getValue()) {
                // The count only grows here. With expectedCount 3 and two added rows, the event's
                // member count becomes 5, but deleting rows never lowers it.
                if (currentCount > expectedCount) {
                    event.setMemberCount(currentCount);

                }


                // Passes the pending deletions along with the kept members. When the merge is
                // refused, the screen stays open and shows an error toast.
                if(presenter.canMerge(event, memberUp, deletedMembers)) {
                    saveListener.onMembersSaved(memberUp, currentCount);
                    onBack();
                } else {
                    CommonUtils.showToastError(getContext(),getString(R.string.editing_members_failed_because_the_activity_is_being_recorded));
                }

            } else {
                saveListener.onMembersSaved(memberUp, currentCount);
                onBack();
            }
        } else {
            String message = getResources().getString(R.string.message_SynMerge_Fail_8);
            CommonUtils.showWarningDialog(getActivity(), message);
        }
    }

    public final void showEditNameDialog(Member foundMember, int position, CustomEdittext etName, CustomTextView textView) {
        try {
            editNameDialog = InputDialogFragment.newInstance(
                getString(
                    R.string.edit_member_name),
                    getString(R.string.member_name1),
                    foundMember.getName(),
                    new InputDialogFragment.InputDialogListener() {
                        @Override
                        public void onConfirm(String inputText) {
                            // The check uses a temporary Member so that foundMember stays
                            // unchanged while the new name is still being tested for uniqueness.
                            Member candidate = new Member();
                            candidate.setMemberID(foundMember.getMemberID());
                            candidate.setName(inputText);
                            if (isNameUnique(candidate)) {
                                foundMember.setName(inputText);
                                foundMember.setEditMode(CommonEnum.EditMode.EDIT);
                                // foundMember already carries the new name and EDIT mode when this
                                // check runs. Only on success is a sync started, MemberChanged
                                // posted and the label updated.
                                if(presenter.isEligible(foundMember)) {
                                    SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(),true);
                                    EventBus.getDefault().post(new MemberChanged());
                                    editNameDialog.dismiss();
                                    textView.setText(inputText);
                                } else {
                                    CommonUtils.showToastError(getActivity(), getResources().getString(R.string.message_edit_member_failed));
                                }



                            } else {
                                // The dialog stays open for 1500 ms so the toast can be read, then
                                // closes without applying the name.
                                new Handler().postDelayed(() -> dismissDialog(), 1500);

                                CommonUtils.showToastError(getActivity(), getResources().getString(R.string.name_available));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        private void dismissDialog() {
                            editNameDialog.dismiss();
                        }
                    }
            );
            editNameDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "ListMemberFragment showDialogEditName");
        }
    }
    /**
     * The first member whose name matches ignoring case decides the result: unique only if it is
     * the same member id. For example, renaming member A to "bob" while B is "Bob" gives false,
     * and A keeping "Anna" gives true.
     */
    public final boolean isNameUnique(Member foundMember) {
        for (Member member : members) {
            if (foundMember.getName().equalsIgnoreCase(member.getName())) {
                return foundMember.getMemberID().equalsIgnoreCase(member.getMemberID());
            }
        }
        return true;
    }


    /**
     * Rows created in this screen are removed at once with no prompt and are not tracked. Existing
     * members need confirmation because their deletion is sent on save.
     */
    private void onDeleteMemberClicked(Member member, int position, View itemView, View view) {
        try {

            if (member.getEditMode() != CommonEnum.EditMode.ADD) {
                showDeleteConfirmDialog(position, member, itemView);
            } else {
                lnContent.removeView(itemView);
                renumberItems(position);

            }

        } catch (Exception e) {
            CommonUtils.logException(e, "ListMemberFragment onClick");
        }
    }

    public final void showDeleteConfirmDialog(int position, Member member, View memberView) {
        deleteDialog = ConfirmDialog.newInstanceWithButtons(
            getString(R.string.message_delete_member),
                new BaseButtonDialogFragment.BaseDialogListener() {
                    @Override
                    public void onPositive(BaseButtonDialogFragment cc) {
                        // The member is marked and queued here but only reaches storage through
                        // canMerge and the listener when the user saves.
                        member.setEditMode(CommonEnum.EditMode.DELETED);

                        deletedMembers.add(member);

                        deleteDialog.dismiss();
                        lnContent.removeView(memberView);
                        renumberItems(position);
                    }

                    @Override
                    public void onNegative(BaseButtonDialogFragment cc) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onNeutral(BaseButtonDialogFragment cc) {
                    }
                }, R.string.capital_yes, R.string.capital_no
        );

        deleteDialog.show(getChildFragmentManager(), "");
    }


    public ConfirmDialog deleteDialog;


    /**
     * Walks the rows in layout order and skips any child whose tag is not a Member. For rows
     * showing a non-empty label, it copies the label text into the member's name as a side effect.
     */
    public List<Member> getMemberListFromViews() {
        List<Member> memberList = new ArrayList<>();
        for (int i = 0; i < lnContent.getChildCount(); i++) {
            if (lnContent.getChildAt(i).getTag() instanceof Member) {
                Member member = (Member) lnContent.getChildAt(i).getTag();
                if (member != null) {
                    memberList.add(member);

                    AppCompatTextView tvNameStark = (CustomTextView) lnContent.getChildAt(i).findViewById(R.id.tvNameStark);
                    if(tvNameStark.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tvNameStark.getText().toString())) {
                        member.setName(tvNameStark.getText().toString());
                    }
                }
            }

        }
        return memberList;
    }

    /**
     * btnDelete acts as the cancel button: it runs the same unsaved-changes check as the toolbar's
     * left button.
     */
    @OnClick(R.id.btnDelete)
    public void onClickCancel() {
        try {
            checkChangedMemberList();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    /**
     * Pads only when numberMem is non-zero and larger than the list. For example, numberMem 4 with
     * 1 member adds 3 ADD members; numberMem 2 with 3 members adds none. All rows are then rebuilt
     * from scratch.
     */
    public final void showMemberItems(int numberMem) {
        try {
            int currentCount = members.size();

            // Add new members only if needed
            if(numberMem != 0) {
                for (int i = 0; i < (numberMem - currentCount); i++) {
                    Member emp = createNewMember();
                    members.add(emp);
                }
            }
            // Clear and rebuild the layout
            lnContent.removeAllViews();

            // Add all members
            int index = 0;
            for (Member member : members) {
                addMemberRow(member, index++);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "ListMemberFragment showListItemMember");
        }
    }

    /**
     * event must already be parsed, since the new member takes its event id.
     */
    public final Member createNewMember() {
        Member emp = new Member();
        emp.setMemberID(UUID.randomUUID().toString());
        emp.setEditMode(CommonEnum.EditMode.ADD);
        emp.setEventID(event.getEventID());
        return emp;
    }

    /**
     * Relabels every row 1..n in layout order, so a removal leaves no gaps; for example, after
     * removing row 2 of 4, labels 1, 3, 4 become 1, 2, 3.
     */
    public final void renumberItems(int startIndex) {
        for (int i = 0; i < lnContent.getChildCount(); i++) {
            CustomTextView tvIndex = lnContent.getChildAt(i).findViewById(R.id.tv_index);
            tvIndex.setText(String.valueOf(i + 1) + ". ");
        }
    }

    /**
     * Exact-match HashMap check: "Anna" and "anna" both pass. A null name is never reported as a
     * duplicate.
     */
    public final boolean hasNoDuplicateNames(List<Member> members) {
        HashMap<String, String> nameCheckMap = new HashMap<>();
        for (Member member : members) {
            if (member.getName() != null && nameCheckMap.containsKey(member.getName())) {
                return false;
            }
            nameCheckMap.put(member.getName(), member.getName());
        }
        return true;
    }

    /**
     * originalName is the baseline saveListMember compares against to mark renamed members EDIT.
     */
    public final void storeOriginalNames(List<Member> members) {
        if (members != null) {
            for (Member member : members) {
                member.setOriginalName(member.getName());
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llAddmember) {
            addMemberItem();
        }
    }
}
