/*
 * Registers a new account with MembershipService on a background thread. On success it stores the
 * user ID, login flags and encoded credentials in settings, then posts CreateStatusEvent on the
 * event bus. Control runs from registerUser to RegisterTask.execute to RegisterAsyncTask.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.serviceresult.CreateUserResult;
import com.cyretro.finance.service.MembershipService;
import org.greenrobot.eventbus.EventBus;

public class RegisterAction extends BaseModel {

    public RegisterAction() {
    }

    /**
     * Returns at once; callers learn the outcome only from CreateStatusEvent, which is posted on
     * success alone.
     */
    public void registerUser(String userName, String password) {
        RegisterTask registerTask = new RegisterTask(userName, password, context);
        registerTask.execute();
    }

    public static class RegisterTask {
        public String userName;
        public String password;
        public Context context;


        /**
         * The context comes from BaseModel at the time registerUser runs and is used after
         * registration for CommonUtils.onRegisterSuccess.
         */
        public RegisterTask(String userName, String password, Context context) {
            this.userName = userName;
            this.password = password;
            this.context = context;
        }

        public void execute() {
            new RegisterAsyncTask().execute();
        }

        public class RegisterAsyncTask extends AsyncTask<Void, Void, CreateUserResult> {

            @Override
            public CreateUserResult doInBackground(Void... voids) {
                try {
                    // The network call runs off the main thread.
                    CreateUserResult createUserResult = new MembershipService().createUser(userName, password);
                    if (createUserResult != null && createUserResult.getCreateStatus() == CommonEnum.RegisterResult.Success.getValue()) {
                        // The user ID is stored here already, and onPostExecute stores it again.
                        UserSettings.setUserId(createUserResult.getUserId());
                    } else
                        new MembershipService().sendLog("Đăng ký lỗi");
                    return createUserResult;
                } catch (Exception e) {
                    CommonUtils.logException(e, "RegisterAction CreateUserResult");
                    // An exception becomes a Failed result with a null user ID, so onPostExecute
                    // skips the success steps.
                    return new CreateUserResult(CommonEnum.RegisterResult.Failed.getValue(), null);
                }
            }

            @Override
            public void onPostExecute(CreateUserResult result) {
                try {
                    // The success steps run only when the status equals the Success value.
                    if (result != null && result.getCreateStatus() == CommonEnum.RegisterResult.Success.getValue()) {
                        UserSettings.setUserId(result.getUserId());
                        CommonUtils.onRegisterSuccess(context);

                        // Marks the login as a username-and-password login, not a social one.
                        SettingsCache.getInstance().saveBoolean("IsLoginSocial", false);

                        UserSettings.setAlreadySetPassword(true);

                        // Each Base64 encoding has its own try, so a failure is logged and the
                        // remaining settings are still saved.
                        try {
                            UserSettings.setUserNameCrypt(CommonUtils.encodeBase64(userName));
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "RegisterAction setUserNameCrypt");
                        }
                        UserSettings.setEmail(userName);

                        try {
                            UserSettings.setPasswordCrypt(CommonUtils.encodeBase64(password));
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "RegisterAction setPasswordCrypt");
                        }
                        // The event is posted on the main thread, after every setting above is
                        // written.
                        EventBus.getDefault().post(new CreateStatusEvent(result.getCreateStatus()));
                    }
                    new MembershipService().sendLog("Đăng ký lỗi =" + result);
                } catch (Exception e) {
                    CommonUtils.logException(e, "RegisterTask onPostExecute");
                }
            }
        }
    }

    /**
     * Carries the status value returned by the service.
     */
    public static class CreateStatusEvent {
        public int status;

        public CreateStatusEvent(int status) {
            this.status = status;
        }
    }
}
