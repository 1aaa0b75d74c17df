/*
 * Splits a total amount evenly among members and lets the user override single shares, in two
 * views. Mode 1, reduce, shows one row per group of members whose amounts are equal. Mode 2,
 * detail, shows one row per member. initViews loads the count, saved members and total from the
 * presenter, builds the member list, gives everyone the even share, snapshots the list and renders
 * the reduce rows. Row listeners write edits back into members or groups only for the row that
 * matches focusedIndex. A remainder bar shows how far the entered shares fall short of or exceed
 * the total, and a mode-1 bus event restores the snapshot and redraws both views.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Chia đều số tiền cho các thành viên.
 */
public class EqualDivisionFragment extends BasePresenterFragment<DivisionCalculator> implements DivisionView{

    /**
     * Expected number of members, read from the presenter; initMemberList pads the list with
     * numbered placeholders up to this count.
     */
    public int memberCount;
    /**
     * Assigned only by newInstance; when it is null, initViews leaves memberCount at 0,
     * savedMembers empty and totalAmount at 0.
     */
    public DivisionInfo divisionInfo;
    /**
     * The amount being divided; every share, the remaining-share split and the remainder bar are
     * computed against it.
     */
    public double totalAmount;

    /**
     * The info is stored in a plain field rather than in arguments, so it is available to
     * initViews only on the instance created here.
     */
    public static EqualDivisionFragment newInstance(DivisionInfo divisionInfo) {
        EqualDivisionFragment equallyDivisionFragment = new EqualDivisionFragment();
        equallyDivisionFragment.divisionInfo = divisionInfo;
        return equallyDivisionFragment;
    }

    /**
     * Looked up in initViews; remainAmountView is bound to the toolbar_title id and shows the
     * remainder or overrun value.
     */
    public CustomTextView titleView;
    public ScrollView scrollView;
    public RadioGroup modeRadioGroup;
    public RadioButton reduceRadio, detailRadio;
    public LinearLayout detailContainer, reduceContainer, remainLayout;
    public CustomTextView remainAmountView, remainLabel;
    /**
     * Created from the activity in initViews and used by both render methods to inflate one row
     * per member or group.
     */
    public LayoutInflater inflater;

    /**
     * 1: chế độ gộp đều ; 2: chế độ chi tiết đều
     */
    public int mode = 1;

    /**
     * Keyed by String.valueOf(amount), so only members whose double amounts print identically
     * share a key, for example two members at 100000.0 share "100000.0". It is cleared before each
     * regrouping by showReduce and refreshData.
     */
    public HashMap<String, List<Member>> groupMap;
    /**
     * One entry per amount key; a group's position in this list equals its row's child index in
     * reduceContainer, which onReduceAmountChanged and saveReduceName rely on.
     */
    public List<DivisionGroup> groups;

    /**
     * Lưu index đang focus để không bị xử lí dữ liệu nhầm vị trí
     */
    public int focusedIndex;

    /**
     * Lưu lại danh sách member nhập tay, dùng cho init và refresh
     */
    public List<Member> members;
    /**
     * Members returned by the presenter; initMemberList splits them into named and alias lists and
     * numbers placeholders after them.
     */
    public List<Member> savedMembers;
    /**
     * Filled once in initViews with the same Member objects as members; refreshData copies them
     * back and then resets their amounts and edit flags, because edits made since have changed
     * those objects.
     */
    public List<Member> memberSnapshot;


    //region OVERRIDE SUPPER CLASS
    @Override
    public DivisionCalculator createPresenter() {
        // The presenter is only asked for the member count, the saved members and the total in
        // initViews.
        return new PercentDivisionPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_equally_division;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initViews(View view) {
        // The order below matters: the lists must exist before the presenter data is read, and
        // members must be built before any grouping, amount reset or rendering.
        try {
            remainAmountView = view.findViewById(R.id.toolbar_title);
            titleView = view.findViewById(R.id.tvTitle);
            CustomTextViewV2 tvQuantity = view.findViewById(R.id.tvQuantity);
            remainLabel = (CustomTextView) view.findViewById(R.id.tvRemainLabel);
            scrollView = view.findViewById(R.id.scrollView);
            modeRadioGroup = view.findViewById(R.id.modeRadioGroup);
            reduceRadio = view.findViewById(R.id.reduceRadio);
            detailRadio = (RadioButton) view.findViewById(R.id.detailRadio);
            remainLayout = (LinearLayout) view.findViewById(R.id.remainLayout);
            detailContainer = view.findViewById(R.id.detailContainer);
            reduceContainer = (LinearLayout) view.findViewById(R.id.reduceContainer);
            inflater = LayoutInflater.from(getActivity());

            groupMap = new HashMap<>();
            groups = new ArrayList<>();
            members = new ArrayList<>();
            savedMembers = new ArrayList<>();
            memberSnapshot = new ArrayList<>();

            // The remainder bar stays hidden until an amount edit produces a nonzero difference.
            remainLayout.setVisibility(View.GONE);

            // Without divisionInfo the fragment renders with no saved members and a zero total, so
            // only placeholders up to memberCount (0) would appear.
            if (divisionInfo != null) {
                memberCount = presenter.getMemberCount(divisionInfo);
                savedMembers = presenter.getMembers(divisionInfo);
                totalAmount = presenter.getTotalAmount(divisionInfo);
            }

            // check hiển thị tông tiền đã nhập
            tvQuantity.setText(CommonUtils.formatAmount(totalAmount));

            // khởi tạo danh sách thành viên
            initMemberList();

            // Grouping runs before the reset below, so groups are keyed by the amounts the members
            // carried from the presenter. The first reduce render still shows the even share
            // because firstBuild is true.
            buildReduceGroups();

            // Each member now holds totalAmount / members.size() and is unedited; for example,
            // 300000 over 3 members gives 100000 each.
            resetMemberAmounts();

            // The snapshot is taken after the reset, so refreshData always restores members in
            // this order.
            memberSnapshot.addAll(members);

            // đổ dữ liệu - gộp đều
            renderReduceItems();

            // listener chuyển mode
            bindModeListener();

            // Registration lets onEvent receive DivisionEvent; it is paired with the unregister in
            // onDestroy.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment fragmentGettingStarted");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the registration from initViews so the bus no longer delivers events to a
            // destroyed fragment.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment onDestroy");
        }
    }
    //endregion

    //region CLICK HANDLERS
    /**
     * Listener focus, listener change ô tiền
     */
    public final void bindMoneyListeners(CustomEditTextMoneyV2 edMoney, final int position) {
        // Each row's money field gets three listeners bound to its fixed row position, which is
        // also its child index in the container it was added to.
        try {
            // When the field finishes gaining focus, the row position becomes focusedIndex;
            // onAmountChanged ignores every other row.
            edMoney.setAfterFocusEditTextAmountListener(amontValue -> setFocusedIndex(position, amontValue));

            // Selecting the whole amount on focus makes typed digits replace the current value.
            edMoney.setiOnFocusChanged((v, hasFocus) -> selectAllOnFocus(edMoney, v, hasFocus));

            // Amount changes are forwarded with the bound position, so the handler can compare it
            // with focusedIndex.
            edMoney.amountChangeListener = (amontValue, moneyView) -> onAmountChanged(position, amontValue, moneyView);
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment listenerChange");
        }
    }

    private void onAmountChanged(int position, double amontValue, CustomEditTextMoneyV2 moneyView) {
        try {
            // A change reported for any row other than the focused one is dropped, so only the row
            // the user is editing updates member data.
            if (focusedIndex != position)
                return;

            // Mode 1 updates the group behind the row; any other mode updates a single member.
            if (mode == 1) {
                onReduceAmountChanged(position);
            } else {
                onDetailAmountChanged(position);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment changeData_Complated");
        }
    }

    private void setFocusedIndex(int position, CustomEditTextMoneyV2 amountView) {
        try {
            // This records which row the user is editing; the amount view argument is not needed
            // for that.
            focusedIndex = position;
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment onAfterFocus");
        }
    }

    /**
     * Xử lí Listener click các nút chuyển mode
     */
    public final void bindModeListener() {
        try {
            // Reads two theme attributes. Index 0 (uiThemeColor) is the unselected text color and
            // falls back to 0; index 1 (colorItem) is the selected color and falls back to
            // mode_text_selected.
            TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.uiThemeColor, R.attr.colorItem});
            int textColorUnSelet = a.getColor(0, 0);
            int textColotSelet = a.getColor(1, getResources().getColor(R.color.mode_text_selected));
            // The colors are read once here and captured by the lambda, so a theme change after
            // binding is not reflected.
            modeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onModeChecked(textColotSelet, textColorUnSelet, group, checkedId));
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment listenerButton");
        }
    }

    private void onModeChecked(int selectedColor, int unselectedColor, RadioGroup group, int checkedId) {
        // Each branch checks its own button, recolors both buttons, and then rebuilds the view for
        // the chosen mode.
        switch (checkedId) {
            case R.id.detailRadio:
                detailRadio.setChecked(true);
                detailRadio.setTextColor(selectedColor);
                reduceRadio.setTextColor(unselectedColor);
                // Gọi hàm xử lí tự tính toán số tiền cho mỗi thành viên

                showDetail();
                break;
            case R.id.reduceRadio:
                reduceRadio.setChecked(true);
                reduceRadio.setTextColor(selectedColor);
                detailRadio.setTextColor(unselectedColor);
                // Groups are recomputed from the current member amounts, so detail-mode edits
                // carry over.
                showReduce();
                break;

            default:
                break;
        }
    }

    private static void selectAllOnFocus(CustomEditTextMoneyV2 edMoney, View v, boolean hasFocus) {
        // Only gaining focus selects the text; losing focus leaves the selection alone.
        if (hasFocus)
            edMoney.editTextAmount.selectAll();
    }

    /**
     * Listener focus, listener change ô tên
     */
    public final void bindNameListeners(LinearLayout layout, CustomEdittext name, final int position) {
        // Focusing a name field also sets focusedIndex, so typing in it passes the check in
        // onTextChanged.
        name.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChanged(position, v, hasFocus));

        // The container passed in is the one the row was added to, so the save methods can find
        // the row's views by position.
        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text changes from non-focused rows are ignored, so only the edited row's name is
                // stored.
                if (focusedIndex != position)
                    return;
                if (mode == 1) {
                    // In reduce mode the name is stored on the group and on its first member.
                    saveReduceName(layout, position);
                } else {
                    saveDetailName(layout, position);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onNameFocusChanged(int position, View v, boolean hasFocus) {
        // Losing focus leaves focusedIndex unchanged, so it keeps pointing at the last focused
        // row.
        if (hasFocus)
            focusedIndex = position;
    }
    //endregion

    //region ACTUALLY DIVISION DATA
    /**
     * init danh sách người
     */
    public final void initMemberList() {
        // listMember collects named members to be sorted, and listHint collects alias-named
        // members and new placeholders. The final order is sorted named members first, then hinted
        // ones.
        try {
            List<Member> listHint, listCodeName, listMember;
            listHint = new ArrayList<>();
            listCodeName = new ArrayList<>();
            listMember = new ArrayList<>();

            // This is the number of members still missing compared with memberCount. The saved
            // members are always used, and numbered placeholders are created for any shortfall.
            int memberEmpty = memberCount - savedMembers.size();

            // Saved members with a null or empty name are skipped and do not appear in members.
            if (!savedMembers.isEmpty()) {
                for (Member member : savedMembers) {
                    if (!CommonUtils.isNullOrEmpty(member.getName())) {
                        // A name containing the alias text is treated as a placeholder name: it is
                        // copied into hintName so rows can show it as a hint instead of editable
                        // text.
                        String alias = getResources().getString(R.string.allocation_phase_alias);
                        if (member.getName().contains(alias)) {
                            member.setHintName(member.getName());
                            listHint.add(member);
                        } else {
                            listMember.add(member);
                        }
                    }
                }
            }
            // When memberCount is not above the saved count, no placeholders are made.
            if (memberEmpty > 0) {
                for (int i = 0; i < memberEmpty; i++) {
                    Member member = new Member();
                    // Placeholders are numbered after the saved members and have no name.
                    member.setHintName(String.format(getResources().getString(R.string.allocation_phase_hint_name), String.valueOf(savedMembers.size() + i + 1)));
                    // Placeholders start unedited and get a random UUID as id. For example, with 2
                    // saved members and a shortfall of 3, they are numbered 3, 4 and 5.
                    member.setEdit(false);
                    member.setId(UUID.randomUUID().toString());
                    listHint.add(member);
                }
            }

            // Sắp xếp lại list theo bảng chữ cái
            Collections.sort(listMember, memberNameComparator);

            // Named members come first, followed by alias and placeholder members in the order
            // they were added.
            members.addAll(listMember);
            members.addAll(listHint);
            members.addAll(listCodeName);
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment initListMember");
        }
    }

    /**
     * Gán lại trạng thái chưa edited và số tiền chia đều cho từng thành viên
     */
    public final void resetMemberAmounts() {
        // All members get the same share and are unedited again, so later share-of-remainder
        // calculations start from the even split.
        try {
            for (Member member : members) {
                member.setEdit(false);
                // amountPerMember divides by the current members.size(); for example, 250000 over
                // 4 gives 62500 for every member.
                member.setTotalAmount(amountPerMember());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment setEditPercentMember");
        }
    }

    /**
     * Khởi tạo lại list data
     */
    public final void refreshData() {
        // Restores the state initViews produced: snapshot members, even shares, no edits,
        // remainder hidden.
        try {
            remainLayout.setVisibility(View.GONE);
            // Setting firstBuild to true makes the next reduce render show the even share instead
            // of the stored group amounts.
            firstBuild = true;

            // Khởi tạo dữ liệu
            members.clear();
            groupMap.clear();
            groups.clear();
            // groupMap and groups were cleared first, so the delayed rebuild starts from empty
            // collections.
            members.addAll(memberSnapshot);

            // Gán lại tạm trạng thái chưa edited của người dùng
            resetMemberAmounts();

            // render reduce list
            new Handler().postDelayed(() -> rebuildDivisionList(), 100);

            // render detail list
            detailContainer.removeAllViews();
            // The detail rows are rebuilt at once even though their container's visibility is not
            // changed here.
            renderDetailItems();

            // The keyboard is closed because the rows that had focus have been replaced.
            CommonUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment setRefeshData");
        }
    }
    //endregion

    //region CLICK REFESH
    @Subscribe
    public void onEvent(DivisionMethodFragment.DivisionEvent eventBus) {
        try {
            // The event carries its own mode; only mode 1 triggers a refresh, whatever the
            // fragment's current mode is.
            if (eventBus.getMode() == 1) {
                refreshData();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment onEvent");
        }
    }

    //region SHOW DETAIL

    /**
     * Mode 2: Hiển thị ra toàn bộ thông tin của từng người.
     */
    public final void showDetail() {
        try {
            // The title and mode are set before the rows are rebuilt; both onAmountChanged and
            // onTextChanged branch on mode.
            titleView.setText(getResources().getString(R.string.allocation_phase_segragetion));

            mode = 2;
            // Đóng bàn phím nếu đang mở
            CommonUtils.hideKeyboard(getActivity());

            // Old rows are removed first, so each new row's child index equals its member
            // position.
            detailContainer.removeAllViews();
            renderDetailItems();

            reduceContainer.setVisibility(View.GONE);
            detailContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment showDetail");
        }
    }

    public final double amountPerMember() {
        double div;
        try {
            // Plain double division over the current list size, for example 300000 / 3 = 100000.
            div = totalAmount / members.size();
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment amountOneMember");
            div = 0.0;
        }
        return div;
    }

    /**
     * Hàm thêm các item chi tiết
     */
    public void renderDetailItems() {
        try {
            for (int i = 0; i < members.size(); i++) {
                // The tag records the row index the member was rendered at; the change handlers
                // process only members whose tag matches the position.
                members.get(i).setTag(i);
                View itemView = inflater.inflate(R.layout.item_equally_detail, detailContainer, false);

                TextView numberView = itemView.findViewById(R.id.tvOrderNumber);
                CustomEdittext name = itemView.findViewById(R.id.edMemberName);
                CustomEditTextMoneyV2 edMoney = itemView.findViewById(R.id.edMoney);
                edMoney.setScrollView(scrollView);

                // The number badge color cycles through COLORS: row 8 (i = 7) reuses COLORS[0].
                // The badge background is cast to GradientDrawable to recolor it.
                int index = i % COLORS.length;
                ((GradientDrawable) numberView.getBackground()).setColor(Color.parseColor(COLORS[index]));
                numberView.setText(String.valueOf(i + 1));
                String alias = getResources().getString(R.string.allocation_phase_alias);
                // Alias names are shown as an empty field with the hint, so the user types a fresh
                // name.
                if (members.get(i).getName().contains(alias)) {
                    name.setText("");
                    name.setHint(members.get(i).getHintName());
                } else {
                    name.setText(members.get(i).getName());
                }

                // Edited members keep their entered amount. Unedited members get (total - edited
                // sum) / (members - edited count); for example, total 300000 with one member
                // edited to 150000 among 3 gives 75000 each. The divisor is at least 1 here
                // because this member is unedited.
                if (members.get(i).isEdit()) {
                    // nếu là người đã edit => hiển thị số tiền hiện tại
                    edMoney.setValue(members.get(i).getTotalAmount());
                } else {
                    // A negative share, which occurs when edited amounts exceed the total, is
                    // shown as 0.
                    double amount = dividePerMember(totalAmount - totalAmountEditedMembers(), (members.size() - countEditedMembers()));
                    if (amount > 0)
                        edMoney.setValue(amount);
                    else
                        edMoney.setValue(0.0);
                }

                // Rows are appended in member order, so the detail container's child index matches
                // the member position used by the change handlers.
                detailContainer.addView(itemView);

                bindMoneyListeners(edMoney, i);
                bindNameListeners(detailContainer, name, i);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment addItemView");
        }
    }

    public final void onDetailAmountChanged(int position) {
        try {
            // The new amount is read from the row's money field rather than from the listener
            // argument, and the member is marked edited.
            Member memberChanged = members.get(position);

            if (memberChanged.getTag() == position) {
                CustomEditTextMoneyV2 edMoney = (CustomEditTextMoneyV2) detailContainer.getChildAt(position).findViewById(R.id.edMoney);
                memberChanged.setTotalAmount(edMoney.getAmontValue());
                memberChanged.setEdit(true);
            }

            // Every unedited member is redistributed. The share stays the same across the loop
            // because only unedited amounts change and they are excluded from the edited sum.
            // Example: total 300000, 3 members, member 0 edited to 200000, so the other two get
            // 50000 each.
            for (int idx = 0; idx < members.size(); idx++) {
                if (!members.get(idx).isEdit()) {
                    Member member = members.get(idx);
                    CustomEditTextMoneyV2 edMoney = (CustomEditTextMoneyV2) detailContainer.getChildAt(idx).findViewById(R.id.edMoney);

                    double amountNow = dividePerMember(totalAmount - totalAmountEditedMembers(), (members.size() - countEditedMembers()));

                    // When edited amounts exceed the total the share is negative, so unedited
                    // members are set to 0 in both the model and the field.
                    if (amountNow > 0) {
                        member.setTotalAmount(amountNow);
                        edMoney.setValue(amountNow);
                    } else {
                        member.setTotalAmount(0.0);
                        edMoney.setValue(0.0);
                    }
                }
            }

            // The overrun of all member amounts against the total, passed through
            // CommonUtils.round with 0.
            double remain = CommonUtils.round((totalAmountAllMembers() - totalAmount), 0);

            // With everyone edited, the bar compares the edited sum with the total. Otherwise
            // unedited members absorb any shortfall, so the bar shows only an overrun: for
            // example, one member edited to 400000 of 300000 gives an overrun of 100000.
            if (countEditedMembers() == members.size()) {
                showRemainAmount(totalAmountEditedMembers());
            } else {
                if (remain > 0)
                    showRemainAmount(totalAmountAllMembers());
                else
                    remainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getChildInLayout");
        }
    }

    public final void saveDetailName(LinearLayout layout, int position) {
        try {
            // The name is saved only when the member's tag matches the row, and it is read from
            // that row's name field in the given container.
            if (members.get(position).getTag() == position) {
                CustomEdittext tvName = (CustomEdittext) layout.getChildAt(position).findViewById(R.id.edMemberName);
                members.get(position).setName(tvName.getText().toString());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment addMemberNameDetail");
        }
    }
    //endregion

    //region SHOW REDUCE
    /**
     * Mode 1: Bỏ chế độ chi tiết đi, nhóm các các thành viên có số tiền chi tiêu giống nhau lại theo từng nhóm.
     */
    public final void showReduce() {
        try {
            // Rows, groups and the map are cleared, so the groups are rebuilt from the amounts the
            // members hold now. For example, members edited to equal amounts in detail mode fall
            // into one group.
            mode = 1;
            reduceContainer.removeAllViews();
            groups.clear();
            groupMap.clear();

            buildReduceGroups();
            renderReduceItems();

            reduceContainer.setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.GONE);

            CommonUtils.hideKeyboard(getActivity());
            titleView.setText(getResources().getString(R.string.allocation_phase_paying));
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment showReduce");
        }
    }

    /**
     * True on the first reduce render and after refreshData: rows then show the even share of the
     * unedited remainder instead of each group's stored amount. Every renderReduceItems call sets
     * it back to false.
     */
    public boolean firstBuild = true;

    /**
     * Xóa dữ liệu sau đó xử lí lại => vẽ lại layout
     */
    private void rebuildDivisionList() {
        // Runs from the delayed post in refreshData, after groups and groupMap were cleared there,
        // so grouping starts empty.
        buildReduceGroups();
        reduceContainer.removeAllViews();
        renderReduceItems();
    }

    /**
     * Màu nền của số thứ tự
     */
    public static final String[] COLORS = {
            "#ef5362", "#fe6d4b", "#ffbe39", "#90c357", "#00aff0", "#9b7be8", "#ae6eba"
    };

    public void renderReduceItems() {
        try {
            for (int i = 0; i < groups.size(); i++) {
                // Each group's index is set to its row position; onReduceAmountChanged and
                // saveReduceName check it before using the group.
                groups.get(i).setIndex(i);
                View v = inflater.inflate(R.layout.item_equally_reduce, reduceContainer, false);
                CustomTextView title = v.findViewById(R.id.tvPeopleCount);
                TextView name = (CustomTextView) v.findViewById(R.id.tvMemberNames);
                TextView numberView = (CustomTextViewV2) v.findViewById(R.id.tvOrderNumber);
                ImageView viewNumberMore = v.findViewById(R.id.viewNumberMore);
                CustomEditTextMoneyV2 edMoney = v.findViewById(R.id.edMoney);
                CustomEdittext edName = v.findViewById(R.id.edMemberName);

                edMoney.setScrollView(scrollView);

                int index = i % COLORS.length;
                // With firstBuild set, every row shows the same value, for example 100000 for
                // 300000 over 3 unedited members. Otherwise the row shows the group's per-member
                // amount.
                if (firstBuild) {
                    double amount = dividePerMember(totalAmount - totalAmountEditedMembers(), (members.size() - countEditedMembers()));
                    edMoney.setValue(amount);
                } else {
                    edMoney.setValue(groups.get(i).getAmount());
                }

                // Every rendered group is flagged edited.
                groups.get(i).setEdited(true);

                // This local list shadows the field and holds only this group's members; the cast
                // works because groupMembersByAmount stores ArrayList instances.
                ArrayList<Member> members = (ArrayList<Member>) groups.get(i).getMembers();

                // A multi-member row shows a people count and the joined names, and hides the name
                // field, so only single-member rows can rename.
                if (members.size() > 1) {
                    String memberNams = joinMemberNames(members);

                    title.setVisibility(View.VISIBLE);
                    title.setText(String.format(getResources().getString(R.string.allocation_phase_people_pay), String.valueOf(members.size())));
                    name.setText(memberNams);
                    name.setVisibility(View.VISIBLE);
                    edName.setVisibility(View.GONE);
                    viewNumberMore.setVisibility(View.VISIBLE);
                } else {
                    String alias = getResources().getString(R.string.allocation_phase_alias);
                    // A single member with an alias name gets an empty field plus its hint, as in
                    // detail rows.
                    if (members.get(0).getName().contains(alias)) {
                        edName.setText("");
                        edName.setHint(members.get(0).getHintName());
                    } else {
                        edName.setText(members.get(0).getName());
                    }

                    // The order number is set only for single-member rows.
                    numberView.setText(String.valueOf(i + 1));
                    title.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                    edName.setVisibility(View.VISIBLE);
                    viewNumberMore.setVisibility(View.GONE);
                }

                reduceContainer.addView(v);

                // The listeners use i, which matches both the group's index and the row's child
                // index in reduceContainer.
                bindMoneyListeners(edMoney, i);
                bindNameListeners(reduceContainer, edName, i);
            }
            // After the first full pass, later reduce renders show stored group amounts.
            firstBuild = false;
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment addItemView");
        }
    }

    public final String joinMemberNames(ArrayList<Member> members) {
        StringBuilder memberNams = new StringBuilder();
        try {
            // Empty names fall back to hintName, and ", " separates entries except after the last.
            // For example, names "A", empty with hint "H2", and "C" give "A, H2, C".
            for (int j = 0; j < members.size(); j++) {
                Member member = members.get(j);
                if (!CommonUtils.isNullOrEmpty(member.getName())) {
                    if (j == members.size() - 1) {
                        memberNams.append(member.getName());
                    } else {
                        memberNams.append(member.getName()).append(", ");
                    }
                } else {
                    if (j == members.size() - 1) {
                        memberNams.append(member.getHintName());
                    } else {
                        memberNams.append(member.getHintName()).append(", ");
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getNameInListMember");
        }

        return memberNams.toString();
    }

    /**
     * Gọi xử lí tính toán lại số tiền của từng group.
     */
    public final void onReduceAmountChanged(int position) {
        try {
            // The group at this position is used only if its index still matches the row.
            if (groups.get(position).getIndex() == position) {
                View viewChild = reduceContainer.getChildAt(position);
                // The value entered is per member: every member in the group gets the full value,
                // not a split of it, and each is marked edited.
                double value = ((CustomEditTextMoneyV2) viewChild.findViewById(R.id.edMoney)).getAmontValue();

                List<Member> memberInTag = groups.get(position).getMembers();
                if (memberInTag.size() > 1) {
                    for (Member member : memberInTag) {
                        if (value > 0)
                            member.setTotalAmount(value);
                        else
                            member.setTotalAmount(0.0);

                        member.setEdit(true);
                    }
                } else {
                    if (value > 0)
                        memberInTag.get(0).setTotalAmount(value);
                    else
                        memberInTag.get(0).setTotalAmount(0.0);

                    memberInTag.get(0).setEdit(true);
                }

                // Zero or negative input is stored as 0 on the group as well as on its members.
                if (value > 0)
                    groups.get(position).setAmount(value);
                else
                    groups.get(position).setAmount(0.0);

                // The remainder uses each group's amount times its size. Example: total 300000, a
                // group of 2 at 100000 and a single set to 150000 gives 350000, shown as 50000
                // over.
                showRemainAmount(totalAmountReduce());

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getChildInLayoutReduce");
        }
    }

    public final void saveReduceName(LinearLayout layout, int position) {
        try {
            // Only single-member rows show a name field, so the name is written to the group and
            // to its one member.
            if (groups.get(position).getIndex() == position) {
                CustomEdittext tvName = (CustomEdittext) layout.getChildAt(position).findViewById(R.id.edMemberName);
                groups.get(position).setName(tvName.getText().toString());
                groups.get(position).getMembers().get(0).setName(tvName.getText().toString());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment addMemberNameDetail");
        }
    }

    /**
     * The sum of every member's amount, edited or not; the detail handler compares it with the
     * total.
     */
    public final double totalAmountAllMembers() {
        double amount = 0;
        try {
            for (Member member : members) {
                amount += member.getTotalAmount();
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment totalAmountMember");
        }
        return amount;
    }

    /**
     * Sums only edited members; together with countEditedMembers it gives the remaining total and
     * member count that the share formula splits.
     */
    public final double totalAmountEditedMembers() {
        double amount = 0;
        try {
            for (Member member : members) {
                if (member.isEdit()) {
                    amount += member.getTotalAmount();
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment totalAmountMember");
        }
        return amount;
    }

    public final double totalAmountReduce() {
        double amount = 0;
        try {
            for (DivisionGroup groupItem : groups) {
                // Each group's amount is per member, so it is multiplied by the group size.
                amount += groupItem.getAmount() * groupItem.getMembers().size();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getTotalAmountReduce");
        }
        return amount;
    }

    public final int countEditedMembers() {
        // The number of members with the edit flag set; subtracted from members.size() it gives
        // the divisor for the unedited share.
        int count = 0;
        try {
            for (Member member : members) {
                if (member.isEdit())
                    count++;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment countMemberAdvance");
        }

        return count;
    }

    public final void showRemainAmount(double amountChanged) {
        try {
            // Positive means part of the total is unassigned, shown in blue as remained. Negative
            // means the shares exceed the total, shown as an absolute value in red as over.
            // Exactly 0 hides the bar.
            double amount = totalAmount - amountChanged;
            if (amount > 0) {
                remainLayout.setVisibility(View.VISIBLE);
                remainAmountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_clear));
                remainAmountView.setText(CommonUtils.formatAmount(Math.abs(amount)));
                remainLabel.setText(getResources().getString(R.string.allocation_phase_remained_amount));
            } else if (amount < 0) {
                remainLayout.setVisibility(View.VISIBLE);
                remainAmountView.setText(CommonUtils.formatAmount(Math.abs(amount)));
                remainLabel.setText(getResources().getString(R.string.allocation_phase_over_amount));
                remainAmountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_text));
            } else {
                remainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment showRemainAmount");
        }
    }

    /**
     * Hàm tính tiền chung
     */
    public final double dividePerMember(double totalAmount, int memberNumber) {
        // Plain division; callers pass the remaining total and the remaining member count.
        return totalAmount / memberNumber;
    }
    //endregion

    //region GROUP MEMBER
    /**
     * Nhóm các member có cùng số tiền chi tiêu lại.
     */
    public final void buildReduceGroups() {
        try {
            // Fills groupMap from the current member amounts; callers clear groups and groupMap
            // first, because groups are appended here.
            groupMembersByAmount();

            List<String> keys = new ArrayList<>(groupMap.keySet());

            for (int i = 0; i < keys.size(); i++) {
                // Each key string is parsed back to the double amount that becomes the group's
                // per-member amount.
                ArrayList<Member> memberInKey = (ArrayList<Member>) groupMap.get(keys.get(i));
                if (memberInKey.size() == 1) {
                    // A single-member group is named after its member; a multi-member group gets a
                    // null name, which the name comparator treats as equal to any group.
                    DivisionGroup divisionInfoDetail = new DivisionGroup(Double.parseDouble(keys.get(i)), memberInKey, memberInKey.get(0).getName());
                    groups.add(divisionInfoDetail);
                } else {
                    DivisionGroup divisionInfoDetail = new DivisionGroup(Double.parseDouble(keys.get(i)), memberInKey, null);
                    groups.add(divisionInfoDetail);
                }
            }

            // Groups are first ordered by member count, then the size-ordered list is sorted again
            // with the name comparator.
            Collections.sort(groups, groupSizeComparator);
            Collections.sort(groups, groupNameComparator);
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getDataByReduce");
        }
    }

    public final void groupMembersByAmount() {
        try {
            if (members != null && members.size() > 0) {
                for (Member member : members) {
                    // String.valueOf(amount) is the grouping key, so amounts that differ in any
                    // printed digit land in separate groups.
                    if (groupMap.containsKey(String.valueOf(member.getTotalAmount()))) {
                        groupMap.get(String.valueOf(member.getTotalAmount())).add(member);
                    } else {
                        ArrayList<Member> members = new ArrayList<>();
                        members.add(member);
                        groupMap.put(String.valueOf(member.getTotalAmount()), members);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getDataByReduce");
        }
    }

    /**
     * One reduce row. amount is the per-member value, and members is the same list stored in
     * groupMap. name is set only for single-member groups, and index is the row position assigned
     * at render time.
     */
    public static class DivisionGroup {
        public int index;
        public boolean edited;
        public double amount;
        public List<Member> members;
        public String name;

        /**
         * index and edited keep their defaults (0 and false) until renderReduceItems sets them.
         */
        public DivisionGroup(double amount, List<Member> members, String name) {
            this.amount = amount;
            this.members = members;
            this.name = name;
        }

        public double getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public int getIndex() {
            return index;
        }

        public List<Member> getMembers() {
            return members;
        }


        public void setEdited(boolean edited) {
            this.edited = edited;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public List<Member> getDisplayMembers() {
        List<Member> members = new ArrayList<>();
        try {
            // In mode 1 members are collected group by group in row order. Otherwise the field
            // list itself is returned, not a copy.
            if (mode == 1) {
                members = getAllMembersFromGroups();
            } else {
                members = this.members;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getDataToItemView");
        }

        return members;
    }

    public final ArrayList<Member> getAllMembersFromGroups() {
        ArrayList<Member> memberResult = new ArrayList<>();
        try {
            // The result follows group order, not the order in members.
            for (DivisionGroup divisionInfoDetail : groups) {
                memberResult.addAll(divisionInfoDetail.getMembers());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment getListMemberFromListMemberDivide");
        }

        return memberResult;
    }
    //endregion

    //region COMPARE
    public Comparator<DivisionGroup> groupNameComparator = (b1, b2) -> compareGroupsByName(b1, b2);

    private static int compareGroupsByName(DivisionGroup b1, DivisionGroup b2) {
        int compare = 0;
        try {
            // A group with a null or empty name, which every multi-member group has, compares as 0
            // against any other group.
            if (CommonUtils.isNullOrEmpty(b1.getName()) || CommonUtils.isNullOrEmpty(b2.getName()))
                return compare;

            // The normalized first-member names are compared first; only when b1 comes earlier is
            // the raw name comparison returned, and in every other case the result stays 0.
            if (CommonUtils.normalizeText(b1.getMembers().get(0).getName()).compareTo(CommonUtils.normalizeText(b2.getMembers().get(0).getName())) < 0) {
                compare = b1.getMembers().get(0).getName().compareTo(b2.getMembers().get(0).getName());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment compare");
        }
        return compare;
    }

    /**
     * Orders groups by member count, smallest first.
     */
    public Comparator<DivisionGroup> groupSizeComparator = (b1, b2) -> compareGroupsBySize(b1, b2);

    private static int compareGroupsBySize(DivisionGroup b1, DivisionGroup b2) {
        try {
            // Integer.compare is mapped onto -1, 0 or 1.
            int size = Integer.compare(b1.getMembers().size(), b2.getMembers().size());
            if (size > 0) {
                return 1;
            } else if (size < 0) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment compare");
        }
        return 0;
    }

    /**
     * Sorts named members in initMemberList.
     */
    public Comparator<Member> memberNameComparator = (member, member1) -> compareMembersByName(member, member1);

    private static int compareMembersByName(Member member, Member member1) {
        int compare = 0;
        try {
            // Members with a null or empty name compare as 0.
            if (CommonUtils.isNullOrEmpty(member.getName()) || CommonUtils.isNullOrEmpty(member1.getName()))
                return compare;

            // A raw name comparison is returned only when the normalized names put the first
            // member earlier; otherwise the result is 0.
            if (CommonUtils.normalizeText(member.getName()).compareTo(CommonUtils.normalizeText(member1.getName())) < 0) {
                compare = member.getName().compareTo(member1.getName());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EquallyDivisionFragment compare");
        }

        return compare;
    }

    /**
     * Touch listener for edit fields; its target view must be a CustomEdittext because of the cast
     * when showing the keyboard.
     */
    public View.OnTouchListener touchListener = (v, event) -> onEditTouch(v, event);

    private boolean onEditTouch(View v, MotionEvent event) {
        try {
            EditText edittext = (EditText) v;
            int inType = edittext.getInputType();
            // The touch is forwarded while the field has no input type, and the original type is
            // restored right after.
            edittext.setInputType(InputType.TYPE_NULL);
            edittext.onTouchEvent(event);
            edittext.setInputType(inType);
            // All text is selected and the keyboard is opened through CommonUtils; returning true
            // consumes the event, and any failure returns false.
            edittext.selectAll();
            CommonUtils.showKeyboard(getActivity(), (CustomEdittext) v);
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e, "PercentDivisionFragment onTouch");
            return false;
        }
    }
    //endregion
}
