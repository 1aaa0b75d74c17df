/*
 * Presenter for the list of members an account is shared with, driving its view through background
 * tasks. removeEmail, getAccountShareSettingByAccountID and reInviteOneMember show loading and
 * start an AsyncTask with a string array of ids, keeping the task in a field. buildListDataEmail
 * turns an API response into one flat list of group headers followed by their members, ordered
 * waiting, accepted, rejected. onDestroy cancels any stored task still running. Every step catches
 * and logs its exceptions rather than rethrowing.
 */
package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountShareSettingTitle;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

import java.util.ArrayList;
import java.util.List;

public class ListMemberSharePresenter extends BasePresenter<AccountShareView, ListMemberShareModel> implements IListMemberSharePresenter {


    /**
     * Seeded from the saved suggestion list in the constructor; replaced with an empty list when
     * that returns null, so it is non-null after construction.
     */
    public List<AccountShareSetting> shareSettings;

    /**
     * Each start method overwrites its field, so onDestroy can cancel only the latest task of each
     * kind.
     */
    public RemoveEmailTask removeEmailTask;
    public LoadAccountShareSettingTask accountShareTask;
    public ReInviteShareMemberTask reInviteTask;
    /**
     * Starts false and changes only through setEnabled.
     */
    public boolean enabled;

    public ListMemberSharePresenter(AccountShareView view) {
        super(view);
        shareSettings = UserSettings.getSuggestEmailList();
        if (shareSettings == null) {
            shareSettings = new ArrayList<>();
        }

        enabled = false;
    }

    @Override
    public void removeEmail(AccountShareSetting accountShareSetting, String accountID) {
        try {
            view.showLoading();

            removeEmailTask = new RemoveEmailTask(context, view);

            String shareSettingID = accountShareSetting.getShareUserID();
            String email = accountShareSetting.getShareEmail();
            String userID = UserSettings.getUserId();
            removeEmailTask.execute(new String[]{userID, accountID, shareSettingID, email});
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListMemberSharePresenter removeEmail");
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public ListMemberShareModel createModel() {
        return new ListMemberShareModel();
    }

    /**
     * lấy dữ liệu cho group
     *
     * @param shareSettingResponAPI response
     * @return dữ liệu group share
     */
    @Override
    public List<AccountShareSetting> buildListDataEmail(AccountShareSettingResponse shareSettingResponAPI) {
        List<? extends Object> dataSourceList = null;
        try {
            if (shareSettingResponAPI != null && shareSettingResponAPI.getShareSettingList() != null) {
                List<AccountShareSetting> waitingList = new ArrayList<AccountShareSetting>();
                List<AccountShareSetting> rejectList = new ArrayList<AccountShareSetting>();
                List<AccountShareSetting> acceptList = new ArrayList<AccountShareSetting>();
                AccountShareSettingTitle waitingTitle = initNewAccountShareSettingGroup(CommonEnum.InvitationStatus.Waiting.getValue(), true);
                AccountShareSettingTitle acceptTitle = initNewAccountShareSettingGroup(CommonEnum.InvitationStatus.Accepted.getValue(), true);
                AccountShareSettingTitle rejectTitle = initNewAccountShareSettingGroup(CommonEnum.InvitationStatus.Reject.getValue(), false);
                dataSourceList = new ArrayList<Object>();
                for (AccountShareSetting item : shareSettingResponAPI.getShareSettingList()) {
                    if (item.getShareState() == CommonEnum.InvitationStatus.Waiting.getValue()) {
                        item.setIsExpanded(waitingTitle.isExpanded());//đồng bộ các thành viên  trong 1 group đang mở hoặc đóng
                        waitingList.add(item);
                    } else if (item.getShareState() == CommonEnum.InvitationStatus.Accepted.getValue()) {
                        item.setIsExpanded(acceptTitle.isExpanded());
                        acceptList.add(item);
                    } else {
                        item.setIsExpanded(rejectTitle.isExpanded());
                        rejectList.add(item);
                    }
                }
                // The count is set even when the group is empty, in which case the header is not
                // added to the list.
                waitingTitle.setmTotalCount(waitingList.size());
                if (waitingList.size() > 0) {
                    ((List<Object>) dataSourceList).add(waitingTitle);
                    ((List<Object>) dataSourceList).addAll(waitingList);
                }
                acceptTitle.setmTotalCount(acceptList.size());
                if (acceptList.size() > 0) {
                    ((List<Object>) dataSourceList).add(acceptTitle);
                    ((List<Object>) dataSourceList).addAll(acceptList);
                }
                rejectTitle.setmTotalCount(rejectList.size());
                if (rejectList.size() > 0) {
                    // Nếu không có nhóm nào khác thì mở rộng nhóm từ chối
                    if (dataSourceList.size() == 0) {
                        rejectTitle = initNewAccountShareSettingGroup(CommonEnum.InvitationStatus.Reject.getValue(), true);
                        for (AccountShareSetting item : rejectList) {
                            item.setIsExpanded(rejectTitle.isExpanded());
                        }
                    }
                    ((List<Object>) dataSourceList).add(rejectTitle);
                    ((List<Object>) dataSourceList).addAll(rejectList);

                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListMemberSharePresenter buildListDataEmail");
        }
        // The list holds header objects and member objects together; the cast back is unchecked.
        return (List<AccountShareSetting>) dataSourceList;
    }

    /**
     * khởi tạo group cho list member share
     */
    public final AccountShareSettingTitle initNewAccountShareSettingGroup(int shareState, boolean isExpanded) {
        AccountShareSettingTitle accountShareSetting = new AccountShareSettingTitle();
        try {
            accountShareSetting.setDisplayType(1);
            accountShareSetting.setTypeGroup(shareState);
            accountShareSetting.setShareState(shareState);
            accountShareSetting.setIsExpanded(isExpanded);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListMemberSharePresenter initNewAccountShareSettingGroup");
        }
        return accountShareSetting;
    }

    @Override
    public void getAccountShareSettingByAccountID(String userID, String accountID) {
        try {
            view.showLoading();
            accountShareTask = new LoadAccountShareSettingTask(context, view);
            String userId = UserSettings.getUserId();
            accountShareTask.execute(new String[]{accountID, userId});
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListMemberSharePresenter getAccountShareSettingByAccountID");
        }
    }

    @Override
    public void loadAccountShareSettingAccount(String accountID, String shareUserID) {
        try {
            LoadAccountShareSettingTask removeShareAccountTask = new LoadAccountShareSettingTask(context, view);
            removeShareAccountTask.execute(new String[]{accountID, shareUserID});
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListMemberSharePresenter loadAccountShareSettingAccount");
        }
    }

    @Override
    public void reInviteOneMember(AccountShareSetting accountShareSetting) {
        try {
            view.showLoading();

            reInviteTask = new ReInviteShareMemberTask(context, view);

            String accountID = accountShareSetting.getAccountID();
            String shareUserID = accountShareSetting.getShareUserID();
            String userID = UserSettings.getUserId();
            reInviteTask.execute(new String[]{userID, accountID, shareUserID});
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListMemberSharePresenter reInviteOneMember");
        }
    }


    @Override
    public void onDestroy() {
        if (removeEmailTask != null && removeEmailTask.getStatus() == AsyncTask.Status.RUNNING) {
            removeEmailTask.cancel(true);
        }

        if (accountShareTask != null && accountShareTask.getStatus() == AsyncTask.Status.RUNNING) {
            accountShareTask.cancel(true);
        }

        if (reInviteTask != null && reInviteTask.getStatus() == AsyncTask.Status.RUNNING) {
            reInviteTask.cancel(true);
        }
    }
}
