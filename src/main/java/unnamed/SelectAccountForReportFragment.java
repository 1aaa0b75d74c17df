/*
 * Shows a searchable, checkable list of accounts grouped under AccountTypeTitle headers, where the
 * user chooses which accounts feed a report; the choice is posted as a ReportSelectionEvent on
 * EventBus. newInstance stores the incoming selection in fields and arguments, and onCreate
 * restores them only on recreation. fetchData hands them to the presenter, whose results come back
 * through setAccountList or onSelectionChanged. Row clicks, header checkboxes and the select-all
 * row each change selection flags on the adapter's items, then re-sync the select-all checkbox and
 * the selected-count label. Saving reads presenter.getAccounts() rather than the adapter's items.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountTypeTitle;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomSearchBolder;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import org.greenrobot.eventbus.EventBus;
import androidx.core.widget.CompoundButtonCompat;
import vn.com.cyretro.misafinancialbook.R;

@SuppressLint("NonConstantResourceId")
public class SelectAccountForReportFragment extends BaseListFragment<Account, SelectAccountPresenter> implements AccountListCallback, View.OnClickListener, OnCheckChangedListener {
    public AppCompatCheckBox selectAllCheckBox;
    public LinearLayout selectAllLayout;
    public CustomTextViewV2 saveButton;
    public RelativeLayout emptyLayout;
    public CustomSearchBolder searchView;
    public ArrayList<Account> accounts;
    public AddAccountListener addAccountListener;
    public CustomViewInputDetail addAccountInput;
    /**
     * Passed with accounts to presenter.loadData; it is read only at load time.
     */
    public boolean selectAll;

    /**
     * boolean thể hiện có ẩn phần  hướng dẫn sử dụng hay không
     */
    public boolean hideGuide;
    public TextView selectedCountText;
    public GuideView guideView;

    /**
     * Replaces the default warning shown when Save finds no selected account; set through
     * setEmptyMessage.
     */
    public String emptyMessage;
    /**
     * Copied unchanged into each ReportSelectionEvent posted on save.
     */
    public String reportType;

    /**
     * Argument keys shared by newInstance (write) and onCreate (read).
     */
    private static final String ARG_ACCOUNTS = "accounts";
    private static final String ARG_SELECT_ALL = "selectAll";
    private static final String ARG_REPORT_TYPE = "reportType";

    /**
     * State goes into fields and also into the Bundle, so accounts, selectAll and reportType are
     * restored if the system recreates the fragment.
     */
    public static SelectAccountForReportFragment newInstance(boolean selectAll, ArrayList<Account> accounts, String reportType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACCOUNTS, accounts);
        args.putBoolean(ARG_SELECT_ALL, selectAll);
        args.putString(ARG_REPORT_TYPE, reportType);
        SelectAccountForReportFragment fragment = new SelectAccountForReportFragment();
        fragment.accounts = accounts;
        fragment.selectAll = selectAll;
        fragment.reportType = reportType;
        fragment.setArguments(args);
        return fragment;

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // On first creation the fields already hold what newInstance set. After the system
        // recreates the fragment those fields are back at their defaults, so they are reloaded
        // from the arguments.
        if (savedInstanceState != null && args != null) {
            accounts = (ArrayList<Account>) args.getSerializable(ARG_ACCOUNTS);
            selectAll = args.getBoolean(ARG_SELECT_ALL);
            reportType = args.getString(ARG_REPORT_TYPE);
        }
    }

    /**
     * item click
     */
    @Override
    public void onItemClick(Account accountItem, int position) {
        try {
            // Excluded accounts only get a warning. This method does not change the clicked
            // account's own flag; updateSelectAllState reads each item's isSelected as it stands
            // when called.
            if (!(accountItem instanceof AccountTypeTitle)) { // chi cho chon neu chi la tai khoan
                if (accountItem.isExcludeReport()) {
                    CommonUtils.showWarningDialog(getActivity(), getString(R.string.msg_cannot_select_acccount));
                } else {
                    updateSelectAllState(accountItem);
                }
                updateSelectedCount();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment showFormDetail");
        }
    }

    /**
     * Cập nhật hiển thị số tài khoản đã được chọn *
     */
    @SuppressLint("StringFormatMatches")
    public final void updateSelectedCount() {
        try {
            /*  Lấy ra số tài khoản được lựa chọn, không tính tiêu đề
                    nhóm */
            int selectedCount = 0;
            if (adapter.getItems() != null) {
                for (Account accountItem :
                        adapter.getItems()) {
                    // A row counts only if it is a real account rather than a header, is selected
                    // and is of TYPE_TOTAL; excluded accounts are not filtered out here.
                    if (!(accountItem instanceof AccountTypeTitle) &&
                            accountItem.isSelected() &&
                            accountItem.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL) {
                        selectedCount++;
                    }
                }
            }

            /*  Hiển thị số lượng tài khoản đã được lựa chọn*/
            if (selectedCount > 0) {
                selectedCountText.setVisibility(View.VISIBLE);
                selectedCountText.setText(String.format(getString(R.string.selected_accounts_count_report), String.valueOf(selectedCount)));
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                selectedCountText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment updateSelectNumber");
        }
    }


    @Override
    public void initViews(View view) {
        try {
            // Guards the isEmpty check further down when no list was passed in.
            if (accounts == null) accounts = new ArrayList<>();

            selectedCountText = view.findViewById(R.id.txtSelectedCount);
            selectAllCheckBox = view.findViewById(R.id.checkboxSelectAll);
            selectAllLayout = view.findViewById(R.id.selectAllLayout);
            emptyLayout = view.findViewById(R.id.emptyLayout);
            addAccountInput = view.findViewById(R.id.addAccountInput);
            saveButton = view.findViewById(R.id.btnSaveV2);
            TextView txtGuideDetail=view.findViewById(R.id.txtGuideDetail);
            guideView = view.findViewById(R.id.guideView);
            searchView = view.findViewById(R.id.searchView);
            searchView.setValueChangedListener(searchListener);
            searchView.editText.setOnEditorActionListener(editorActionListener);
            txtGuideDetail.setText(Html.fromHtml(getString(R.string.msg_guide_select_account_for_report)));


            setupEmptyViewListener();

            // Reads two theme colours; the TypedArray is recycled right after the reads, and it
            // must not be read after that.
            TypedArray a = getActivity().obtainStyledAttributes(new int[]{
                    R.attr.colorControlActivated, // Màu kích hoạt của checkbox
                    R.attr.colorControlNormal     // Màu bình thường của checkbox
            });

            // Lấy giá trị màu từ TypedArray
            int fallbackColor = getResources().getColor(R.color.cursor_color);
            // Index 1 is colorControlNormal in the attribute array above; grey_B0 is used when the
            // theme does not define it.
            int checkboxActivatedColor = a.getColor(1, getResources().getColor(R.color.grey_B0));

            // Giải phóng TypedArray
            a.recycle();

            // ColorStateList takes the first state set that matches, and the empty set matches
            // every state, so the checked entry must stay first or it would never apply.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // Trạng thái được chọn
                    new int[]{}                             // Trạng thái không được chọn
            };

            int[] colors = new int[]{
                    checkboxActivatedColor,    // Màu khi được chọn
                    fallbackColor       // Màu khi không được chọn
            };

            // Áp dụng ColorStateList cho CheckBox
            CompoundButtonCompat.setButtonTintList(selectAllCheckBox, new ColorStateList(states, colors));
            // An empty incoming selection starts with select-all ticked.
            if (accounts.isEmpty()) {
                selectAllCheckBox.setChecked(true);
            }
            selectAllLayout.setOnClickListener(this);
            if (hideGuide) {
                guideView.setVisibility(View.GONE);
            } else {
                guideView.setVisibility(View.VISIBLE);
            }
            //Sự kiện nút lưu
            saveButton.setOnClickListener(this);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment fragmentGettingStarted");
        }
    }


    @Override
    public void setupToolbar(@NonNull CustomToolbarV2 toolbarV2) {
        super.setupToolbar(toolbarV2);
        // The toolbar's right button goes through onClick to onClickSave, the same path as
        // btnSaveV2.
        toolbarV2.setOnclickRightButton(this);
        toolbarV2.setImageDrawableVisible(false);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_all_account;
    }

    @Override
    public void fetchData() {
        try {
            //bản ghi được truyền từ màn trước vào
            presenter.loadData(selectAll, accounts);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment excuteLoadData");
        }
    }

    @Override
    public SelectAccountPresenter createPresenter() {
        return new SelectAccountPresenterImpl(this);
    }

    @Override
    public BaseRecyclerAdapter<Account> createAdapter() {
        // The fragment passes itself as the row-click handler through this::onItemClick and as the
        // adapter's two other listener parameters.
        return new SelectedMultiAccountAdapter(getContext(), this::onItemClick, this, this);
    }

    /**
     * Call back khi check vào checkBox trên *
     *
     * @param position              vị trí bản ghi
     * @param onChangeCheckboxOnTop check box trên
     */
    @Override
    public void onCheckedChanged(int position, boolean onChangeCheckboxOnTop) {
        try {
            // The presenter returns the updated list, which is re-rendered before select-all is
            // recomputed from getAdapterItems().
            List<Account> accountsItems = presenter.updateDataList(adapter.getItems(), position, onChangeCheckboxOnTop);
            afterLoadedDataSuccess(accountsItems);
            // Select-all stays ticked only if every TYPE_TOTAL account that is not excluded is
            // selected; the loop stops at the first unselected one, and with no such account it
            // stays true.
            boolean isSelectAll = true;
            for (Account account : getAdapterItems()) {
                if (account.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL && !account.isExcludeReport()) {
                    isSelectAll = account.isSelected();
                    if (!isSelectAll) {
                        break;
                    }
                }
            }
            selectAllCheckBox.setChecked(isSelectAll);
            updateSelectedCount();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment onChangeCheckboxOnTitle");
        }
    }

    @Override
    public void setAccountList(ArrayList<Account> accounts) {
        try {
            if (accounts != null && !accounts.isEmpty()) {
                // Set visibility cho view
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.VISIBLE);
                // Ẩn phần chọn tất cả khi không có tài khoản nào được phép chọn
                int countAccount = 0;
                for (Account account : accounts) {
                    if (!(account instanceof AccountTypeTitle)) {
                        if (account.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL && !account.isExcludeReport()) {
                            countAccount++;
                        }
                    }
                }
                // With no selectable account, both the guide and the select-all row are hidden,
                // e.g. a list holding only headers and excluded accounts.
                if (countAccount == 0) {
                    guideView.setGuideVisible(false);
                    selectAllLayout.setVisibility(View.GONE);
                } else {
                    guideView.setGuideVisible(true);
                    selectAllLayout.setVisibility(View.VISIBLE);
                }
                setAccountsAndRefresh(this, accounts);

            } else {
                // A null or empty result renders an empty list and shows the empty layout in place
                // of the list and select-all row.
                afterLoadedDataSuccess(new ArrayList<>());

                // Set visibility cho view
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                selectAllLayout.setVisibility(View.GONE);
                guideView.setGuideVisible(false);
            }
            // Runs in both branches so the label matches what is now shown.
            updateSelectedCount();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment  onLoadDataDone");
        }
    }

    @Override
    public void onClick(View v) {
        // Switching on resource IDs is why NonConstantResourceId is suppressed on the class.
        switch (v.getId()) {
            case R.id.addAccountInput:
                if (addAccountListener != null) {
                    addAccountListener.onAddAccount();
                }
                break;
            case R.id.selectAllLayout:
                //Thực hiện check toàn bộ các tài khoản
                onCheckAllClicked();
                break;
            // The toolbar's right button and the save button share one action.
            case R.id.btnRightToolbar:
            case R.id.btnSaveV2:
                //click nút lưu
                onClickSave();
                break;
            default:
                break;
        }
    }

    /**
     * update lại tài khoản đc chọn cho adapter
     */
    @Override
    public void onSelectionChanged(ArrayList<Account> accounts) {
        // Skipped when the fragment is detached. runOnUiThread runs the update at once if already
        // on the main thread; otherwise it queues it there.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAccountsAndRefresh(SelectAccountForReportFragment.this, accounts);
                    refreshSelectedCount(SelectAccountForReportFragment.this);

                }
            });
        }
    }

    /**
     * kiểm tra xem tất cả tài khoản có đc chọn không/
     * Nếu hết thì thì tick chọn vào tất cả/
     * không thì bỏ tick
     */
    public final void updateSelectAllState(Account account) {
        try {
            // Three passes over the adapter items. The first checks whether every selectable
            // account is selected. The second checks whether every selectable account in the
            // clicked account's category is selected. The third gives that second result to the
            // header whose getTypeGroup equals the category.
            boolean hasSelectAll = true;

            for (Account accountItem:getAdapterItems()) {
                if (accountItem.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL && !accountItem.isExcludeReport()) {
                    if (!accountItem.isSelected()) {
                        hasSelectAll = false;
                        break;
                    }
                }
            }


            boolean checkedGroupAccount=true;
            // truong hop khi click vao tai khoan
            for (Account adapterItem :getAdapterItems()) {
                // kiem tra tai khoan
                if (adapterItem.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL &&
                        !adapterItem.isExcludeReport() && adapterItem.isSelected() == false && adapterItem.getAccountCategoryID()==account.getAccountCategoryID()) {
                    checkedGroupAccount=false;
                    break;
                }
            }
            // neu click vao tai khoan thi cap nhat tieu de nhom


                for (Account adapterItem : getAdapterItems()) {
                    // Only the first matching header is updated, because the break stops after it.
                    if (adapterItem instanceof AccountTypeTitle && ((AccountTypeTitle) adapterItem).getTypeGroup() == account.getAccountCategoryID()) {
                        ((AccountTypeTitle) adapterItem).setChecked(checkedGroupAccount);
                        break;
                    }
                }

            // Re-renders the items so the updated header tick shows, then syncs select-all.
            afterLoadedDataSuccess(getAdapterItems());
            selectAllCheckBox.setChecked(hasSelectAll);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment checkSelectAllAccount");
        }
    }

    public final void onCheckAllClicked() {
        try {
            // The new state is the inverse of the checkbox, so the checkbox's current tick decides
            // the toggle, whatever the rows hold.
            boolean newSelectAllState = !selectAllCheckBox.isChecked();

            // Cập nhật checkbox "Select All"
            selectAllCheckBox.setChecked(newSelectAllState);

            // Chọn / bỏ chọn tài khoản con và tiêu đề nhóm
            for (Account account : getAdapterItems()) {
                // Excluded accounts keep their state; continue stops a TYPE_TOTAL row from also
                // being handled as a header below.
                if (account.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL && !account.isExcludeReport()) {
                    account.setSelected(newSelectAllState);
                    continue;
                }
                // Headers are the rows that are AccountTypeTitle and have display type
                // TYPE_ACCOUNT.
                if (account.getDisplayType() == SelectedMultiAccountAdapter.TYPE_ACCOUNT && account instanceof AccountTypeTitle) {
                    ((AccountTypeTitle) account).setChecked(newSelectAllState);
                }
            }


            // Cập nhật số tài khoản đã chọn
            updateSelectedCount();

            // Cập nhật lại danh sách
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment doCheckAllAccount");
        }
    }

    /**
     * Lưu danh sách tài khoản đã chọn *
     */
    public void onClickSave() {
        try {
            // numberSelected counts every TYPE_TOTAL account, selected or not, excluded ones
            // included; accounts collects only the selected ones.
            ArrayList<Account> accounts = new ArrayList<>();
            int numberSelected = 0;
            if (presenter.getAccounts() != null) {
                for (Account account :
                        presenter.getAccounts()) {
                    if (account.getDisplayType() == SelectedMultiAccountAdapter.TYPE_TOTAL) {
                        if (account.isSelected()) {
                            accounts.add(account);
                        }
                        numberSelected += 1;
                    }
                }
            }
            // With nothing selected, a warning is shown (emptyMessage when set) and no event is
            // posted.
            if (accounts.isEmpty()) {
                String emptyMessage = getString(R.string.empty_account);
                String message= !CommonUtils.isNullOrEmpty(this.emptyMessage)? this.emptyMessage : emptyMessage;
                CommonUtils.showWarningDialog(getActivity(), message);
            } else {
                /*
                 * Trường hợp chọn tất cả tài khoản *
                 */
                    if (accounts.size() == numberSelected) {
                        // When every TYPE_TOTAL account is selected, the event carries null
                        // instead of the list: 5 of 5 posts null, while 4 of 5 posts those 4. An
                        // unselected excluded account therefore forces the explicit list.
                        EventBus.getDefault().post(new ReportSelectionEvent(null, reportType));
                    }
                    else {

                        EventBus.getDefault().post(new ReportSelectionEvent(accounts, reportType));
                    }

                // With the guide hidden, the screen stays open after posting.
                if (!hideGuide) {
                    onBack();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectAccountForReportFragment onClickSave");
        }
    }


    public boolean hasSearchText() {
        // True when the search box holds at least one character.
        return !TextUtils.isEmpty(searchView.getText());
    }

    public interface AddAccountListener {
        void onAddAccount();
    }

    /**
     * Posted by onClickSave; accounts is null when every TYPE_TOTAL account was selected.
     */
    public static class ReportSelectionEvent {
        public ArrayList<Account> accounts;
        public String reportType;

        public ReportSelectionEvent(ArrayList<Account> accounts, String reportType) {
            this.accounts = accounts;
            this.reportType = reportType;
        }

        public ArrayList<Account> getAccounts() {
            return accounts;
        }

        public String getReportType() {
            return reportType;
        }
    }

    public CustomSearchBolder.OnValueChangedListener searchListener = new CustomSearchBolder.OnValueChangedListener() {
        @Override
        public void onValueChanged(String s) {
            // The select-all row is hidden while the search text is non-empty and shown again when
            // it becomes empty.
            if (!s.isEmpty()) {
                selectAllLayout.setVisibility(View.GONE);
            } else {
                selectAllLayout.setVisibility(View.VISIBLE);
            }
            /* Tìm kiếm tài khoản */
            presenter.onSearch(s);

        }

        // Clearing runs an empty search without touching the select-all row.
        @Override
        public void onClear() {
            /* Reset lại Search Account */
            presenter.onSearch("");
        }
    };
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Enter or Done hides the keyboard through searchView; Done or Next also runs the two
            // other hide helpers, so Done triggers all three.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE)
            {
                CommonUtils.hideSoftKeyboard(searchView);
            }
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
            {
                // đóng giả lập
                CommonUtils.hideKeyboardInputDevice(searchView);
                // đóng phần cứng
                CommonUtils.hideKeyboard(getActivity());
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    };
    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    /**
     * Hiển thị account danh sách và refresh *
     */
    public static void setAccountsAndRefresh(SelectAccountForReportFragment fragment, List<Account> accounts) {
        // Static helpers that take the fragment explicitly; setAccountList and the Runnable in
        // onSelectionChanged use them.
        fragment.afterLoadedDataSuccess(accounts);
    }


    /**
     * Cập nhật hiển thị số tài khoản đã được chọn *
     */
    public static void refreshSelectedCount(SelectAccountForReportFragment fragment) {
        fragment.updateSelectedCount();
    }

    /**
     * The keyboard is hidden both when an interaction with recyclerView begins and when
     * it ends.
     */
    public final void setupEmptyViewListener() {
        recyclerView.addOnScrollListener(new KeyboardListener() {
            @Override
            public void onScrollUp() {
                CommonUtils.hideKeyboardInputDevice(searchView);
            }

            @Override
            public void onScrollDown() {
                CommonUtils.hideKeyboardInputDevice(searchView);
            }
        });
    }

}
