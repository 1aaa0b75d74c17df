/*
 * Drives the screen for adding members to an account share. It turns a typed text or a looked-up
 * user into pending share entries in the view's list, and sends those entries to the model as one
 * share request. It also keeps an address suggestion list stored through UserSettings. Model
 * callbacks land in addNewSetting or handleUserInfoResult, which append entries through
 * onContactAdded or addToWaitingList. After a successful share, syncShareSettings merges every
 * shared member into the suggestions, and onShareRemoved later filters them by a text fragment.
 * The hasChanges flag is raised when an entry is queued, and hideProgress reads it to decide
 * between a change warning and finishing.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountShareSettingTitle;
import com.cyretro.finance.model.ShareAccountUserParam;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.model.shareaccount.ShareAccountParamObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AddMemberSharePresenter extends BasePresenter<AddMemberShareView, AddMemberShareModel> implements IAddMemberSharePresenter, AddMemberShareModel.AddMemberView {
    /**
     * Suggestion list read from UserSettings at construction. onShareRemoved filters it, and
     * syncShareSettings extends it and writes it back.
     */
    public List<AccountShareSetting> shareSettings;
    /**
     * Set by addToWaitingList and setLoading, and read by hideProgress to choose between warning
     * the user and finishing.
     */
    public boolean hasChanges;

    public AddMemberSharePresenter(AddMemberShareView view) {
        super(view);
        shareSettings = UserSettings.getSuggestEmailList();
        // A missing stored list becomes an empty one, so the loops in onShareRemoved and
        // syncShareSettings always start from a list.
        if (shareSettings == null) {
            shareSettings = new ArrayList<>();
        }
        this.hasChanges = false;
    }


    /**
     * Builds a pending entry from the model's check of the text and hands it to the view. Whether
     * the email or the user id ends up empty decides how the entry is matched and sent later.
     */
    private void addNewSetting(String username, UserInfoResult result) {
        try {
            AccountShareSetting newSetting = createNewSetting();
            newSetting.setIsExpanded(true);
            // With no result, the text is kept as both email and login and the user id stays
            // empty, so onShareSettingsLoaded sends this entry by email.
            if (result == null) {

                newSetting.setShareEmail(username);
                newSetting.setShareUserID("");
                newSetting.setShareUserEmailLogin(username);
                newSetting.setShareUserAvatarName("");

            } else {
                newSetting.setShareUserID(result.getUserId());
                newSetting.setShareEmail("");
                newSetting.setShareUserEmailLogin(result.getUserName());
                newSetting.setShareUserAvatarName(result.getAvatarName());
            }
            view.onContactAdded(newSetting);
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * Queues a looked-up user only if the view does not already hold that user. The view's
     * progress is hidden afterwards even when the result is null.
     */
    private void handleUserInfoResult(UserInfoResult result) {
        try {

            if (result != null) {
                List<AccountShareSetting> list = view.getShareSettings();
                int idx = 0;
                boolean isIn = false;
                // The loop stops at the first match, and idx keeps that row's index for the scroll
                // below; title rows never match.
                for (int i = 0; i < list.size(); i++) {
                    AccountShareSetting setting = list.get(i);
                    if (setting instanceof AccountShareSettingTitle) {
                        continue;
                    }
                    // Rows with no email are compared by login, and rows with an email are
                    // compared by email; either way the comparison is against the result's email.
                    if (CommonUtils.isNullOrEmpty(setting.getShareEmail())) {
                        //setting tu danh ba
                        if (setting.getShareUserEmailLogin().equals(result.getEmail())) {
                            //ne tim theo username trong danh ba
                            isIn = true;
                            idx = i;
                            break;
                        }
                        continue;
                    }
                    //tim theo email
                    if (setting.getShareEmail().equals(result.getEmail())) {
                        isIn = true;
                        idx = i;
                        break;
                    }
                }
                if (!isIn) {
                    //Chua duoc them vao danh sach cho chia se
                    AccountShareSetting share = new AccountShareSetting();
                    share.setShareUserID(result.getUserId());
                    share.setShareUserAvatarName(result.getAvatarName());
                    // The login field gets the user name when the user has already set a password,
                    // and the full name otherwise.
                    share.setShareUserEmailLogin(result.isAlreadySetPassword() ? result.getUserName() : result.getFullName());
                    share.setShareState(CommonEnum.InvitationStatus.Waiting.getValue());
                    share.setIsExpanded(true);
                    addToWaitingList(share);
                } else {
                    //Đã add rồi
                    view.showError(context.getString(R.string.share_account_already_add_msg));
                    view.scrollToPosition(idx);
                    view.resetInput();
                }
            }
            view.hideProgress();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " AddMemberSharePresenter getUserInforByUserId");
        }
    }

    @Override
    public void onShareSettingsLoaded(List<AccountShareSetting> actualSettings) {

        // Runs only after the network and list checks pass. Each non-title row is marked Waiting
        // and becomes a param carrying either its email or its user id, with the other left empty.
        // All params then go in one request for the view's account, sent as the current user.
        if (checkValidate(actualSettings)) {
            List<ShareAccountUserParam> listParam = new ArrayList<>();
            for (AccountShareSetting share : actualSettings) {
                if (share instanceof AccountShareSettingTitle)
                    continue;
                share.setShareState(CommonEnum.InvitationStatus.Waiting.getValue());
                ShareAccountUserParam param;
                if (CommonUtils.isNullOrEmpty(share.getShareUserID())) {
                    //chia se theo mail
                    param = new ShareAccountUserParam(share.getShareEmail(), "");
                } else {
                    //chia sẽ theo id
                    param = new ShareAccountUserParam("", share.getShareUserID());
                }
                listParam.add(param);
            }

            ShareAccountParamObject param = new ShareAccountParamObject(view.getAccount().getAccountID(), UserSettings.getUser().getUserId(), listParam);
            shareAccount(param, view.getAccount());
        }
    }

    public final void addToWaitingList(AccountShareSetting shareSetting) {
        try {
            // This local shadows the field, so the entry goes into the view's list rather than the
            // suggestion list.
            List<AccountShareSetting> shareSettings = view.getShareSettings();

            // Them vao list waiting
            shareSettings.add(shareSetting);


            this.hasChanges = true;
            view.resetInput();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " AddMemberShareActivity addToListWaiting");
        }
    }


    /**
     * init new setting
     */
    public final AccountShareSetting createNewSetting() {
        // A random UUID gives every new entry a distinct share id, and each entry starts in
        // Waiting state.
        AccountShareSetting shareSetting = new AccountShareSetting();
        shareSetting.setShareId(UUID.randomUUID().toString());
        shareSetting.setShareState(CommonEnum.InvitationStatus.Waiting.getValue());
        return shareSetting;
    }

    @Override
    public void setLoading(boolean hasChange) {
        // Only stores the flag; nothing about progress is shown here.
        this.hasChanges = hasChange;
    }

    @Override
    public void hideProgress() {
        try {
            // With pending changes the view is asked to warn instead of closing; without them it
            // finishes.
            if (this.hasChanges) {
                view.showWarningOnDataChange();
            } else {
                view.finish();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddMemberSharePresenter checkChangeData");
        }
    }


    @Override
    public void onShareUpdated(String username) {

    }

    @Override
    public void onShareRemoved(String username) {
        // Keeps the suggestions whose email or login contains the given text, using case-sensitive
        // String.contains; for example, "abc" matches "xabcy". Empty text gives no matches, and
        // the view is called only when at least one suggestion matches.
        try {
            List<AccountShareSetting> list = new ArrayList<>();
            if (!username.isEmpty()) {
                List<AccountShareSetting> shareSettings = this.shareSettings;

                for (AccountShareSetting setting : shareSettings) {
                    if (setting.getShareEmail() != null && setting.getShareEmail().contains(username))
                        list.add(setting);
                    else if (setting.getShareUserEmailLogin() != null && setting.getShareUserEmailLogin().contains(username))
                        list.add(setting);
                }
            }

            if (list.size() > 0) {
                sortByEmail(list);
                view.showEmailSuggestions(list);
            }
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    @Override
    public void showMessage(String username) {
        // The model's result, which may be null, decides in addNewSetting whether the entry is a
        // known user or a bare email.
        model.checkEmail(username, result -> {
            addNewSetting(username, result);
        });
    }

    /**
     * Check Validate
     */
    public final boolean checkValidate(List<AccountShareSetting> list) {
        // Returns false after showing a message when there is no network or the view rejects the
        // list. If either check throws, the exception is logged and true is returned.
        try {

            if (!CommonUtils.isNetworkConnected()) {
                view.showError(context.getString(R.string.nointernet_msg));
                return false;
            }
            if (!view.hasShareSettings(list)) {
                view.showError(context.getString(R.string.share_account_not_valid_msg));
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " AddMemberShareActivity checkValidate");
        }

        return true;

    }

    /**
     * Deletes from settings each entry that has a match in shareSettings. Looping from the end
     * means removing index i never shifts the lower indices still to visit. The break stops a
     * second removal at the same index. An entry without an email is matched by its login against
     * the other list's emails; TextUtils.equals treats two nulls as equal.
     */
    public final void removeSettingsIn(List<AccountShareSetting> settings, List<AccountShareSetting> shareSettings) {
        if (settings == null || shareSettings == null) {
            return;
        }
        for (int i = settings.size() - 1; i >= 0; i--) {
            AccountShareSetting oldSetting = settings.get(i);
            for (AccountShareSetting shareSetting : shareSettings) {
                if (CommonUtils.isNullOrEmpty(oldSetting.getShareEmail())) {
                    // Lấy theo user name
                    if (TextUtils.equals(oldSetting.getShareUserEmailLogin(), shareSetting.getShareEmail())) {
                        // Nếu username trong list secondaryShares có trong danh sách đang chia sẻ cũ
                        settings.remove(i);
                        break;
                    }
                } else {
                    if (TextUtils.equals(oldSetting.getShareEmail(), shareSetting.getShareEmail())) {
                        // Nếu email trong list secondaryShares có trong danh sách đang chia sẻ cũ
                        settings.remove(i);
                        break;
                    }
                }

            }
        }
    }

    public final void sortByEmail(List<AccountShareSetting> list) {
        try {
                // A Vietnamese collator orders emails by that language's alphabet rather than by
                // raw character codes. Any exception is only logged.
                Locale vietnameseLocale = new Locale("vi");
                Collator collator = Collator.getInstance(vietnameseLocale);
                Collections.sort(list, (item1, item2) -> collator.compare(item1.getShareEmail(), item2.getShareEmail()));
        } catch (Exception e) {
            CommonUtils.logException(e, " ListTemplateFragment sortAlphabetList");
        }
    }

    @Override
    public void onResultReceived(AccountShareHolder result) {
        // Rows duplicated by the secondary shares are removed from the view's list first, then the
        // primary shares are appended. With no secondary shares only the append happens.
        try {
            List<AccountShareSetting> shareSettings = view.getShareSettings();

            List<AccountShareSetting> secondaryShares = result.getSecondaryShares();
            if (secondaryShares != null && !secondaryShares.isEmpty()) {
                // Có username trùng trong danh sách đang chia sẻ
                removeSettingsIn(view.getShareSettings(), secondaryShares);
            }
            // Them vao list waiting
            shareSettings.addAll(result.getPrimaryShares());
            view.resetInput();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public void showShareError(String keyGroupItem, String userId) {
        // The scanned user's id is the one looked up; the sharer's own goes as the second value.
        model.getUserInfoByUserId(userId, keyGroupItem, result -> {
            handleUserInfoResult(result);
        });
    }

    @Override
    public AddMemberShareModel createModel() {
        return new AddMemberShareModel(this);
    }

    public void shareAccount(ShareAccountParamObject param, Account account) {

        // On success the view is told first and the shared members are then merged into the
        // suggestions; on failure the view is only told.
        this.model.shareAccount(param, new AddMemberShareModel.ShareAccountCallback() {
            @Override
            public void onShareSuccess() {
                view.shareAccountSuccess(account);

                syncShareSettings();
            }

            @Override
            public void onShareFailed() {
                view.shareAccountFail();

            }
        });
    }


    /**
     * Đồng lịch sử vào list email suggest
     */
    public final void syncShareSettings() {
        // With no field list, a fresh list is built from all of the view's rows. Otherwise only
        // rows not yet suggested are appended. A row with no email is stored under its login, so a
        // login-only member becomes a suggestion whose email is that login. The whole list is then
        // saved.
        try {
            if (shareSettings == null) {
                List<AccountShareSetting> settings = new ArrayList<>();
                for (AccountShareSetting setting : view.getAllShareSettings()) {
                    if (setting instanceof AccountShareSettingTitle) {
                        continue;
                    }
                    if (CommonUtils.isNullOrEmpty(setting.getShareEmail())) {
                        AccountShareSetting newShareSetting = new AccountShareSetting();
                        newShareSetting.setShareEmail(setting.getShareUserEmailLogin());
                        settings.add(newShareSetting);
                    } else {
                        settings.add(setting);
                    }
                }
                UserSettings.setSuggestEmails(settings);
            } else {
                //danh sach sẽ chia sẻ
                for (AccountShareSetting setting : view.getAllShareSettings()) {
                    if (setting instanceof AccountShareSettingTitle)
                        continue;

                    // Stays true only if no stored suggestion's email equals this row's email or
                    // this row's login.
                    boolean isInit = true;

                    for (AccountShareSetting oldSetting : shareSettings) {
                        // A member added by QR code has no address, only the login.
                        if (TextUtils.equals(setting.getShareEmail(), oldSetting.getShareEmail()) || TextUtils.equals(setting.getShareUserEmailLogin(), oldSetting.getShareEmail())) {
                            isInit = false;
                            break;
                        }
                    }

                    if (isInit) {
                        //New Email
                        AccountShareSetting newShareSetting = new AccountShareSetting();
                        String email = CommonUtils.isNullOrEmpty(setting.getShareEmail()) ? setting.getShareUserEmailLogin() : setting.getShareEmail();
                        newShareSetting.setShareEmail(email);
                        shareSettings.add(newShareSetting);
                    }
                }
                UserSettings.setSuggestEmails(shareSettings);
            }
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }
}
