/*
 * Shows one goal-saving account: a header built from the first loaded row, its transaction list,
 * and action buttons whose visibility depends on the goal's state and saved amount. initViews
 * wires the buttons, registers with EventBus and for two local broadcasts, and starts the refresh
 * spinner. fetchData hands the account to the presenter, whose results arrive through
 * showTransactions and are applied on the UI thread. Use and Deposit open a prefilled transaction
 * editor in the host activity, Edit opens the add/edit screen, and Delete goes through a confirm
 * dialog. resumed and pendingFinish decide when a broadcast reloads and when the screen closes
 * after transactions change.
 */
package v2.mvp.ui.account.GoalSaving.Detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.io.InputStream;
import java.util.List;

import unnamed.AccountListener;
import unnamed.BaseButtonDialogFragment;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.ConfirmDialog;
import unnamed.GoalSavingDetailPresenter;
import unnamed.GoalSavingItem;
import unnamed.GoalSavingDetailAdapter;
import unnamed.LocalNotifyEvent;
import unnamed.TransactionAddMainFragment;
import unnamed.GoalSavingDetailView;
import unnamed.TransactionsChangedEvent;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.GoalSaving.Add.AddGoalSavingAccountActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GoalSavingDetailAccountFragment extends BaseListFragment<FinanceTransaction, AccountListener> implements GoalSavingDetailView, View.OnClickListener {
    /**
     * The account is kept in this field and also in the fragment arguments under "Account".
     */
    public static GoalSavingDetailAccountFragment newInstance(Account account) {
        // The direct field assignment serves the first creation; the arguments copy lets
        // onCreateView restore the account when the framework recreates the fragment through its
        // no-argument constructor.
        GoalSavingDetailAccountFragment fragment = new GoalSavingDetailAccountFragment();
        fragment.account = account;
        // The Intent is used only to build a Bundle through putExtra; its extras become the
        // fragment arguments.
        Intent holder = new Intent();
        holder.putExtra("Account", account);
        fragment.setArguments(holder.getExtras());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goal_saving_detail_account;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public Account account;
    @BindView(R.id.ivGoalSaveAccout)
    public ImageView ivGoalSaveAccout;

    @BindView(R.id.tvTitle)
    public CustomTextViewV2 tvTitle;

    @BindView(R.id.btnBack)
    public ImageView btnBack;

    @BindView(R.id.btnEdit)
    public ImageView btnEdit;

    @BindView(R.id.btnDelete)
    public CustomButtonV2 btnDelete;

    @BindView(R.id.vSeparator)
    public View vSeparator;

    @BindView(R.id.btnUse)
    public CustomButtonV2 btnUse;

    @BindView(R.id.btnDeposit)
    public CustomButtonV2 btnDeposit;

    @BindView(R.id.frameUse)
    public FrameLayout frameUse;

    @BindView(R.id.frameDeposit)
    public FrameLayout frameDeposit;

    @BindView(R.id.frameDelete)
    public FrameLayout frameDelete;

    @BindView(R.id.viewSeparatorBetweenBtn)
    public View viewSeparatorBetweenBtn;

    public List<FinanceTransaction> transactions;


    @Override
    public void initViews(View rootView) {
        try {
            // The spinner stays on until showGoalSavingDetail turns it off after the first load.
            refreshLayout.setRefreshing(true);
            // Paired with the unregister in onDestroy; the two onEvent methods below receive
            // posted events only while registered.
            EventBus.getDefault().register(this);
            btnBack.setOnClickListener(this);
            btnEdit.setOnClickListener(this);
            btnUse.setOnClickListener(this);
            btnDeposit.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
            // One receiver is registered for two actions, transaction and account changes, and the
            // single unregisterReceiver call in onDestroy removes both.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
            // Add Swipe to Refresh listener
            refreshLayout.setOnRefreshListener(() -> {
                fetchData();
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  fragmentGettingStarted");
        }
    }

    @Override
    public void showTransactions(List<FinanceTransaction> data, Account account) {
        try {
            // Detail rendering is posted to the UI thread; nothing happens when the fragment is no
            // longer attached to an activity.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> showGoalSavingDetail(data, account));
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  doLoadGoalSavingDetailSucess");
        }
    }

    private void showGoalSavingDetail(List<FinanceTransaction> data, Account account) {
        try {
            refreshLayout.setRefreshing(false); // dismiss swipe refresh
            afterLoadedDataSuccess(data);
            // Both the list and the account are replaced with what the presenter returned, so
            // later button actions use the freshest balances.
            this.transactions = data;
            this.account = account;
            tvTitle.setText(account.getAccountName());

            InputStream ims;
            // A non-empty icon name is opened directly as an asset path; otherwise the path comes
            // from getIconCategoryPath with that empty name and false.
            if (!CommonUtils.isNullOrEmpty(this.account.getIconName())) {
                ims = getActivity().getAssets().open(this.account.getIconName());
            } else {
                ims = getActivity().getAssets().open(CommonUtils.getIconCategoryPath(this.account.getIconName(), false));
            }
            Drawable d = Drawable.createFromStream(ims, null);
            ivGoalSaveAccout.setImageDrawable(d);

            // The first row is taken as the goal summary and cast to GoalSavingItem; an empty list
            // or a different first row throws, and the exception is logged with the buttons left
            // as they were.
            GoalSavingItem transactionGoalSaving = (GoalSavingItem) transactions.get(0);
            // Button states: a FINISHED goal shows only Delete and hides Edit; an unfinished goal
            // with a nonzero saved amount shows Edit, Deposit and Use; an unfinished goal with
            // nothing saved shows only Deposit and leaves Edit as it was.
            if (transactionGoalSaving.getSavedAmount() != 0 || transactionGoalSaving.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue()) {
                if (transactionGoalSaving.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue()) {
                    frameDelete.setVisibility(View.VISIBLE);
                    frameDeposit.setVisibility(View.GONE);
                    frameUse.setVisibility(View.GONE);
                    viewSeparatorBetweenBtn.setVisibility(View.GONE);
                    btnEdit.setVisibility(View.INVISIBLE);
                } else {
                    btnEdit.setVisibility(View.VISIBLE);
                    frameDelete.setVisibility(View.GONE);
                    frameDeposit.setVisibility(View.VISIBLE);
                    frameUse.setVisibility(View.VISIBLE);
                    viewSeparatorBetweenBtn.setVisibility(View.VISIBLE);
                }
            } else {
                frameUse.setVisibility(View.GONE);
                frameDelete.setVisibility(View.GONE);
                frameDeposit.setVisibility(View.VISIBLE);
                viewSeparatorBetweenBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment doLoadGoalSavingDetailSucess");
        }
    }

    @Override
    public void onDeleteGoalSavingSuccess() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getActivity().getString(R.string.delete_success_goal_saving));
            // The activity is finished 200 ms later through a Handler on the current thread's
            // looper, after the success toast is shown.
            new Handler().postDelayed(this::finishActivity, 200);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment onDeleteAccountGoalSuccess");
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Shows the delete-failure toast and then also finishes the activity 200 ms later.
            CommonUtils.showToastError(getActivity(), getActivity().getString(R.string.delete_fail_goal_saving));
            new Handler().postDelayed(this::finishActivityAfterFailure, 200);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment onDeleteAccountGoalFailed");
        }
    }

    /**
     * finish activity nếu thành công
     */
    private void finishActivity() {
        try {
            getActivity().finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  run");
        }
    }

    /**
     * finish activity nếu faildeid
     */
    private void finishActivityAfterFailure() {
        try {
            getActivity().finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  run");
        }
    }

    public final void showConfirmDelete(String title) {
        try {
            // Only the positive button reaches the presenter; the negative button just dismisses
            // and the neutral one does nothing.
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(title, new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "PersonalInformationActivity onNegativeButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        presenter.onAccountSaved(account);
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "GoalSavingDetailAccountFragment  onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }
            });
            confirmDialog.setGravity(Gravity.CENTER);
            // Shown through the child fragment manager, so the dialog is tied to this fragment.
            confirmDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailAcitvity  showConfirmDelete");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        try {
            // Right-button clicks go to onClick below, which acts only on the five button ids it
            // lists.
            customToolbar.setOnclickRightButton(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  initialCustomToolbar");
        }
    }

    @Override
    public void onItemClick(FinanceTransaction transaction, int position) {
        try {
            // Only rows of the transaction view type open the editor; the header row and any other
            // view type are ignored.
            if (transaction.getViewType() == GoalSavingDetailAdapter.VIEW_TYPE_TRANSACTION) {
                TransactionAddMainFragment transactionAddMainFragment = TransactionAddMainFragment.newInstance(transaction, CommonEnum.AddEditMode.Edit);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionAddMainFragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  showFormDetail");
        }
    }

    @Override
    public AccountListener createPresenter() {
        return new GoalSavingDetailPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter<FinanceTransaction> createAdapter() {
        return new GoalSavingDetailAdapter(getActivity());
    }

    @Override
    public void fetchData() {
        try {
            // Used for the swipe refresh and for LocalNotifyEvent; it passes the current account
            // to the presenter, whose results come back through showTransactions.
            presenter.onAccountDeleted(account);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  excuteLoadData");
        }
    }

    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only fills the account when it was not set directly, such as after the fragment is
        // recreated by the framework.
        if (account == null && getArguments() != null) {
            account = (Account) getArguments().get("Account");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, keeps events and broadcasts arriving while the
        // view is gone but the fragment still exists.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView so the views can be collected.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnBack:
                    getActivity().finish();
                    break;
                case R.id.btnEdit: {
                    // Edit opens the add/edit activity with the account and Edit mode as extras.
                    Intent intent = new Intent(getActivity(), AddGoalSavingAccountActivity.class);
                    intent.putExtra("Account", account);
                    intent.putExtra("TYPE", CommonEnum.AddEditMode.Edit);
                    startActivity(intent);
                    break;

                }
                case R.id.btnUse:
                    // Use opens an expense transaction and Deposit opens a transfer, both as new
                    // transactions in Add mode.
                    gotoTransaction(CommonEnum.MenuTransactionType.EXPENSE.getValue(), CommonEnum.GoalSavingFilter.Use.getValue(), CommonEnum.AddEditMode.Add);
                    break;
                case R.id.btnDeposit:
                    gotoTransaction(CommonEnum.MenuTransactionType.TRANSFER.getValue(), CommonEnum.GoalSavingFilter.Deposit.getValue(), CommonEnum.AddEditMode.Add);
                    break;
                case R.id.btnDelete:
                    deleteGoalSaving();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  onClick");
        }
    }

    public final void deleteGoalSaving() {
        try {
            showConfirmDelete(getString(R.string.delete_one_goal));
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  deleteGoalSaving");
        }
    }

    public final void gotoTransaction(int transactionType, int goalSavingType, CommonEnum.AddEditMode mode) {
        try {
            FinanceTransaction transaction = new FinanceTransaction();
            // The prefilled amount is what has been saved so far; for example, a current balance
            // of 1500 and an initial balance of 1000 give 500.
            double amount = account.getAccountCurrentBalance() - account.getAccountInitialBalance();
            transaction.setAmountGoalSaving(amount);
            transaction.setAmount(amount);
            if (goalSavingType == CommonEnum.GoalSavingFilter.Deposit.getValue()) {
                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    transaction.setAccountID(account.getAccountID());
                    transaction.setAccountName(account.getAccountName());
                    transaction.setCurrencyCode(account.getCurrencyCode());
                    transaction.setAccountCategoryID(account.getAccountCategoryID());
                } else {   // tranfer
                    transaction.setToAccountID(account.getAccountID());
                    transaction.setToAccountName(account.getAccountName());
                    transaction.setToCurrencyCode(account.getCurrencyCode());
                    transaction.setToAccountCategoryID(account.getAccountCategoryID());
                }
            } else { // cho chi moi chi tieu
                // For Use, the goal account is the source account, with its currency symbol also
                // copied.
                transaction.setAccountID(account.getAccountID());
                transaction.setCurrencyCode(account.getCurrencyCode());
                transaction.setCurrencySymbol(account.getSymbol());
                transaction.setAccountCategoryID(account.getAccountCategoryID());
                transaction.setAccountName(account.getAccountName());
            }
            // Type and goal-saving flag are set last, after the account fields, before the editor
            // fragment is built.
            transaction.setTransactionDate(account.getRecordTime());
            transaction.setIconNameFromAccount(account.getIconName());
            transaction.setTransactionType(transactionType);
            transaction.setGoalSaving(goalSavingType);
            TransactionAddMainFragment transactionAddMainFragment = TransactionAddMainFragment.newInstance(transaction, mode);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionAddMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "GoalSavingDetailAccountFragment  gotoTransaction");
        }
    }


    /**
     * Any LocalNotifyEvent reloads the account's data from the presenter.
     */
    @Subscribe
    public void onEvent(LocalNotifyEvent event) {
        if (event != null) {
            try {
                fetchData();
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingAccountFragment onEvent");
            }
        }
    }

    /**
     * A change in transactions does not reload; it only marks the screen to close the next time it
     * resumes.
     */
    @Subscribe
    public void onEvent(TransactionsChangedEvent event) {
        if (event != null) {
            try {
                pendingFinish = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "GoalSavingAccountFragment onEvent");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks that the fragment has been resumed, which the broadcast receiver checks before
        // reloading.
        resumed = true; // remember state
        // finish the activity if finish was scheduled while it was in the background
        if (pendingFinish) {
            pendingFinish = false;
            getActivity().finish();
        }
        CommonUtils.setLightStatusBar(getActivity());

    }

    /**
     * Reloads on transaction or account broadcasts only after the fragment has resumed and when no
     * finish is pending, so a screen about to close does not reload.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (resumed && !pendingFinish)
                    loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };


    /**
     * Set in onResume and read by dataChangedReceiver.
     */
    public boolean resumed = false;
    /**
     * Set by TransactionsChangedEvent and cleared in onResume just before the activity is
     * finished.
     */
    public boolean pendingFinish = false;


}
