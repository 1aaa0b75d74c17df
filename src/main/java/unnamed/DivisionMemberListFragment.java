/*
 * Lets the user edit a list of named members. newInstance packs a count and a JSON member list
 * into the arguments; initViews parses them with Gson, and showMembers pads the list with blank
 * members up to the count and inflates one row per member. Rows can be added or removed, and the
 * count label follows the number of rows. On save, names are read back from the rows, blank ones
 * are dropped, and if no two names match, the list and the count label's value go to the
 * OnSaveListener before the fragment goes back. onCreate must run before any row is inflated,
 * since it sets layoutInflater.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class DivisionMemberListFragment extends BasePresenterFragment<EmptyPresenter> implements View.OnClickListener {

    /**
     * Target row count from the arguments: showMembers adds blank members until the list reaches
     * it but never removes extras.
     */
    public int memberCount;
    /**
     * Parsed from the argument JSON and padded in place by showMembers. Rows added later through
     * addItem are not added to this list; they exist only as row tags.
     */
    public List<Member> members;

    public CustomTextView memberCountText;
    public LinearLayout memberListLayout;

    public LinearLayout addItemButton;
    public CustomTextView saveButton;

    /**
     * saveMembers calls this without a null check, so it must be set through setOnSaveListener
     * before saving.
     */
    public OnSaveListener saveListener;
    public LayoutInflater layoutInflater;

    /**
     * listMember is parsed as a JSON array of Member, and the two keys must match those read in
     * initViews.
     */
    public static DivisionMemberListFragment newInstance(int memberCount, String listMember) {

        Bundle args = new Bundle();
        args.putInt("KeyMemberCount", memberCount);
        args.putString("KeyListMember", listMember);
        DivisionMemberListFragment fragment = new DivisionMemberListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_division_2_v2;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar's right button and the save button share clickListener, so both of them run
        // saveMembers.
        toolbar.setOnclickRightButton(clickListener);
    }

    @Override
    public void initViews(View view) {
        try {
            List<Member> listMember = null;
            Bundle bundle = getArguments();
            Type type = new TypeToken<List<Member>>() {}.getType();
            if (bundle != null) {
                // The Integer cast relies on the key having been written with putInt. Without
                // arguments, members stays null, so showMembers throws at members.size() and only
                // logs it.
                memberCount = (Integer) bundle.get("KeyMemberCount");
                String listMemberJson = bundle.getString("KeyListMember");
                listMember = new Gson().fromJson(listMemberJson, type);
                members = listMember;
            }
            memberCountText = view.findViewById(R.id.memberCount);
            memberListLayout = view.findViewById(R.id.memberListLayout);

            addItemButton = view.findViewById(R.id.addItemButton);
            saveButton = view.findViewById(R.id.saveButton);

            showMembers(memberCount);
            memberCountText.setText(String.valueOf(memberCount));
            addItemButton.setOnClickListener(this);
            saveButton.setOnClickListener(clickListener);
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment fragmentGettingStarted");
        }
    }

    @Override
    public EmptyPresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addItemButton) {
            addItem();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * Each new row gets a fresh UUID member at the next index. The count label is reset to the
     * current row count, and the add button's parent is asked to focus it after the row is added.
     */
    public final void addItem() {
        try {
            Member member = createMember();
            addItemView(member, memberListLayout.getChildCount());
            memberCountText.setText((String.valueOf(memberListLayout.getChildCount())));
            addItemButton.getParent().requestChildFocus(addItemButton, addItemButton);
        } catch (Exception e) {
            CommonUtils.logException(e, "ListMemberFragment addItem");
        }
    }

    public View.OnClickListener clickListener = this::onSaveClick;

    private void onSaveClick(View view) {
        saveMembers();
    }

    /**
     * Positions are shown 1-based: position 2 shows "3. " and a hint formatted with 3. The edit
     * text is tagged with the member id and the row with the Member itself, which getListMember
     * reads back.
     */
    public final void addItemView(Member member, int position) {
        View itemView = layoutInflater.inflate(R.layout.item_member_div_2_v2, null, false);
        TextView txtposition = itemView.findViewById(R.id.txtPosition);
        CustomEdittext edtName = itemView.findViewById(R.id.edtName);
        LinearLayout btnRemove = itemView.findViewById(R.id.btnDelete);

        txtposition.setText((position + 1) + ". ");
        String hintMember = String.format(getString(R.string.member_div_hint), (position + 1));
        edtName.setHint(hintMember);
        if (!TextUtils.isEmpty(member.getName())) {
            edtName.setText(member.getName());
        } else {
            edtName.setHint(hintMember);
        }
        edtName.setTag(member.getId());

        // The removed row's captured position is passed on, but updatePositions renumbers every
        // remaining row from its current index. For example, after removing row 2 of 4, the rows
        // read 1., 2., 3.
        btnRemove.setOnClickListener(view -> {
            memberListLayout.removeView(itemView);
            memberCountText.setText(String.valueOf(memberListLayout.getChildCount()));
            updatePositions(position);
        });
        itemView.setTag(member);
        memberListLayout.addView(itemView);
    }

    public interface OnSaveListener {
        void onSave(List<Member> listMember, int number);
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Reads each row's tagged Member and names it from its trimmed text. A row whose text is empty
     * gets its hint as its name but is not returned. A whitespace-only entry passes the emptiness
     * check, is trimmed to "" and is returned, and saveMembers later drops it.
     */
    public final List<Member> getListMember() {
        List<Member> members = new ArrayList<Member>();
        try {
            for (int i = 0; i < memberListLayout.getChildCount(); i++) {
                View view = memberListLayout.getChildAt(i);
                CustomEdittext name = view.findViewById(R.id.edtName);
                if (view.getTag() instanceof Member) {
                    Member member = (Member) view.getTag();
                    if (!TextUtils.isEmpty(name.getText().toString())) {
                        member.setName(name.getText().toString().trim());
                        members.add(member);
                    } else
                        member.setName(name.getHint().toString().trim());
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment getListMember");
        }
        return members;
    }

    public final Member createMember() {
        Member member = new Member();
        member.setId(UUID.randomUUID().toString());
        member.setName("");
        member.setEdit(false);
        member.setEditMode(CommonEnum.EditMode.ADD);
        return member;
    }

    /**
     * Comparison is exact and case-sensitive, so "An" and "an" both pass. Null names skip the
     * duplicate check but are still put into the map.
     */
    public final boolean hasUniqueNames(List<Member> members) {
        Map<String, String> nameSet = new HashMap<>();
        for (Member memberModel : members) {
            if (memberModel.getName() != null && nameSet.containsKey(memberModel.getName())) {
                return false;
            }
            nameSet.put(memberModel.getName(), memberModel.getName());
        }
        return true;
    }

    /**
     * The count sent to the listener is parsed from the count label, so it counts rows including
     * blank ones. For example, 4 rows with 2 typed names send two members and 4.
     */
    public final void saveMembers() {
        List<Member> listMemberAfterAction = new ArrayList<>();
        for (Member member : getListMember()) {
            if (!TextUtils.isEmpty(member.getName()))
                listMemberAfterAction.add(member);
        }
        if (hasUniqueNames(listMemberAfterAction)) {
            saveListener.onSave(listMemberAfterAction, (Integer.parseInt(String.valueOf(memberCountText.getText()))));
            onBack();
        } else
            CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.member_name_rename));
    }

    /**
     * Padding example: a count of 5 with 3 parsed members adds 2 blank ones, while a count of 0 or
     * below the list size adds none. The layout is cleared before rows are re-added, so a repeated
     * call does not duplicate rows.
     */
    public final void showMembers(int memberCount) {
        try {
            int currentMemberCount = members.size();
            int index = 0;
            if (memberCount != 0) {
                for (int i = 0; i < memberCount - currentMemberCount; i++) {
                    Member newMember = createMember();
                    members.add(newMember);
                }
            }
            memberListLayout.removeAllViews();
            for (Member member : members) {
                addItemView(member, index++);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment showListMemberDivision");
        }
    }

    public final void updatePositions(int positionRemoved) {
        try {
            for (int i = 0; i < memberListLayout.getChildCount(); i++) {
                View view = memberListLayout.getChildAt(i);
                TextView txtPosition = view.findViewById(R.id.txtPosition);
                CustomEdittext name = view.findViewById(R.id.edtName);
                txtPosition.setText((i + 1) + ". ");
                // The hint is refreshed only on empty rows, so typed names keep their text while
                // the hint number follows the new position.
                if (TextUtils.isEmpty(name.getText())) {
                    String hintMember = String.format(getString(R.string.member_div_hint), (i + 1));
                    name.setHint(hintMember);
                }

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment updatePosition");
        }
    }
}
