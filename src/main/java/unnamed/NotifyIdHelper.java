package unnamed;

import com.cyretro.finance.common.SettingsCache;

/**
 * Notification ids and alarm request codes of a reminder, one per key and day. A day's notification
 * id is kept in the settings until it is reset, so a repeated notice of that day replaces the shown one.
 */
public class NotifyIdHelper {
    public static int getNotifyId(String key, int day) {
        String idKey = key + "_NotifyId_" + day;
        int id = SettingsCache.getInstance().getIntOrMinusOne(idKey);
        if (id == -1) {
            id = (idKey + System.currentTimeMillis()).hashCode() & 0x7fffffff;
            SettingsCache.getInstance().saveInt(idKey, id);
        }
        return id;
    }

    public static void resetNotifyId(String key, int day) {
        SettingsCache.getInstance().removeKey(key + "_NotifyId_" + day);
    }

    /** The same key and day always give the same code, so a set alarm can be found and cancelled. */
    public static int getPendingRequestCode(String key, int day) {
        return (key + "_Alarm_" + day).hashCode();
    }
}
