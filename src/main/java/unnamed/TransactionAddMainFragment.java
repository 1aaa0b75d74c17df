package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.GlideException;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Competition;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.HomeMenu;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.cache.CompetitionClose;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewNotifySynchronized;
import v2.mvp.customview.CustomViewTransactionShare;
import v2.mvp.customview.CustomVisualInstruction;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.account.GoalSaving.Detail.GoalAccountDetailActivity;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.linkBank.LinkAccountBankActivity;
import v2.mvp.ui.transaction.addtransaction.chat.ChatActivity;
import v2.mvp.ui.transaction.addtransaction.speechToTransaction.SpeechToTransactionActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Callers set isTransactionTrash, isRestricted and expandDetail through the setters before the
 * view is built, because initViews and setUIByEditMode read them only once. Changing them later
 * affects only code that reads them again, such as the put methods, onResume and the history event
 * handler.
 */
public class TransactionAddMainFragment extends BaseFragment {
    private CustomTextViewV2 textTitle;
    /**
     * The transaction being edited. It is passed to each content fragment's initializer and
     * replaced wholesale when a SaveTransactionEvent arrives. Most methods dereference it without
     * a null check, so a null transaction ends in their catch blocks.
     */
    private FinanceTransaction transaction;
    /**
     * transaction ban đầu
     */
    private FinanceTransaction originalTransaction;
    private WarningDialog warningDialog;
    /**
     * True when the form shows a transaction from the trash. It blocks the type popup, keeps the
     * stored date instead of resetting it to now, and selects the trash-specific notices and
     * subtitle.
     */
    private boolean isTransactionTrash;
    /**
     * tài khoản giao dịch
     */
    private Account fromAccount, toAccount;
    /**
     * fragment content
     */
    private BaseTransactionFragment contentFragment;
    private SQLiteIncomeExpenseCategory categoryRepository;
    private SqliteAccountDao accountRepository;
    private LinearLayout layoutMain,
            layoutDelete,
            layoutHelpAnchor,
            layoutHelpPopup;

    private MISANonFoucsingScrollView scrollView;
    private ImageView imageDetailExpand,
            imageStatusSave;

    private RelativeLayout layoutHistory;
    private CustomTextViewV2 textSubtitle;
    private View viewHistoryDot;
    private View viewDivider;
    private LinearLayout layoutBottom;
    private ImageView imageChangeType;
    private CustomTextView textNotice;
    private ImageView imageBanner,
            imageBannerClose;
    private LinearLayout layoutBanner;
    /**
     * Starts true. While true, the detail-expand image is shown and the history entry is hidden;
     * isDetailHidden reports the inverse to the content fragments.
     */
    private boolean expandDetail = true;
    private CustomViewNotifySynchronized viewNotifySync;
    private CommonEnum.AddEditMode editMode;
    /**
     * A restricted form keeps its existing date in Add mode and hides the voice and chat buttons
     * in onResume. The flag is also forwarded to the income/expense fragment.
     */
    private boolean isRestricted = false;
    private TransactionDao transactionRepository;
    /**
     * Within this class it is set only by newInstanceAt. The value 100 makes backFragment and
     * checkEventFromPopupGoalSaving finish the host activity and post an event.
     */
    private int backCode = 0;
    private ImageView imageVoice, imageChat;
    /**
     * Keyboard state last set by setAdjustmentVisible; newly built income/expense forms receive it
     * through setKeyboardVisible.
     */
    boolean adjustmentVisible = false;
    /**
     * Created anew in each onResume. It is read by the TabChangeEvent handler, which can only be
     * delivered after onResume has registered this fragment with EventBus.
     */
    private TutorialState helpStateManager;
    private int helpIndex = 0;
    /**
     * quản lý việc ẩn hiện layou bàn phím trong khi các thao tác
     */
    private UserVisibilityListener visibilityListener;

    /**
     * Static so that the static share methods can reach it. It holds the layout from the last
     * initViews call until any instance's onDestroy clears it, and it is null before any view
     * exists.
     */
    private static CustomViewTransactionShare transactionShareView;

    private View.OnClickListener historyClickListener = view -> onHistoryClick(view);

    /**
     * thực hiện chia sẻ giao dịch
     */
    public static void shareTransaction(Activity activity, FinanceTransaction transaction) {
        // Binds the transaction to the shared layout, then posts the capture to that view's
        // message queue so it runs after this call returns and the view can be measured with the
        // new content. If no instance has built its view, transactionShareView is null and the
        // call ends in the catch block.
        try {
            // bindding transaction
            transactionShareView.setFinanceTransactionContent(activity, transaction);
            // Xử lý ảnh
            LinearLayout layoutContent = transactionShareView;
            layoutContent.post(() -> {
                // Xử lý ảnh
                prepareShareImage(layoutContent, activity);
            });
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment " +
                    "handleContentShareTransaction");
        }
    }

    /**
     * chuyển sang biểu mẫu tương ứng<br>
     *
     * @param transactionType kiểu ghi chép gốc
     * @param data            dữ liệu của kiểu ghi chép đươcj chọn từ popup menu
     */
    private void switchScreen(CommonEnum.MenuTransactionType transactionType, HomeMenu data) {
        // Called from the type popup with the type the popup was opened for and the chosen menu
        // item. Picking the same type does nothing. Otherwise the new type is written to the
        // transaction and logged as an analytics event under its log key, the category is blanked
        // so the new form starts without one, and the matching content fragment is installed.
        try {
            //region chỉ xử lý khi chọn loại ghi chép khác
            if (transactionType.getValue() != data.getTransactionType().getValue()) {
                transaction.setTransactionType(data.getTransactionType().getValue());
                // Content tracking mỗi khi chọn menu
                String TrasactionType = CommonEnum.MenuTransactionType.getTransactionTypeEnum(transaction.getTransactionType()).keyLogFireBase;
                Bundle params = new Bundle();
                params.putString("Loại_ghi_chép", TrasactionType);
                CommonUtils.logEventFirebaseWithBundle("Chon_loại_ghi_chép", params);
                // reset category
                resetCategory();
                putFragmentByType(data.getTransactionType());
            }
            //endregion
        } catch (Exception exception) {
            CommonUtils.handleException(exception, "TransactionAddMainFragment swtichScreen");
        }
    }

    /**
     * reciever xử lý sự kiện local broadcast trong fragment này
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Maps each known action string to a small code, then acts on that code. Actions with no
        // case keep -1 and match neither switch, so they do nothing. Nothing is handled until a
        // content fragment exists.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (contentFragment == null)
                    return;
                if (intent.getAction() == null)
                    return;
                final String ACTION_EDIT_NAME = "LocalBroadcast_EditGiver";
                final String ACTION_EDIT_PAYEE = "LocalBroadcast_EditPayee";
                // trường hợp update account vào update category
                final String ACTION_ACCOUNT_CHANGE = "LocalBroadcast_AccountDataChanged";
                final String ACTION_CATEGORY_CHANGE = "LocalBroadcast_CategoryDataChanged";
                final String ACTION_SYNCHRONIZE_DATA_DONE = "LocalBroadcast_SynchronizeDataDone";
                final String ACTION_NOTIFICATION = "LocalBroadcast_NotificationsDataChanged";
                int actionCode = -1;
                switch (intent.getAction()) {
                    case ACTION_ACCOUNT_CHANGE:
                        actionCode = 0;
                        break;
                    case ACTION_CATEGORY_CHANGE:
                        actionCode = 1;
                        break;
                    case ACTION_EDIT_NAME:
                        actionCode = 2;
                        break;
                    case ACTION_EDIT_PAYEE:
                        actionCode = 3;
                        break;
                    case ACTION_NOTIFICATION:
                        actionCode = 4;
                        break;
                    case ACTION_SYNCHRONIZE_DATA_DONE:
                        actionCode = 5;
                        break;
                    default:
                        break;
                }
                switch (actionCode) {
                    case 0:
                        resetAccount();
                        break;
                    case 1:
                        resetCategory();
                        break;
                    case 2: {
                        // Giver and payee renames apply only in Edit mode. The transaction's name
                        // is replaced only when it equals the old name, so renaming some other
                        // person leaves it untouched. Missing extras end the handler early. The
                        // payee case below follows the same rule.
                        if (editMode == CommonEnum.AddEditMode.Edit) {
                            if (intent.getExtras() == null)
                                return;
                            String PayeeOrGiverNameEditNew = intent.getExtras()
                                    .getString("PayeeOrGiverNameEditNew", "");
                            String PayeeOrGiverNameEditOld = intent.getExtras()
                                    .getString("PayeeOrGiverNameEditOld", "");
                            if (PayeeOrGiverNameEditOld.equals(transaction.getGiver())) {
                                transaction.setGiver(PayeeOrGiverNameEditNew);
                            }
                        }
                        break;
                    }
                    case 3:
                        //region Request edit Payee
                        if (editMode == CommonEnum.AddEditMode.Edit) {
                            if (intent.getExtras() == null)
                                return;
                            String PayeeOrGiverNameEditNew = intent.getExtras()
                                    .getString("PayeeOrGiverNameEditNew", "");
                            String PayeeOrGiverNameEditOld = intent.getExtras()
                                    .getString("PayeeOrGiverNameEditOld", "");
                            if (PayeeOrGiverNameEditOld.equals(transaction.getPayee())) {
                                transaction.setPayee(PayeeOrGiverNameEditNew);
                            }
                        }
                        break;
                    //endregion
                    case 4:
                        //region ACTION_NOTIFICATION
                        viewNotifySync.updateContent();
                        viewNotifySync.clearSyncAnimation();
                        // In both the notification and sync-done cases, a visible sync notice
                        // hides the competition banner, so the two never appear together.
                        if (viewNotifySync.getVisibility() == View.VISIBLE) {
                            layoutBanner.setVisibility(View.GONE);
                        }
                        break;
                    //endregion
                    case 5:
                        //region ACTION_SYNCHRONIZE_DATA_DONE
                        try {
                            viewNotifySync.updateContent();
                            viewNotifySync.clearSyncAnimation();
                            if (viewNotifySync.getVisibility() == View.VISIBLE) {
                                layoutBanner.setVisibility(View.GONE);
                            }
                            // After a sync completes, the upload queue size is checked again,
                            // which may bring up the unsynced-data warning dialog.
                            showWarningSyncData(getContext(),
                                    TransactionAddMainFragment.this);
                        } catch (Exception e) {
                            CommonUtils.handleException(e, "TransactionAddMainFragment onReceive");
                        }
                        break;
                    //endregion
                }
            } catch (Exception e) {
                CommonUtils.handleException(e,
                        "TransactionAddMainFragment " +
                                "BroadcastReceiver");
            }
        }
    };

    /**
     * đăng ký broadcast receiver muc đích xử lý sự kiện thay doi
     */
    private void registerBroadCast() {
        // Registers on the application-wide LocalBroadcastManager using the application context.
        // onResume calls this and onPause unregisters, so broadcasts sent while paused are not
        // received.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("LocalBroadcast_AccountDataChanged");
            intentFilter.addAction("LocalBroadcast_CategoryDataChanged");
            intentFilter.addAction("LocalBroadcast_TransactionDataChanged");
            intentFilter.addAction("LocalBroadcast_EditGiver");
            intentFilter.addAction("LocalBroadcast_EditPayee");
            intentFilter.addAction("LocalBroadcast_SynchronizeDataDone");
            intentFilter.addAction("LocalBroadcast_NotificationsDataChanged");
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment " +
                    " registerBroadCast");
        }
    }


    /**
     * Trường hợp account hoặc toAccount đã ngừng sử dụng thì xóa thông tin tài khoản của ghi chép
     */
    private void resetAccount() {
        // Clears both account ids and names when either linked account is inactive. Both summaries
        // are looked up by the transaction's ids; the DAO is created lazily and kept for the voice
        // and chat clicks.
        try {
            if (accountRepository == null) {
                accountRepository = new SqliteAccountDao(getActivity());
            }
            Account account = accountRepository.getAccountSummary(transaction.getAccountID());
            Account toAccount = accountRepository.getAccountSummary(transaction.getToAccountID());
            if (account.isInactive() || toAccount.isInactive()) {
                transaction.setAccountID(null);
                transaction.setAccountName(null);
                transaction.setToAccountID(null);
                transaction.setToAccountName(null);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  resetAccount");
        }
    }

    /**
     * reset category
     */
    private void resetCategory() {
        // Blanks every category field and sets the dictionary key to -1. For debit and borrow
        // forms, setIncomeExpenseCategoryByType later assigns a fresh key and looks the category
        // up again.
        try {
            // reset Category from
            transaction.setIncomeExpenseCategoryID("");
            transaction.setIncomeExpenseCategoryName("");
            transaction.setIncomeExpenseCategory(null);
            transaction.setCategoryIconName("");
            transaction.setDictionaryKey(-1);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  resetCategory");
        }
    }

    @Subscribe
    public void onEvent(DataRefreshEvent refreshEvent) {

    }

    /**
     * Rebuilds the form after a save. The event's transaction replaces the current one, and
     * contentFragment is set to null so putExpenseIncomeFragment builds a new income/expense
     * fragment instead of reloading the old one. In Add mode the date resets to now unless the
     * transaction came from message scanning, the trash or a restricted form.
     */
    @Subscribe
    public void onEvent(TransactionAdjustmentFragment.SaveTransactionEvent saveEvent) {
        try {
            transaction = saveEvent.transaction;
            contentFragment = null;
            if (editMode == CommonEnum.AddEditMode.Add
                    && !transaction.isScanMessenger() && !isTransactionTrash
                    && !isRestricted) {
                transaction.setTransactionDate(CommonUtils
                        .getCurrentDate());
            }
            putExpenseIncomeFragment();
            setTitleForm();
            CommonUtils.hideKeyboard(getActivity());
            // With backCode 100 this closes the host activity right after the rebuild; otherwise
            // it does nothing.
            checkEventFromPopupGoalSaving();
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment onEvent");
        }
    }

    /**
     * Xử lý sau khi đồng bộ dữ liệu
     */
    @Subscribe
    public void onEventAuthen(AuthenEvent authenEvent) {
        // Acts only while the fragment is visible. A successful authentication event during a sync
        // clears the static synchronizing flag, records the last sync time and sets a finished
        // sync status.
        try {
            if (isVisible()) {
                if (authenEvent != null && authenEvent.value && CustomViewNotifySynchronized.isSynchronizing) {
                    CustomViewNotifySynchronized.isSynchronizing = false;
                    CommonUtils.updateLastSyncTime(UserSettings.getLastSyncTime());
                    CommonUtils.updateSyncStatus(getActivity(), false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SyncDataFragment  onEventAuthen");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventNotiHistory(HistoryNotifyEvent historyEvent) {
        // Mirrors the expand state. Expanded shows the expand image and hides history. Collapsed
        // shows history and, given an event, shows the unread dot for STATE_NEW and caches the
        // state under Key_HistoryNotifyState, which onHistoryClick later sets to read.
        try {
            if (isVisible()) {
                if (expandDetail) {
                    imageDetailExpand.setVisibility(View.VISIBLE);
                    layoutHistory.setVisibility(View.GONE);
                } else {
                    imageDetailExpand.setVisibility(View.GONE);
                    layoutHistory.setVisibility(View.VISIBLE);
                    if (historyEvent != null) {
                        if (historyEvent.getState().equals(HistoryNotifyEvent.STATE_NEW)) {
                            viewHistoryDot.setVisibility(View.VISIBLE);
                        } else {
                            viewHistoryDot.setVisibility(View.GONE);
                        }
                        SettingsCache.getInstance().saveString("Key_HistoryNotifyState", historyEvent.getState());
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment EventNotiHistory");
        }
    }

    @Override
    public void initViews(View rootView) {
        // Order matters here. The transaction is enriched with fee and goal-saving data before
        // setUIByEditMode reads its flags. originalTransaction is cloned after those changes.
        // putFragmentByType runs last so that the child receives both the prepared transaction and
        // the clone.
        try {
            //region set tranfer fee
            Bundle bundle = getArguments();
            // Arguments come from newInstance or newInstanceAt; the edit mode is stored as its int
            // value and converted back here.
            transaction = (FinanceTransaction) bundle.getSerializable("Transaction_content");
            editMode = CommonEnum.AddEditMode.getEditMode(bundle.getInt("Edit_Mode"));
            // Fee data applies to expense, borrow and transfer types. In Edit mode, a non-empty
            // relationship id names the linked fee transaction. Its amount is copied as a positive
            // number (a stored -20000 becomes 20000), together with its category and icon, and the
            // static isTransferFeeShown becomes true. In Add mode the flag follows the user's
            // detail display setting. An edited transaction without a fee record leaves the flag
            // unchanged.
            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                    || transaction.getTransactionType() == CommonEnum.MenuTransactionType.BORROW.getValue()
                    || transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                // thực hiện set thông tin phí chuyển tiền
                if (editMode == CommonEnum.AddEditMode.Edit &&
                        transaction != null && !CommonUtils.isNullOrEmpty(transaction.getRelationshipID())) {
                    TransactionDao transactionDao = new TransactionDao(getContext());
                    FinanceTransaction transactionFee = transactionDao
                            .getTransactionById(transaction.getRelationshipID());
                    if (transactionFee != null) {
                        transaction.setTranferFeeAmount(Math.abs(transactionFee.getAmount()));
                        transaction.setTranferFeeCategoryName(transactionFee
                                .getIncomeExpenseCategoryName());
                        transaction.setTranferFeeCategoryID(transactionFee
                                .getIncomeExpenseCategoryID());
                        transaction.setCategoryTranferFeeIconName(transactionFee
                                .getCategoryIconName());
                        transaction.setTransferFee(true);
                        isTransferFeeShown = true;
                    }
                } else if (editMode == CommonEnum.AddEditMode.Add) {
                    isTransferFeeShown = (UserSettings.getSettingInfo().getShowTransactionDetailSettingType()
                            == CommonEnum.IntroDisplayState.showTransactionDetail.getValue());
                }
            }
            //endregion
            textTitle = rootView.findViewById(2131299245);
            layoutMain = rootView.findViewById(2131298055);

            layoutHelpAnchor = rootView.findViewById(2131298663);
            layoutHelpPopup = rootView.findViewById(2131297025);
            visualInstruction = rootView.findViewById(2131298424);
            layoutDelete = rootView.findViewById(2131297020);
            textSubtitle = rootView.findViewById(2131296575);
            scrollView = rootView.findViewById(2131298477);
            imageDetailExpand = rootView.findViewById(2131296512);
            imageStatusSave = rootView.findViewById(2131296536);
            ImageView imageTransactionType = rootView.findViewById(2131297411);
            layoutHistory = rootView.findViewById(2131298388);
            viewHistoryDot = rootView.findViewById(2131299535);
            viewDivider = rootView.findViewById(2131299564);
            layoutBottom = rootView.findViewById(2131297658);
            imageChangeType = rootView.findViewById(2131297136);
            textNotice = rootView.findViewById(2131299064);
            imageBanner = rootView.findViewById(2131297097);
            imageBannerClose = rootView.findViewById(2131296485);
            layoutBanner = rootView.findViewById(2131297545);
            viewNotifySync = rootView.findViewById(2131299536);
            // Overwrites the static share view with this instance's layout, so shareTransaction
            // renders into the newest form.
            transactionShareView = rootView.findViewById(2131299576);
            imageVoice = rootView.findViewById(2131297378);
            imageChat = rootView.findViewById(2131297278);
            // sự kiện click thực hiện
            imageStatusSave.setOnClickListener(saveStatusBarClickListener);
            imageTransactionType.setOnClickListener(transactionTypeClickListener);
            layoutHistory.setOnClickListener(historyClickListener);
            layoutHelpPopup.setOnClickListener(saveBottomClickListener);
            layoutDelete.setOnClickListener(deleteClickListener);
            // Tapping the expand image runs linkBankClickListener, which leads into the back flow.
            imageDetailExpand.setOnClickListener(linkBankClickListener);
            imageVoice.setOnClickListener(voiceClickListener);
            imageChat.setOnClickListener(chatClickListener);
            // Tapping the type header opens the type popup, subject to the lock checks in
            // onCreatePopupClick.
            layoutMain.setOnClickListener(view -> onCreatePopupClick(view));
            //region xử lý phần goal saving
            if (editMode == CommonEnum.AddEditMode.Edit || isTransactionTrash) {
                // Goal-saving setup runs for edited and trashed transactions, and both accounts
                // are loaded. If only the source account is found, it alone decides goal saving
                // and the inactive flag; if only the destination is found, nothing is set. If both
                // are found, an inactive destination takes precedence over the source for the
                // inactive flag. A goal-saving source is also handled before a goal-saving
                // destination, so a transfer between two goal accounts is set up from the source.
                accountRepository = new SqliteAccountDao(getActivity());
                fromAccount = accountRepository.getAccountDetail(transaction.getAccountID());
                toAccount = accountRepository.getAccountDetail(transaction.getToAccountID());
                if (toAccount == null || fromAccount == null) {
                    if (fromAccount != null) {
                        if (fromAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                            goToTransactionGoalSaving(transaction, fromAccount);
                            isCheckFinishGoalSaving(fromAccount);
                        }
                        transaction.setInactive(fromAccount.isInactive());
                    }
                } else {
                    if (toAccount.isInactive()) {
                        transaction.setInactive(toAccount.isInactive());
                    } else if (fromAccount.isInactive()) {
                        transaction.setInactive(fromAccount.isInactive());
                    }
                    if (fromAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                        goToTransactionGoalSaving(transaction, fromAccount);
                        isCheckFinishGoalSaving(fromAccount);
                    } else if (toAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                        goToTransactionGoalSaving(transaction, toAccount);
                        isCheckFinishGoalSaving(toAccount);
                    }
                }
            }
            //endregion
            // ẩn hiên UI phù hợp
            setUIByEditMode();
            // The clone is taken after the goal-saving changes above and is handed to each child's
            // originalTransaction field.
            if (editMode == CommonEnum.AddEditMode.Edit) {
                originalTransaction = CommonUtils
                        .cloneObject(transaction);
            }
            putFragmentByType(CommonEnum.MenuTransactionType
                    .getTransactionTypeEnum(transaction.getTransactionType()));
            // xử lý hiện banner
            if (UserSettings.isShowBannerCompetition()) {
                settingShowBanner();
            }
            // khoi tao dialog
            initWarningSyncDataDialog(getContext());
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment  " +
                    "fragmentGettingStarted");
        }
    }

    /**
     * set thông tin ghi chép theo tài khoản tiết kiệm mục tiêu
     */
    private void goToTransactionGoalSaving(FinanceTransaction transaction, Account account) {
        // Decides whether the transaction uses the goal account or deposits into it. Income
        // deposits and expense uses. For other types, such as transfers, the goal account being
        // the source means use, otherwise deposit. A use writes the goal account into the source
        // fields. A deposit writes it into the source fields for income and into the destination
        // fields for everything else.
        try {
            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                transaction.setGoalSaving(CommonEnum.GoalSavingFilter.Deposit.getValue());
            } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                transaction.setGoalSaving(CommonEnum.GoalSavingFilter.Use.getValue());
            } else if (transaction.getAccountID().equalsIgnoreCase(account.getAccountID())) {
                transaction.setGoalSaving(CommonEnum.GoalSavingFilter.Use.getValue());
            } else {
                transaction.setGoalSaving(CommonEnum.GoalSavingFilter.Deposit.getValue());
            }
            if (transaction.getGoalSaving() == CommonEnum.GoalSavingFilter.Use.getValue()) {
                transaction.setAccountID(account.getAccountID());
                transaction.setCurrencyCode(account.getCurrencyCode());
                transaction.setCurrencySymbol(account.getSymbol());
                transaction.setAccountCategoryID(account.getAccountCategoryID());
                transaction.setAccountName(account.getAccountName());
            } else if (transaction.getGoalSaving() == CommonEnum.GoalSavingFilter.Deposit.getValue()) {
                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    transaction.setAccountID(account.getAccountID());
                    transaction.setAccountName(account.getAccountName());
                    transaction.setCurrencyCode(account.getCurrencyCode());
                    transaction.setAccountCategoryID(account.getAccountCategoryID());
                } else {
                    transaction.setToAccountID(account.getAccountID());
                    transaction.setToAccountName(account.getAccountName());
                    transaction.setToCurrencyCode(account.getCurrencyCode());
                    transaction.setToAccountCategoryID(account.getAccountCategoryID());
                }
            }
            // Goal progress is the current balance minus the initial balance; for example,
            // 1,500,000 - 1,000,000 gives 500,000.
            transaction.setAmountGoalSaving(account.getAccountCurrentBalance() - account.getAccountInitialBalance());
            transaction.setAmount(transaction.getAmount());
            transaction.setIconNameFromAccount(account.getIconName());
            // An inactive flag already set by initViews is kept; only a false flag takes the
            // account's state.
            if (!transaction.isInactive()) {
                transaction.setInactive(account.isInactive());
            }
            // The goal account id is stored for both use and deposit.
            transaction.setGoalSavingDepositID(account.getAccountID());
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "DashBoardFragment  goToTransactionGoalSaving");
        }
    }

    /**
     * tài khoản mục tiêu đã ngừng sử dụng thì đánh dấu đã hoàn thành
     */
    private void isCheckFinishGoalSaving(Account account) {
        // An inactive goal account marks the transaction FINISHED, which setUIByEditMode and
        // onCreatePopupClick treat as locked.
        try {
            if (account.isInactive()) {
                transaction.setStateGoalAccount(CommonEnum.FollowState.FINISHED.getValue());
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  isCheckFinishGoalSaving");
        }
    }

    /**
     * hiển thị cảnh báo khi có nhiều ghi chép chưa đồng bộ
     */
    private void showWarningSyncData(Context context, Fragment fragment) {
        // Warns about unsynced records only when the dialog exists, is not visible, and the queue
        // holds at least 10 items in a multiple of 5. So 10, 15 and 20 trigger it, while 5 and 12
        // do not. The count is formatted into the message, and the isAdded check keeps the same
        // dialog instance from being shown twice.
        try {
            if (context != null) {
                int countTransactionInQue;
                UploadQueueDao uploadQueue = new UploadQueueDao(context);
                countTransactionInQue = uploadQueue.getTotalUploadQueue();
                // >=10 và chia hết 5 hiện warning dialog
                if (warningDialog != null && !warningDialog.isVisible()) {
                    if (countTransactionInQue >= 10 && countTransactionInQue % 5 == 0) {
                        warningDialog.setMessage(
                                String.format(getString(2131889499),
                                        String.valueOf(countTransactionInQue)));
                        if (fragment != null && !warningDialog.isAdded()) {
                            warningDialog.show(fragment.getChildFragmentManager(), null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment " +
                    "showWarningSyncData");
        }
    }

    /**
     * khoi tao dialog
     */
    private void initWarningSyncDataDialog(final Context context) {
        // Builds the warning dialog during initViews. With a null context no dialog is created,
        // and showWarningSyncData then skips its check because warningDialog is null.
        if (context != null) {
            try {
                warningDialog = WarningDialog.newInstance(context.getString(2131886761),
                        context.getString(2131886184), new WarningDialog.WarningListener() {

                            // Sync callback. It reinitializes and refreshes data in the
                            // background, then switches to the UI thread to dismiss the dialog and
                            // show a success or error toast. When the fragment is detached,
                            // getActivity is null and no result is shown.
                            private void onSyncFinished(Context context, boolean isSuccess) {
                                try {
                                    CommonUtils.initializeInBackground(context);
                                    CommonUtils.refreshInBackground(getContext());
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(
                                                () -> showSyncResult(isSuccess, context));
                                    }
                                } catch (Exception ex) {
                                    CommonUtils.handleException(ex, "TransactionAddMainFragment " +
                                            "onCallBack");
                                }
                            }

                            private void showSyncResult(boolean isSuccess, Context context) {
                                if (warningDialog != null) {
                                    warningDialog.dismiss();
                                }
                                if (isSuccess) {
                                    CommonUtils.showToastSuccess(getActivity(),
                                            context.getResources().getString(2131888894));
                                } else {
                                    CommonUtils.showToastError(context, context.getResources().getString(2131886765));
                                }
                            }

                            // Confirming starts a sync only when the network is available;
                            // otherwise only a warning toast is shown.
                            @Override
                            public void onConfirm() {
                                if (CommonUtils.isNetworkAvailable()) {
                                    CommonUtils.synchronizeData(getActivity(),
                                            isSuccess -> onSyncFinished(context, isSuccess));
                                } else {
                                    CommonUtils.showToastWarning(context,
                                            context.getResources().getString(2131886288));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "TransactionAddMainFragment " +
                        "initWarningSyncDataDialog");
            }
        }
    }


    /**
     * hiển thị fragment theo loại ghi chép
     */
    private void putFragmentByType(CommonEnum.MenuTransactionType transactionType) {
        // Central switch for installing a content fragment. The outgoing fragment gets
        // beforeChangeType first, and amounts are carried between the balance-adjustment form and
        // the others. Leaving adjustment copies closingAmount into amount. Entering BALANCE from
        // another form sets closingAmount to abs(amount), so an amount of -75000 becomes a closing
        // amount of 75000. Types without a case install nothing but still refresh the title and
        // hide the keyboard.
        try {
            // In Add mode the date is refreshed to now on every type switch, except for scanned,
            // trashed or restricted transactions.
            if (editMode == CommonEnum.AddEditMode.Add
                    && !transaction.isScanMessenger() && !isTransactionTrash &&
                    !isRestricted) {
                transaction.setTransactionDate(CommonUtils.getCurrentDate());
            }
            if (contentFragment != null) {
                contentFragment.beforeChangeType();
                if (contentFragment instanceof TransactionAdjustmentFragment &&
                        transactionType != CommonEnum.MenuTransactionType.BALANCE) {
                    transaction.setAmount(transaction.getClosingAmount());

                } else if (!(contentFragment instanceof TransactionAdjustmentFragment) &&
                        transactionType == CommonEnum.MenuTransactionType.BALANCE) {
                    transaction.setClosingAmount(Math.abs(transaction.getAmount()));
                }
            }
            // Borrow, income, expense and debits share the income/expense fragment;
            // setIncomeExpenseCategoryByType then stores debits as income and borrow as expense.
            switch (transactionType) {
                case BALANCE:
                    putAdjustmentFragment();
                    break;
                case TRANSFER:
                    putTransferFragment();
                    break;
                case BORROW:
                case INCOME:
                case EXPENSE:
                case DEBITS:
                    //region put fragment thực hiện content đối với giao dịch thu chi
                    putExpenseIncomeFragment();
                    break;
                //endregion
                default:
                    break;
            }
            setTitleForm();
            CommonUtils.hideKeyboard(getActivity());
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  putFragmentByType");
        }
    }

    /**
     * Type changes are blocked for trashed, saving-edit, inactive, view-only and finished-goal
     * transactions; setUIByEditMode hides the change-type icon under the same conditions.
     */
    private void onCreatePopupClick(View v) {
        try {
            if (isTransactionTrash || transaction.isEditMoneySaving() ||
                    transaction.isInactive() || transaction.isView() ||
                    transaction.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue()) {
                return;
            }
            createPopup();
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment onClick");
        }
    }

    /**
     * khoi tao popup menu loai giao dich
     */
    protected void createPopup() {
        // The popup width is the screen width minus a fixed dimension. The type is resolved with
        // CommonUtils.resolveTransactionType, and this resolved value is what switchScreen
        // compares the user's pick against.
        try {
            int width = getResources().getDisplayMetrics().widthPixels -
                    getResources().getDimensionPixelSize(2131166230);

            CommonEnum.MenuTransactionType transactionType = (CommonUtils.resolveTransactionType(transaction));
            HomeMenuPopup amountTypeAdapter = new HomeMenuPopup(getContext(),
                    layoutMain,
                    transactionType,
                    width,
                    transaction.getGoalSaving());
            amountTypeAdapter.setListener(data -> switchScreen(transactionType, data));
            amountTypeAdapter.show();

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  createPopup");
        }
    }

    /**
     * khoi tao fragment adjstment fragment
     */
    private void putAdjustmentFragment() {
        // The adjustment form becomes the keyboard listener. The keyboard is shown only when the
        // main tab's current fragment is the transaction container and this fragment's
        // user-visible hint is set; any other host gets showKeyboard(false). The income/expense
        // and transfer paths use the same check.
        try {
            TransactionAdjustmentFragment adjustmentFragment = new TransactionAdjustmentFragment();
            visibilityListener = adjustmentFragment;
            adjustmentFragment.setScrollView(scrollView);
            adjustmentFragment.initWithTransaction(transaction, editMode);
            adjustmentFragment.originalTransaction = originalTransaction;
            adjustmentFragment.setPendingDebtCheck(isDetailHidden());
            adjustmentFragment.setTransactionTrash(isTransactionTrash);
            putContentToFragment(adjustmentFragment);

            if (MainTabActivity.getInstance().getCurrentFragment() instanceof TransactionFragmentMainContainer &&
                    getUserVisibleHint()) {
                visibilityListener.showKeyboard(true);
            } else {
                visibilityListener.showKeyboard(false);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  " +
                    "putAdjustmentFragment");
        }
    }

    /**
     * put fragment thực hiện content đối với giao dịch thu chi
     */
    private void putExpenseIncomeFragment() {
        // Reuses the installed income/expense fragment when there is one, reloading it and pushing
        // the latest detail, restricted and trash flags; otherwise it builds and installs a new
        // one. Debit and borrow types are converted first, so the category lookup uses the new
        // dictionary key.
        try {
            if (editMode == CommonEnum.AddEditMode.Add
                    && !transaction.isScanMessenger() && !isTransactionTrash &&
                    !isRestricted) {
                transaction.setTransactionDate(CommonUtils.getCurrentDate());
            }
            setIncomeExpenseCategoryByType();
            // A description matching a fixed resource string is cleared, and the payee is copied
            // into the giver.
            if (!CommonUtils.isNullOrEmpty(transaction.getDescription())
                    && transaction.getDescription().equalsIgnoreCase(getActivity().getString(2131886977))) {
                transaction.setDescription("");
                transaction.setGiver(transaction.getPayee());
            }
            // A reused fragment keeps the callbacks, view provider and keyboard listener it was
            // given when created; only its data and flags are refreshed here.
            if (contentFragment instanceof TransactionExpenseFragment) {
                ((TransactionExpenseFragment) contentFragment).originalTransaction = originalTransaction;
                contentFragment.reloadData();
                TransactionExpenseFragment expenseFragment = (TransactionExpenseFragment) contentFragment;
                expenseFragment.setHideDetail(isDetailHidden());
                expenseFragment.refreshView();
                expenseFragment.setRestricted(isRestricted);
                expenseFragment.setTransactionTrash(isTransactionTrash);
            } else {
                TransactionExpenseFragment expenseFragment = new TransactionExpenseFragment();
                expenseFragment.setScrollView(scrollView);
                expenseFragment.setRestricted(isRestricted);
                // Goal deposits booked as income need the goal account in the source fields. A new
                // transaction that is neither trashed nor opened from the goal dialog takes its
                // to-account fields. An edited or trashed one keeps its source when no to-account
                // is set, and otherwise takes the to-account.
                if (transaction.getGoalSaving() == CommonEnum.GoalSavingFilter.Deposit.getValue()
                        && transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    if (editMode != CommonEnum.AddEditMode.Edit && !isTransactionTrash) {
                        if (!transaction.isDialogGoalSaving()) {
                            transaction.setAccountID(transaction.getToAccountID());
                            transaction.setCurrencyCode(transaction.getToCurrencyCode());
                            transaction.setAccountCategoryID(transaction.getToAccountCategoryID());
                            transaction.setAccountName(transaction.getToAccountName());
                        }
                    } else if (CommonUtils.isNullOrEmpty(transaction.getToAccountID())) {
                        transaction.setAccountID(transaction.getAccountID());
                        transaction.setCurrencyCode(transaction.getCurrencyCode());
                        transaction.setAccountCategoryID(transaction.getAccountCategoryID());
                        transaction.setAccountName(transaction.getAccountName());
                    } else {
                        transaction.setAccountID(transaction.getToAccountID());
                        transaction.setCurrencyCode(transaction.getToCurrencyCode());
                        transaction.setAccountCategoryID(transaction.getToAccountCategoryID());
                        transaction.setAccountName(transaction.getToAccountName());
                    }
                }
                expenseFragment.initWithTransaction(transaction, editMode);
                expenseFragment.setHideDetail(isDetailHidden());
                expenseFragment.originalTransaction = originalTransaction;
                // These callbacks write goal-type changes into the transaction and route type
                // changes into onChangeUI, which retitles the form.
                expenseFragment.setOnGoalSavingChanged(goalType -> onSelectGoalSaving(goalType));
                expenseFragment.setValueCallback(args -> onChangeUI(args));
                // Carries the keyboard state recorded by setAdjustmentVisible into the new
                // fragment.
                expenseFragment.setKeyboardVisible(adjustmentVisible);
                visibilityListener = expenseFragment;
                // The child reaches the history entry and the type header of this screen through
                // this provider.
                expenseFragment.setViewProvider(new TransactionExpenseFragment.ViewProvider() {
                    @Override
                    public View getHistoryView() {
                        return layoutHistory;
                    }

                    @Override
                    public View getTypeView() {
                        return layoutMain;
                    }
                });
                expenseFragment.setTransactionTrash(isTransactionTrash);
                putContentToFragment(expenseFragment);
                if (MainTabActivity.getInstance().getCurrentFragment() instanceof TransactionFragmentMainContainer &&
                        getUserVisibleHint()) {
                    visibilityListener.showKeyboard(true);
                } else {
                    visibilityListener.showKeyboard(false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  " +
                    "putExpenseIncomeFragment");
        }
    }

    /**
     * put fragment thực hiện content đối với giao dịch chuyển khoản
     */
    private void putTransferFragment() {
        // Builds a new transfer form on every call. The same fixed description is cleared as in
        // the income/expense path, but the giver is left unchanged.
        try {
            if (!CommonUtils.isNullOrEmpty(transaction.getDescription())
                    && transaction.getDescription().equalsIgnoreCase(getActivity().getString(2131886977))) {
                transaction.setDescription("");
            }
            TransactionTransferFragment transferFragment = new TransactionTransferFragment();
            transferFragment.setScrollView(scrollView);
            // For goal deposits on a transfer, a new transfer not opened from the goal dialog has
            // its source account cleared. When no destination is set, the source fields are then
            // copied into the destination. In that new, non-dialog case the source was just
            // cleared, so the destination receives null values. A deposit on any other type
            // reassigns its account name to itself.
            if (transaction.getGoalSaving() == CommonEnum.GoalSavingFilter.Deposit.getValue()) {
                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    if (editMode == CommonEnum.AddEditMode.Add && !transaction.isDialogGoalSaving()) {
                        transaction.setAccountName(null);
                        transaction.setAccountID(null);
                        transaction.setCurrencyCode(null);
                    }
                    if (CommonUtils.isNullOrEmpty(transaction.getToAccountID())) {
                        transaction.setToAccountID(transaction.getAccountID());
                        transaction.setToAccountName(transaction.getAccountName());
                        transaction.setToCurrencyCode(transaction.getCurrencyCode());
                        transaction.setToAccountCategoryID(transaction.getAccountCategoryID());
                    }
                } else {
                    transaction.setAccountName(transaction.getAccountName());
                }
            }
            visibilityListener = transferFragment;
            transferFragment.setTransactionAndMode(transaction, editMode);
            transferFragment.originalTransaction = originalTransaction;
            transferFragment.setGoalSavingListener(goalType -> onSelectTransferGoalSaving(goalType));
            // The transfer form receives the hidden-detail state through setKeepFormAfterSave and
            // the trash flag through showKeyboardFlag.
            transferFragment.setKeepFormAfterSave(isDetailHidden());
            transferFragment.showKeyboardFlag(isTransactionTrash);
            putContentToFragment(transferFragment);
            if (MainTabActivity.getInstance().getCurrentFragment() instanceof TransactionFragmentMainContainer &&
                    getUserVisibleHint()) {
                visibilityListener.showKeyboard(true);
            } else {
                visibilityListener.showKeyboard(false);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  " +
                    "putTransferFragment");
        }
    }

    /**
     * add content fragment
     */
    public void putContentToFragment(BaseTransactionFragment baseMvpFragment) {
        // contentFragment is updated before the isAdded check, so even a detached fragment tracks
        // the new child, and later clicks and results act on it. The child fragment transaction
        // runs only while attached, and replace swaps out whatever child was in the container.
        try {
            contentFragment = baseMvpFragment;
            if (!isAdded())
                return;
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(2131297027, baseMvpFragment);
            fragmentTransaction.commit();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment " +
                    "putContentToFragment");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493200;
    }

    public static class EmptyMarker {
    }

    /**
     * sự kiện click xóa ghi chép
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        // Delete is delegated to the current child through showDeleteConfirm; with no child the
        // tap only hides the keyboard.
        @Override
        public void onClick(View v) {
            try {
                CommonUtils.hideKeyboard(getActivity());
                CommonUtils.hideKeyboard(getActivity());
                if (contentFragment != null) {
                    contentFragment.showDeleteConfirm();
                }
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "TransactionAddMainFragment " +
                        "clickDeleteTransaction");
            }
        }
    };
    /**
     * Both save buttons log the same analytics event with a different location value. The bottom
     * button calls onSaveClick on the child, while the status-bar icon below calls
     * saveTransactionFromToolbar.
     */
    private View.OnClickListener saveBottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // content tracking save
                Bundle params = new Bundle();
                params.putString("Vị_trí", "ButtonBottom");
                CommonUtils.logEventFirebaseWithBundle("Lưu_ghi_chép", params);
                CommonUtils.hideKeyboard(getActivity());
                CommonUtils.hideKeyboard(getActivity());
                if (contentFragment != null) {
                    contentFragment.onSaveClick();
                }
            } catch (Exception e) {
                CommonUtils.handleException(e, "TransactionAddMainFragment onClick Save");
            }
        }
    };
    private View.OnClickListener saveStatusBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Bundle params = new Bundle();
                params.putString("Vị_trí", "StatusBar");
                CommonUtils.logEventFirebaseWithBundle("Lưu_ghi_chép", params);
                CommonUtils.hideKeyboard(getActivity());
                CommonUtils.hideKeyboard(getActivity());
                if (contentFragment != null) {
                    contentFragment.saveTransactionFromToolbar();
                }
            } catch (Exception e) {
                CommonUtils.handleException(e, "TransactionAddMainFragment onClick Save");
            }
        }
    };
    /**
     * sự kiện click vào loại ghi chép
     */
    private View.OnClickListener transactionTypeClickListener = new View.OnClickListener() {
        // Posts a TransactionTypeEvent carrying the current type on the default EventBus; this
        // class has no subscriber for it.
        @Override
        public void onClick(View v) {
            try {
                EventBus.getDefault().post(new TransactionTypeEvent(transaction.getTransactionType()));
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "TransactionAddMainFragment onClick");
            }
        }
    };
    /**
     * sự kiện click quay lại màn hình trước
     */
    private View.OnClickListener linkBankClickListener = v -> {
        // Inside LinkAccountBankActivity the status bar is made non-translucent and refreshed
        // before leaving. Then the normal back flow runs, which may ask for confirmation in Add
        // mode.
        try {
            if (getActivity() != null) {
                if (getActivity() instanceof LinkAccountBankActivity) {
                    StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
                    CommonUtils.updateStatusBar(getActivity());
                }
            }
            onBack();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, " TransactionAddMainFragment onClick");
        }
    };
    /**
     * Voice entry needs at least one account. With none, the account creation screen opens with a
     * default account and the voice screen is not started.
     */
    private View.OnClickListener voiceClickListener = v -> {
        try {
            if (accountRepository == null)
                accountRepository = new SqliteAccountDao(getActivity());
            if (accountRepository.getAllAccountsWithBalance() == null || accountRepository.getAllAccountsWithBalance().size() == 0) {
                Account account = AccountHelper.createDefaultAccount();
                startActivity(new AccountDetailAcitvity()
                        .createIntent(getContext(), account, CommonEnum.AddEditMode.Add));
                return;
            }
            CommonUtils.logEvent("voice_use_click_voice");
            startActivity(new Intent(getActivity(),
                    SpeechToTransactionActivity.class));
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment onClick");
        }
    };

    private View.OnClickListener chatClickListener = view -> onChatClick(view);

    /**
     * sự kiện click xem lịch sử ghi chép
     */
    private void onHistoryClick(View view) {
        // Opening history marks it read: the cached state becomes STATE_READ and the dot is
        // hidden. The history screen opens for the current month through the host activity, which
        // the cast requires to be a MISAFragmentActivity.
        try {
            CommonUtils.logEvent("Xem_lịch_sử_ghi_chép");
            if (getActivity() != null) {
                CommonUtils.hideKeyboard(getActivity());
                SettingsCache.getInstance().saveString("Key_HistoryNotifyState", HistoryNotifyEvent.STATE_READ);
                viewHistoryDot.setVisibility(View.GONE);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(
                        TransactionHistoryFragment.newInstance(CommonEnum.DashboardReportType.ThisMonth.getValue()));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment clickHistoryTransaction");
        }
    }

    /**
     * lưu trợ lý đã chọn và mở màn hình chat<br>
     *
     * @param dialog: dialog
     * @param data:   data
     */
    private void sendChatAssistant(AssistantDialog dialog, Assistant data) {
        // Caches the chosen assistant as JSON under ASSISTANT_SELECTED, so later chat taps skip
        // the picker. The same JSON is passed to the chat screen before the picker is dismissed.
        try {
            SettingsCache.getInstance().saveString("ASSISTANT_SELECTED", new Gson().toJson(data));
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra(ChatActivity.keyGenitiveItem, new Gson().toJson(data));
            startActivity(intent);
            dialog.dismiss();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment clickChat");
        }
    }

    /**
     * Uses the same account check as voice entry. With a cached assistant, the chat opens directly
     * with that assistant re-serialized; the assistant picker is shown only when nothing is
     * cached.
     */
    private void onChatClick(View view) {
        try {
            if (accountRepository == null)
                accountRepository = new SqliteAccountDao(getActivity());
            if (accountRepository.getAllAccountsWithBalance() == null || accountRepository.getAllAccountsWithBalance().size() == 0) {
                Account account = AccountHelper.createDefaultAccount();
                startActivity(new AccountDetailAcitvity()
                        .createIntent(getContext(), account, CommonEnum.AddEditMode.Add));
                return;
            }
            if (!CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("ASSISTANT_SELECTED"))) {
                Assistant assistant = new Gson().fromJson(SettingsCache.getInstance()
                        .getString("ASSISTANT_SELECTED"), Assistant.class);

                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra(ChatActivity.keyGenitiveItem, new Gson().toJson(assistant));
                startActivity(intent);
                return;
            } else {
                AssistantDialog assistantDialog = new AssistantDialog();
                assistantDialog.setListener(data -> sendChatAssistant(assistantDialog, data));
                assistantDialog.show(getChildFragmentManager(), null);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment clickChat");
        }
    }


    /**
     * Builds the tutorial steps in display order. First comes a child of the help anchor, then the
     * amount, more-detail and category areas of the income/expense form, then the save icon and
     * the bottom save area. The casts require an income/expense child; with any other child the
     * first cast throws, the exception is logged, and only the first step is returned.
     */
    private List<HelpItem> getHelpItems() {
        List<HelpItem> helpItems = new ArrayList<>();
        try {
            helpItems.add(new HelpItem("", getActivity()
                    .getResources().getString(2131887835), 0, layoutHelpAnchor.getChildAt(2),
                    CommonEnum.ShapeType.RECTANGLE.getValue(),
                    CommonEnum.CornerPosition.BOTTOMLEFT.getValue(), 0));
            helpItems.add(new HelpItem("", getActivity()
                    .getResources().getString(2131887796), 0, ((TransactionExpenseFragment) contentFragment).layoutAmount, CommonEnum.ShapeType.RECTANGLE.getValue(),
                    CommonEnum.CornerPosition.BOTTOMLEFT.getValue(), 0));
            helpItems.add(new HelpItem("", getActivity()
                    .getResources().getString(2131887823), 0, ((TransactionExpenseFragment) contentFragment).layoutMoreDetail,
                    CommonEnum.ShapeType.RECTANGLE.getValue(),
                    CommonEnum.CornerPosition.TOPLEFT.getValue(), 0));
            helpItems
                    .add(new HelpItem("", getActivity()
                            .getResources().getString(2131887822), 0, ((TransactionExpenseFragment) contentFragment).layoutCategory, CommonEnum.ShapeType.RECTANGLE.getValue(),
                            CommonEnum.CornerPosition.BOTTOMLEFT.getValue(), 0));
            // Only the save-icon step passes non-zero extra resource ids and a circle shape; the
            // other steps are rectangles with zeros there.
            helpItems
                    .add(new HelpItem("", getActivity()
                            .getResources().getString(2131887819), 2131233252, imageStatusSave, CommonEnum.ShapeType.CRICLE.getValue(),
                            CommonEnum.CornerPosition.BOTTOMLEFT.getValue(), 2131100828));

            helpItems
                    .add(new HelpItem("", getActivity()
                            .getResources().getString(2131887819), 0, layoutHelpPopup,
                            CommonEnum.ShapeType.RECTANGLE.getValue(),
                            CommonEnum.CornerPosition.TOPLEFT.getValue(), 0));
        } catch (
                Exception exception) {
            CommonUtils.handleException(exception, "TransactionExpenseFragment " +
                    "addDataToListHelp");
        }
        return helpItems;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSync(SyncDataEvent syncDataEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSync(MyCoinActivityV2.CoinUpdatedEvent coinSyncEvent) {

    }

    /**
     * Packs the result of CommonUtils.cloneObject on the transaction, together with the edit
     * mode's int value, into the arguments that initViews reads back.
     */
    public static TransactionAddMainFragment newInstance(FinanceTransaction transaction,
                                                         CommonEnum.AddEditMode editMode) {
        Bundle args = new Bundle();
        args.putSerializable("Transaction_content", CommonUtils
                .cloneObject(transaction));
        args.putInt("Edit_Mode", editMode.getValue());
        TransactionAddMainFragment fragment = new TransactionAddMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, except that backCode is written directly to the field rather than into
     * the arguments.
     */
    public static TransactionAddMainFragment newInstanceAt(FinanceTransaction transaction,
                                                           CommonEnum.AddEditMode editMode, int backCode) {
        Bundle args = new Bundle();
        args.putSerializable("Transaction_content", CommonUtils
                .cloneObject(transaction));
        args.putInt("Edit_Mode", editMode.getValue());
        TransactionAddMainFragment fragment = new TransactionAddMainFragment();
        fragment.setArguments(args);
        fragment.backCode = backCode;
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Routes every back request through onBackListener, so the Add-mode confirmation applies to
     * system back and the back icon alike.
     */
    @Override
    public void onBack() {
        try {
            onBackListener();
        } catch (Exception exception) {
            CommonUtils.handleException(exception, "TransactionAddMainFragment onBack");
        }
    }

    /**
     * Static and shared. initViews sets it for fee-capable types from the fee record or the user
     * setting, and backFragment resets it to false when the form is left.
     */
    public static boolean isTransferFeeShown;
    public static Date selectedDate;

    /**
     * Renders the shared view into a bitmap 600dp wide and bitmapHeight pixels tall, saves it as
     * transaction.png in the cache images folder, and opens a send chooser. From API 24 the file
     * is exposed through FileProvider, with an authority taken from a string resource and read
     * permission granted; older versions send a plain file URI.
     */
    public static void shareImage(Activity activityTransactionExpenseFragment, int bitmapHeight) {
        try {
            // bitmap
            Bitmap bitmap = ShareFileHelper.createBitmapFromView(transactionShareView,
                    CommonUtils.dpToPx(600, activityTransactionExpenseFragment), bitmapHeight);
            File file = ShareFileHelper.saveBitmapToCache
                    (activityTransactionExpenseFragment, bitmap, "images", "transaction.png");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(activityTransactionExpenseFragment,
                                activityTransactionExpenseFragment
                                        .getString(2131887601), file));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            intent.setType("image/png");
            activityTransactionExpenseFragment.startActivity(
                    Intent.createChooser(intent, activityTransactionExpenseFragment
                            .getString(2131887155)));
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpenseFragment run");
        }
    }

    /**
     * Tính chiều cao ảnh rồi thực hiện chia sẻ hình ảnh ghi chép
     */
    public static void prepareShareImage(LinearLayout linearLayoutTransaction, Activity
            activityTransactionExpenseFragment) {
        // The image height is the measured layout height plus twice a margin dimension; for
        // example, 900px measured with a 24px margin gives 948px. The share itself then runs on
        // the UI thread.
        try {
            //  bitmap
            int bitmapHeight = linearLayoutTransaction.getMeasuredHeight() +
                    2 * activityTransactionExpenseFragment.getResources()
                            .getDimensionPixelSize(2131166171);
            activityTransactionExpenseFragment.runOnUiThread(
                    () -> shareImage(activityTransactionExpenseFragment, bitmapHeight));
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpenseFragment run");
        }
    }

    /**
     * Public entry point that reapplies the detail section and icons of the current child.
     */
    public void onResetDetail() {
        resetUIMoreDetail();
    }

    /**
     * Quay lại
     */
    private void onBackListener() {
        // Edited or trashed transactions leave immediately. A new transaction asks for
        // confirmation only when it already has an account, a category and an amount of zero or
        // more; otherwise it leaves without asking.
        try {
            CommonUtils.hideKeyboard(getActivity());
            CommonUtils.hideKeyboard(getActivity());
            if (editMode != CommonEnum.AddEditMode.Add || isTransactionTrash) {
                backFragment();
            } else {
                if (!CommonUtils.isNullOrEmpty(transaction.getAccountID()) &&
                        !CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryID()) &&
                        transaction.getAmount() >= 0) {
                    // xác nhận hủy ghi chép
                    MaterialConfirmDialog.newInstance(
                            getActivity().getString(2131887249),
                            getActivity().getString(2131886858),
                            getActivity().getString(2131886520),
                            new MaterialConfirmDialog.ConfirmListener() {

                                // Only the positive button leaves; the negative button keeps the
                                // form open.
                                @Override
                                public void onPositiveClick() {
                                    backFragment();
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            }).show(getChildFragmentManager(), null);
                } else {
                    backFragment();
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  onBackListenner");
        }
    }


    /**
     * set hạng mục và loại ghi chép tương ứng với ghi chép cho vay, đi vay
     */
    private void setIncomeExpenseCategoryByType() {
        // Stores debits as income with dictionary key 57 and borrow as expense with key 59, then
        // looks up the category for that key. The stored type is overwritten before the lookup, so
        // later getTransactionType calls return income or expense.
        try {
            if (categoryRepository == null) {
                categoryRepository = new SQLiteIncomeExpenseCategory(getContext());
            }
            if (CommonUtils.resolveTransactionType(transaction).getValue() ==
                    CommonEnum.MenuTransactionType.DEBITS.getValue()) {
                // set lại dictorykey
                transaction.setDictionaryKey(57);
                transaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                setIncomeExpenseCategory(categoryRepository);
            } else if (CommonUtils.resolveTransactionType(transaction).getValue() ==
                    CommonEnum.MenuTransactionType.BORROW.getValue()) {
                transaction.setDictionaryKey(59);
                transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                setIncomeExpenseCategory(categoryRepository);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment setIncomExpenseCategory");
        }
    }

    /**
     * set giá trị cho transactin
     */
    private void setIncomeExpenseCategory(SQLiteIncomeExpenseCategory categoryRepository) {
        try {
            IncomeExpenseCategory category = categoryRepository
                    .findCategoryByDictKey(transaction.getDictionaryKey());
            // When no category exists for the key, the category fields keep their previous values,
            // which stay blank after a resetCategory.
            if (category != null) {
                transaction.setIncomeExpenseCategory(category);
                transaction.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
                transaction.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
                transaction.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment setIncomExpense");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded unchanged to the current child; with no child they are
        // dropped.
        try {
            if (contentFragment != null) {
                contentFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment  onActivityResult");
        }
    }

    /**
     * gọi onResume của fragment content khi hiển thị
     */
    public void onVisible() {
        // Called when this form is shown again. Only income/expense and transfer children get an
        // onResume call; the adjustment form does not.
        try {
            BaseFragment fragment = contentFragment;
            if (fragment != null && (fragment instanceof TransactionExpenseFragment
                    || fragment instanceof TransactionTransferFragment)) {
                fragment.onResume();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment onVisible");
        }
    }

    /**
     * reset UI more detail
     */
    public void resetUIMoreDetail() {
        // Each child type has its own reset. Income/expense and adjustment reset their detail
        // section and icon; transfer reapplies its detail UI and both account icons.
        try {
            if (contentFragment != null) {
                if (contentFragment instanceof TransactionExpenseFragment) {
                    ((TransactionExpenseFragment) contentFragment).resetMoreDetail();
                    // reset lai icon
                    ((TransactionExpenseFragment) contentFragment).resetIcon();
                } else if (contentFragment instanceof TransactionTransferFragment) {
                    ((TransactionTransferFragment) contentFragment).setMoreDetailUI();
                    // reset lai icon
                    ((TransactionTransferFragment) contentFragment).setFromAccountIcon();
                    ((TransactionTransferFragment) contentFragment).setToAccountIcon();
                } else if (contentFragment instanceof TransactionAdjustmentFragment) {
                    ((TransactionAdjustmentFragment) contentFragment).resetMoreDetail();
                    ((TransactionAdjustmentFragment) contentFragment).resetIcon();
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment  resetUIMoreDetail");
        }
    }

    /**
     * vào hành đông nhấy nút back
     */
    private void backFragment() {
        // Clears the static fee flag before leaving, so the next form starts from false. With
        // backCode 100, the host activity is finished and a FinishTransactionEvent is posted after
        // the normal back handling.
        try {
            isTransferFeeShown = false;
            super.onBack();
            if (backCode == 100) {
                getActivity().finish();
                EventBus.getDefault().post(new FinishTransactionEvent());
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  backFragment");
        }
    }

    /**
     * kiem tra event neu la event thuc hien chuyen tu muc tieu goal saving
     */
    void checkEventFromPopupGoalSaving() {
        try {
            // With code 100, saving closes the screen and reports the goal-saving flow as done.
            // The forms call this once their save has succeeded, so a refused form stays open.
            if (backCode == 100) {
                // đóng màn hình
                getActivity().finish();
                // This path posts RefreshRequestEvent(true), while backFragment posts
                // FinishTransactionEvent for the same backCode.
                EventBus.getDefault().post(new RefreshRequestEvent(true));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, " TransactionAddMainFragment  " +
                    "checkEventFromPopupGoalSaving");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the static share view so it does not outlive this fragment; later
            // shareTransaction calls end in its catch block.
            transactionShareView = null;
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment onDestroy");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            CommonUtils.hideKeyboard(getActivity());
            // Unregistering here pairs with the registration in onResume. EventBus throws when an
            // already registered subscriber registers again, and this pairing keeps that from
            // happening.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(broadcastReceiver);
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment onPause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            registerBroadCast();
            EventBus.getDefault().register(this);
            // A new TutorialState is created on every resume, right after registration and before
            // any tab event can be delivered to this fragment.
            helpStateManager = new TutorialState(getContext());
            // Voice and chat buttons appear only for new, unrestricted transactions whose feature
            // setting is enabled.
            if (SettingsCache.getInstance().isVoiceToNoteEnabled() && !isRestricted
                    && editMode == CommonEnum.AddEditMode.Add) {
                imageVoice.setVisibility(View.VISIBLE);
            } else {
                imageVoice.setVisibility(View.GONE);
            }
            if (SettingsCache.getInstance().isChatToNoteEnabled() && !isRestricted
                    && editMode == CommonEnum.AddEditMode.Add) {
                imageChat.setVisibility(View.VISIBLE);
            } else {
                imageChat.setVisibility(View.GONE);
            }
            CommonUtils.updateStatusBar(getActivity());
            // When the parent is the transaction container, it is resumed together with this
            // fragment.
            if (getParentFragment() instanceof TransactionFragmentMainContainer) {
                ((TransactionFragmentMainContainer) getParentFragment()).onResume();
            }
            int currentTab = MainTabActivity.currentTabIndex;
            // Because && binds tighter than ||, this reads as: tab 2 with any parent; tab 1 with
            // the transaction container; tab 3 with OtherTabFragment; tab 0 with
            // DashboardContainerFragment; or any tab when hosted in GoalAccountDetailActivity.
            // Only these cases make the status bar translucent, and all others leave it as it is.
            if (currentTab == 2 || currentTab == 1 && getParentFragment() instanceof TransactionFragmentMainContainer
                    || MainTabActivity.currentTabIndex == 3 && getParentFragment() instanceof OtherTabFragment
                    || MainTabActivity.currentTabIndex == 0 && getParentFragment() instanceof DashboardContainerFragment
                    || getActivity() != null && getActivity() instanceof GoalAccountDetailActivity) {
                StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment onResume");
        }
    }

    /**
     * ẩn hiện UI phù hợp với detail
     */
    private void setUIByEditMode() {
        try {
            textNotice.setVisibility(View.GONE);
            // A locked form (trash, inactive, view-only or finished goal) hides the bottom bar,
            // save icon and type icon and shows a notice. An inactive non-goal transaction gets a
            // trash or inactive text. An inactive goal transaction picks its text first by
            // finished state, then by which account is inactive, checking the destination first. A
            // trashed but active transaction restores the bottom bar and hides the notice.
            if (isTransactionTrash || transaction.isInactive() || transaction.isView() ||
                    transaction.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue()) {
                layoutBottom.setVisibility(View.GONE);
                imageStatusSave.setVisibility(View.INVISIBLE);
                imageChangeType.setVisibility(View.GONE);
                textNotice.setVisibility(View.VISIBLE);
                if (transaction.isInactive()) {
                    // The goal-related notices read fromAccount and toAccount, which initViews
                    // loads only in Edit or trash mode.
                    if (transaction.getAccountCategoryID() != CommonEnum.AccountCategory2.GoalSaving.getValue()
                            && transaction.getToAccountCategoryID() != CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                        if (isTransactionTrash) {
                            textNotice.setText(2131888231);
                        } else {
                            textNotice.setText(2131888283);
                        }
                    } else {
                        if (isTransactionTrash &&
                                transaction.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue()) {
                            textNotice.setText(2131887742);
                        } else if (transaction.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue()) {
                            textNotice.setText(2131887720);
                        } else if (isTransactionTrash && toAccount.isInactive()) {
                            textNotice.setText(String.format(getActivity().getString(2131888230),
                                    transaction.getToAccountName()));
                        } else if (toAccount.isInactive()) {
                            textNotice.setText(String.format(getActivity().getString(2131887706),
                                    transaction.getToAccountName()));
                        } else if (isTransactionTrash && fromAccount.isInactive()) {
                            textNotice.setText(String.format(getActivity().getString(2131887706),
                                    transaction.getAccountName()));
                        } else if (fromAccount.isInactive()) {
                            textNotice.setText(String.format(getActivity().getString(2131887706),
                                    transaction.getAccountName()));
                        } else {
                            textNotice.setText(2131887720);
                        }
                    }
                } else if (isTransactionTrash) {
                    layoutBottom.setVisibility(View.VISIBLE);
                    imageStatusSave.setVisibility(View.INVISIBLE);
                    imageChangeType.setVisibility(View.GONE);
                    textNotice.setVisibility(View.GONE);
                } else if (transaction.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue()) {
                    textNotice.setText(2131887720);
                }
            } else {
                // Editable forms show the bottom bar and save icon; a goal-saving money edit shows
                // its notice and hides the type icon.
                layoutBottom.setVisibility(View.VISIBLE);
                imageStatusSave.setVisibility(View.VISIBLE);
                if (transaction.isEditMoneySaving()) {
                    textNotice.setVisibility(View.VISIBLE);
                    textNotice.setText(2131888284);
                    imageChangeType.setVisibility(View.GONE);
                } else {
                    imageChangeType.setVisibility(View.VISIBLE);
                }
            }
            if (expandDetail) {
                imageDetailExpand.setVisibility(View.VISIBLE);
                layoutHistory.setVisibility(View.GONE);
            } else {
                imageDetailExpand.setVisibility(View.GONE);
                layoutHistory.setVisibility(View.VISIBLE);
            }
            // Edit and trash show the delete entry and divider, while Add hides them. Edit also
            // refines the type-switch state from the database, and Add and trash set their
            // subtitles. A trashed transaction opened in Edit mode takes the Edit branch.
            if (editMode == CommonEnum.AddEditMode.Edit) {
                layoutDelete.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
                setEnableViewTransactionType();
            } else if (editMode == CommonEnum.AddEditMode.Add && !isTransactionTrash) {
                layoutDelete.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                textSubtitle.setText(getActivity().getString(2131886615));
            } else if (isTransactionTrash) {

                layoutDelete.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
                textSubtitle.setText(getActivity().getString(2131888609));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  setUIByEditMode");
        }
    }

    /**
     * bật/tắt việc đổi loại ghi chép và hiển thị notice
     */
    public void setEnableViewTransactionType() {
        // Queries the database for a fee record and an interest payment linked to this transaction
        // id, and stores the fee flag on the transaction. Balance adjustments and fee transactions
        // lock the type header. Interest payments and the usual locked states lock it too, and
        // interest also shows its own notice. Otherwise the header is enabled and the change-type
        // icon is shown.
        try {
            if (transactionRepository == null) {
                transactionRepository = new TransactionDao(getContext());
            }
            boolean isTransactionFee = transactionRepository.hasFeeTransaction(transaction.getTransactionID());
            transaction.setTransactionFee(isTransactionFee);
            boolean isIntereset = transactionRepository.hasInterestPaymentTransaction(transaction.getTransactionID());
            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()
                    || isTransactionFee) {
                layoutMain.setEnabled(false);
                imageChangeType.setVisibility(View.GONE);
            } else if (isIntereset || isTransactionTrash || transaction.isEditMoneySaving() ||
                    transaction.isInactive() || transaction.isView() ||
                    transaction.getStateGoalAccount() == CommonEnum.FollowState.FINISHED.getValue()) {
                layoutMain.setEnabled(false);
                imageChangeType.setVisibility(View.GONE);
                if (isIntereset) {
                    textNotice.setVisibility(View.VISIBLE);
                    textNotice.setText(2131888285);
                }
            } else {
                layoutMain.setEnabled(true);
                imageChangeType.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment " +
                    "setEnableViewTransactionType");
        }
    }

    /**
     * set title ui fragment
     */
    public void setTitleForm() {
        // The title comes from the resTitle resource of the resolved menu type.
        try {
            CommonEnum.MenuTransactionType transactionType = (CommonUtils.resolveTransactionType(transaction));
            //  set title
            textTitle.setText(transactionType.resTitle);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  setTitleForm");
        }
    }

    public boolean isDetailHidden() {
        return !expandDetail;
    }

    public void setExpandDetail(boolean detail) {
        this.expandDetail = detail;
    }

    public void setRestricted(boolean restricted) {
        this.isRestricted = restricted;
    }

    public void setIsTransactionTrash(boolean isTransactionTrash) {
        try {
            this.isTransactionTrash = isTransactionTrash;
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  " +
                    "setIsTransactionTrash");
        }
    }

    /**
     * Fetches the current competition with an AsyncTask and decides on the main thread, in
     * onPostExecute, whether to show its banner. Nothing happens when offline or when the banner
     * setting is off.
     */
    public void settingShowBanner() {
        try {
            if (!CommonUtils.isNetworkAvailable()) {
                return;
            }
            if (!UserSettings.isShowBannerCompetition())
                return;
            // xử lý lấy competition
            AsyncTask<Void, Void, Competition> async = new AsyncTask<Void, Void, Competition>() {
                @Override
                protected Competition doInBackground(Void... voids) {
                    return new CompetitionApi().getCompetitionInfo();
                }

                @Override
                protected void onPostExecute(Competition competition) {
                    if (competition != null) {
                        try {
                            // Close counts per competition are cached as a JSON list under
                            // KEY_CLOSE_COMPETITION, and a missing or empty list starts a new one
                            // with count 1. A matching entry at or above the competition's allowed
                            // count stops here without a banner; for example, a cached 3 with a
                            // limit of 3. A lower count, such as 1, becomes 2 and the banner is
                            // shown. An unknown competition is appended with count 1.
                            String abc = SettingsCache.getInstance()
                                    .getString("KEY_CLOSE_COMPETITION");
                            Type type = new TypeToken<List<CompetitionClose>>() {
                            }.getType();
                            //  đọc danh sách competition đã đóng trong cache
                            List<CompetitionClose> competitionCloseList =
                                    new Gson().fromJson(abc, type);
                            if (competitionCloseList == null || competitionCloseList.isEmpty()) {
                                competitionCloseList = new ArrayList<>();
                                CompetitionClose competitionClose =
                                        new CompetitionClose(competition.getCompetitionID(), 1);
                                competitionCloseList.add(competitionClose);
                                onShowBannerComplete(competition, competitionCloseList, competitionClose);
                            } else {
                                boolean hasCompition = false;
                                for (CompetitionClose competitionClose :
                                        competitionCloseList) {
                                    if (competition.getCompetitionID()
                                            != competitionClose.getCompetitionID()) {
                                        continue;
                                    }
                                    hasCompition = true;
                                    //  kiểm tra số lần close
                                    if (competitionClose.getCloseCount() >= competition.getCloseCount()) {
                                        return;
                                    }
                                    // The incremented count lives only in memory here.
                                    // onCloseCompetitionClick writes the list back, so a banner
                                    // that is never closed does not advance the cached count.
                                    competitionClose.setCloseCount(competitionClose.getCloseCount() + 1);
                                    onShowBannerComplete(competition, competitionCloseList, competitionClose);
                                    break;
                                }
                                if (!hasCompition) {
                                    CompetitionClose competitionClose
                                            = new CompetitionClose(competition.getCompetitionID(), 1);
                                    competitionCloseList.add(competitionClose);
                                    onShowBannerComplete(competition, competitionCloseList, competitionClose);
                                }
                            }
                        } catch (Exception ex) {
                            CommonUtils.handleException(ex, "ShowBannerTask " +
                                    "onPostExecute");
                        }
                    }
                }
            };
            async.execute();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment settingShowBanner");
        }
    }

    public void onShowBannerComplete(Competition
                                             competition, List<CompetitionClose> competitionCloseList, CompetitionClose competitionClose) {
        try {
            // load banner
            if (!checkShowBannerCompetition(competition)) {
                return;
            }
            // Glide loads the image into the banner view. The listener returns false so Glide
            // still applies the image. On success the banner layout is shown only while the sync
            // notice is hidden; on failure its visibility is left as it is.
            com.bumptech.glide.Glide.with(getContext()).asBitmap()
                    .load(competition.getImage())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                         boolean isFirstResource) {
                            if (viewNotifySync.getVisibility() != View.VISIBLE) {
                                layoutBanner.setVisibility(View.VISIBLE);
                            } else {
                                layoutBanner.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                         boolean isFirstResource) {
                            return false;
                        }
                    }).into(imageBanner);
            // set content
            imageBanner.setOnClickListener(v -> onCompetitionClick(competition, v));
            // The close handler captures the list updated above, so the incremented count is the
            // one saved.
            imageBannerClose.setOnClickListener(v -> onCloseCompetitionClick(competitionCloseList, v));
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment " +
                    "onShowBannerComplete");
        }
    }

    /**
     * kiểm tra sự kiện show Banner<br>
     *
     * @param competition: sự kiện
     * @return: true/false
     */
    private boolean checkShowBannerCompetition(Competition competition) {
        // A banner is shown only for a non-null competition with both dates set, a current date
        // between start and end inclusive, and a non-empty image. Any exception, for example from
        // parsing, is logged and yields false.
        try {
            if (competition == null) {
                return false;
            }
            if (CommonUtils.isNullOrEmpty(competition.getIsoStartDate()) ||
                    CommonUtils.isNullOrEmpty(competition.getIsoEndDate())) {
                return false;
            }
            Date startDate = CommonUtils.parseDate(competition.getIsoStartDate());
            Date endDate = CommonUtils.parseDate(competition.getIsoEndDate());
            Date currentDate = CommonUtils.getCurrentDate();
            if (CommonUtils.compareDate(currentDate, startDate) >= 0
                    && CommonUtils.compareDate(currentDate, endDate) <= 0) {
                if (CommonUtils.isNullOrEmpty(competition.getImage())) {
                    return false;
                }
                return true;
            } else {
                return false;
            }

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment checkShowBannerCompetition");
        }
        return false;
    }

    /**
     * sự kiện click vào banner hay click tới một website khác<br>
     *
     * @param: competition
     */
    private void onCompetitionClick(Competition competition, View v) {
        // Opens the competition website with ACTION_VIEW; with an empty URL the intent is started
        // without data.
        try {
            String WEB_SITE = competition.getWebsiteUrl();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!CommonUtils.isNullOrEmpty(WEB_SITE)) {
                intent.setData(Uri.parse(WEB_SITE));
            }
            getActivity().startActivity(intent);
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment onClick");
        }
    }

    /**
     * sự kiện khi user ấn nút tắt banner<br>
     *
     * @param: competitionCloseList
     */
    private void onCloseCompetitionClick(List<CompetitionClose> competitionCloseList, View v) {
        // Closing turns off the banner setting, so initViews and settingShowBanner skip the banner
        // from then on, and saves the close counts as JSON.
        try {
            // set visible banner
            UserSettings.setShowBannerCompetition(false);
            layoutBanner.setVisibility(View.GONE);
            SettingsCache.getInstance().saveString("KEY_CLOSE_COMPETITION",
                    new Gson().toJson(competitionCloseList));
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment onClick");
        }
    }

    /**
     * Đổi UI sang ghi chép phù hợp<br>
     *
     * @param args: param truyền vào đế binđ
     */
    private void onChangeUI(Object[] args) {
        // With arguments, the first one is the new type as an int; it is written to the
        // transaction and used for the title directly. Without arguments the title is recomputed
        // from the transaction.
        try {
            if (args.length > 0) {
                int transactionType = (int) args[0];
                transaction.setTransactionType(transactionType);
                CommonEnum.MenuTransactionType menu = CommonEnum.MenuTransactionType.getTransactionTypeEnum(transactionType);
                textTitle.setText(menu.resTitle);
            } else {
                setTitleForm();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment onChangeUI");
        }
    }

    /**
     * set value cho CustomVisualInstruction
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainTabActivity.TabChangeEvent tabEvent) {
        // Starts the in-app help only when the tutorial state is past START, the event tag is
        // AddTransaction and the pending tab is TRANSACTION. The pending tab is reset to NONE
        // first, so later tab events take the else branch. The host activity is told to show help
        // 50 ms later. Any other tab event closes the help overlay.
        try {
            if (helpStateManager.getState() != CommonEnum.MainTabType.START.getValue()
                    && tabEvent.tag.equals("AddTransaction")
                    && helpStateManager.getCurrentTab() == CommonEnum.MainTabType.TRANSACTION.getValue()) {
                helpStateManager.setCurrentTab(CommonEnum.MainTabType.NONE.getValue());
                showHelpTransaction();
                new Handler().postDelayed(() -> openMainTab(), 50);
            } else {
                visualInstruction.closeHelp();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment onEvent");
        }
    }

    //region show help
    private void openMainTab() {
        ((MainTabActivity) getActivity()).setShowHelp(true);
    }

    /**
     * A goal type chosen in the income/expense child is written straight into the transaction; the
     * transfer variant below does the same for the transfer child.
     */
    private void onSelectGoalSaving(int goaltype) {
        transaction.setGoalSaving(goaltype);
    }

    private void onSelectTransferGoalSaving(int goaltype) {
        transaction.setGoalSaving(goaltype);
    }

    /**
     * show hướng dẫn background kiểu ghi chép
     */
    private void showHelpTransaction() {
        // Restarts the help overlay at step 0 with freshly built items, so each step anchors to
        // the views of the current child.
        try {
            helpIndex = 0;
            visualInstruction.setVisibility(View.VISIBLE);
            visualInstruction.setListData(getHelpItems());
            visualInstruction.currentIndex = 0;
            visualInstruction.showFirstHelp();
        } catch (Exception exception) {
            CommonUtils.handleException(exception, "TransactionAddMainFragment showHelpTransaction");
        }
    }
    //endregion

    private CustomVisualInstruction visualInstruction;

    /**
     * Payload posted by transactionTypeClickListener, carrying the current transaction type.
     */
    public static class TransactionTypeEvent {
        public int transactionType;

        public TransactionTypeEvent(int transactionType) {
            this.transactionType = transactionType;
        }

        public int getTransactionType() {
            return transactionType;
        }
    }

    /**
     * Records the keyboard state for future income/expense forms and forwards it to the current
     * child's listener, if one has been installed.
     */
    public void setAdjustmentVisible(boolean visible) {
        this.adjustmentVisible = visible;
        if (visibilityListener != null) {
            if (visible) {
                visibilityListener.showKeyboard(true);
            } else {
                visibilityListener.showKeyboard(false);
            }
        }
    }

    /**
     * Each content fragment installed here is assigned to visibilityListener; showKeyboard is
     * called right after installation and from setAdjustmentVisible.
     */
    public interface UserVisibilityListener {

        void showKeyboard(boolean show);
    }

    /**
     * Varargs callback shape matching onChangeUI: an int type in the first slot switches the title
     * to that type, and an empty call recomputes the title from the transaction.
     */
    public interface ValueCallback {
        void onChangeUI(Object... args);
    }


}
