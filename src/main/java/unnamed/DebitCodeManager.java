/*
 * Gives each debit a unique random request code used for its reminder alarm, and keeps the
 * debit-to-code pairs as a JSON list in SettingsCache. Every operation reads the whole list
 * through getDebitCodes, changes it, and writes it all back through saveDebitCodes.
 * createReminderNotify assigns a code and then sets the alarm; getRequestCode looks the code up
 * later so deleteLocalNotify can cancel that alarm and removeRequestCode can drop the pair.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Context;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.DebitCodeObject;
import com.cyretro.finance.model.DebitItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import v2.mvp.ui.transaction.utils.AlarmDebitReceiver;

public class DebitCodeManager {
    /*
     build mã requetCode cho khoản vay đó
     */
    public static void buildCodeForDebit(DebitItem debitItem) {
        try {
            List<DebitCodeObject> debitCodes = getDebitCodes();
            if (debitCodes != null) {
                for (DebitCodeObject code : debitCodes) {
                    // IDs match case-insensitively, and a debit that already has a code keeps it.
                    if (code.getDebitID().equalsIgnoreCase(debitItem.getDebitID())) {
                        return;
                    }
                }
                Random ran = new Random();
                int requestCode = -1;
                boolean findCode = false;
                while (!findCode) {
                    // nextInt(1001) returns 0 to 1000, so codes fall between 16000 and 17000
                    // inclusive; the loop draws again whenever the code is already taken by
                    // another debit.
                    requestCode = 16000 + ran.nextInt(1001);
                    findCode = true;

                    if (requestCode != -1) {
                        for (DebitCodeObject code : debitCodes) {
                            if (code.getRequestCode() == requestCode) {
                                findCode = false;
                                break;
                            }
                        }
                    } else {
                        findCode = false;
                    }
                }
                // The new pair is appended and the whole list is rewritten.
                debitCodes.add(new DebitCodeObject(requestCode, debitItem.getDebitID()));
                saveDebitCodes(debitCodes);
            }

        } catch (Exception ex) {
            // Failures are logged and not rethrown, so callers carry on without a code.
            CommonUtils.logException(ex, "PlanningUtil  buildCodeForDebit");
        }
    }

    /**
     * nhac cho khoan vay hiện tại
     */
    public static void createReminderNotify(Context ctx, DebitItem debitItem) {
        try {

            // The code is stored before the alarm is set.
            buildCodeForDebit(debitItem);
            new AlarmDebitReceiver().setAlarm(ctx, debitItem);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningUtil  createReminderNotify");
        }
    }

    public static void deleteLocalNotify(Context context, int requester) {
        // Negative codes are ignored, and no alarm is cancelled for them.
        if (requester >= 0) {
            try {
                AlarmDebitReceiver alarm = new AlarmDebitReceiver();
                alarm.cancelAlarm(context, requester);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "PlanningUtil  deleteLocalNotifyPlanning");
            }
        }
    }

    /*
    lấy requestCode của Debit khi xóa notify
     */
    public static int getRequestCode(DebitItem debitItem) {
        List<DebitCodeObject> debitCodes = getDebitCodes();
        // Returns 0 both when nothing is stored and when the debit has no entry.
        if (debitCodes == null || debitCodes.isEmpty())
            return 0;
        else {
            for (DebitCodeObject code : debitCodes) {
                if (code.getDebitID().equalsIgnoreCase(debitItem.getDebitID())) {
                    return code.getRequestCode();
                }
            }
        }
        return 0;
    }

    public static List<DebitCodeObject> getDebitCodes() {
        List<DebitCodeObject> codeObjects = new ArrayList<>();
        // A missing setting defaults to an empty string, which yields an empty list rather than a
        // parse.
        String debitCodeJS = SettingsCache.getInstance().getStringWithDefault(AppConstants.debitRequestCode, "");
        if (!CommonUtils.isNullOrEmpty(debitCodeJS)) {
            // The TypeToken keeps the element type, so Gson builds DebitCodeObject instances
            // instead of generic maps.
            codeObjects = new Gson().fromJson(debitCodeJS, new TypeToken<ArrayList<DebitCodeObject>>() {
            }.getType());
        }

        return codeObjects;
    }

    public static void removeRequestCode(int requestCode) {
        try {
            List<DebitCodeObject> codeObjects = getDebitCodes();
            // Walking backwards lets removals happen in place without skipping the next element,
            // and every entry carrying the code is removed.
            for (int i = codeObjects.size() - 1; i >= 0; i--) {
                if (codeObjects.get(i).getRequestCode() == requestCode) {
                    codeObjects.remove(i);
                }
            }
            saveDebitCodes(codeObjects);
        } catch (Exception e) {
            CommonUtils.logException(e, "DebitUtil removeRequestCodeForCache");
        }
    }

    public static void saveDebitCodes(List<DebitCodeObject> codeObjects) {
        // A null list is not written, so the stored value stays unchanged.
        if (codeObjects != null) {
            String debitCodeJS = new Gson().toJson(codeObjects);
            SettingsCache.getInstance().saveString(AppConstants.debitRequestCode, debitCodeJS);
        }
    }


}
