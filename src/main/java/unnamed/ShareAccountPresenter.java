package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;
import com.cyretro.finance.model.shareaccount.ConfirmShareAccountParamObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter lấy danh sách chia sẻ tài khoản
 */
public class ShareAccountPresenter extends BaseModel {
    public ShareAccountView view;
    public int shareIndex;

    public ShareAccountPresenter(ShareAccountView view) {
        this.view = view;
    }

    /**
     * Chấp nhận tài khoản chia sẻ
     *
     * @param confirmObject đối tượng bản ghi
     */
    public void agreeShareAccount(ConfirmShareAccountParamObject confirmObject, int index) {
        // shareIndex is a single field shared by all tasks, so a second confirm started before the
        // first finishes overwrites the index the first one reports back.
        this.shareIndex = index;
        // The same task class serves both actions; the boolean only chooses which view callbacks
        // fire, and the request sent is the same confirmObject either way.
        new AgreeShareAccountTask(context, true).execute(confirmObject);
    }

    /**
     * Từ chối chấp nhận tài khoản chia sẻ
     *
     * @param confirmObject đối tượng bản ghi
     */
    public void rejectShareAccount(ConfirmShareAccountParamObject confirmObject, int index) {
        this.shareIndex = index;
        new AgreeShareAccountTask(context, false).execute(confirmObject);
    }

    /**
     * Lấy danh sách cài đặt tài khoản chia sẻ
     */
    public void loadShareAccounts() {
        new LoadShareAccountTask().execute();
    }

    /**
     * Interface chứa các sự kiện trả về của presenter
     */
    public interface ShareAccountView {
        void onShareAccountsLoaded(List<AccountShareSetting> listShareAccount);

        void onAgreeFailed();

        void onAgreeSucceeded(int index);

        void onRejectSucceeded(int index);

        void onRejectFailed();
    }

    /**
     * Async Load danh sách chia sẻ tài khoản
     */
    public class LoadShareAccountTask extends AsyncTask<Void, Void, List<AccountShareSetting>> {

        @Override
        public List<AccountShareSetting> doInBackground(Void... voids) {
            // Chỉ giữ các chia sẻ do người khác tạo và đang chờ xác nhận
            List<AccountShareSetting> accountShareSettings = new ArrayList<>();
            // Any failure in the request or parsing is logged and an empty or partial list is
            // returned, so the view is always called with a non-null list.
            try {
                ImageUploader client = new ImageUploader();
                String currentUserID = UserSettings.getUserId();
                AccountShareSettingResponse response = client.getAccountShareSettingByUserId(currentUserID);
                // Xu lý tai khoan
                if (response.getShareSettingList() != null) {
                    for (AccountShareSetting item : response.getShareSettingList()) {
                        // Shares whose AdminID is null or equals the current user are skipped, so
                        // only shares created by other users reach the view.
                        if (item.getAdminID() != null && !currentUserID.equals(item.getAdminID())) {
                            // Only shares still in the Waiting state are kept; accepted or
                            // rejected ones never appear in the list.
                            if (item.getShareState() == CommonEnum.InvitationStatus.Waiting.getValue()) {
                                accountShareSettings.add(item);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "GetAccountShareSettingByUserIDAsync  doInBackground");
            }
            return accountShareSettings;
        }

        @Override
        public void onPostExecute(List<AccountShareSetting> result) {
            try {
                super.onPostExecute(result);
                // Gọi lại sự kiện và truyền giá trị chia sẻ cho View
                if (view != null) {
                    view.onShareAccountsLoaded(result);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, " GoalSavingAccountPresenter onPostExecute");
            }
        }
    }

    public class AgreeShareAccountTask extends AsyncTask<ConfirmShareAccountParamObject, String, String> {
        // Context gọi async
        public Context context;
        public boolean agree;

        public AgreeShareAccountTask(Context context, boolean agree) {
            this.context = context;
            this.agree = agree;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(ConfirmShareAccountParamObject... params) {
            // Starts as an empty string, so a failed request falls through to the failure callback
            // in onPostExecute instead of a null result.
            String requestReponse = "";
            try {
                // Only the first parameter is used; extra ones passed to execute are ignored.
                ConfirmShareAccountParamObject paramObject = params[0];
                // Xử lý gọi confirm
                ImageUploader client = new ImageUploader();
                requestReponse = client.confirmShareAccount(paramObject);
            } catch (Exception ex) {
                CommonUtils.logException(ex, " AgreeShareAccountAsync doInBackground");
            }
            return requestReponse;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Nếu đồng ý
            if (agree) {
                // Only the exact string "Success" counts as success; any other response, including
                // an empty one, goes to the failed callback.
                if (result.equals("Success")) {
                    view.onAgreeSucceeded(shareIndex);
                } else {
                    view.onAgreeFailed();
                }
            } else {
                // Không đồng ý
                if (result.equals("Success")) {
                    view.onRejectSucceeded(shareIndex);
                } else {
                    view.onRejectFailed();
                }
            }
        }
    }
}
