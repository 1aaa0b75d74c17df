package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyretro.finance.common.CommonEnum;

/**
 * Where the guided help of the main tabs stands, kept in preferences: its state and the tab that
 * waits for its help. Both are CommonEnum.MainTabType values and start as NONE.
 */
public class TutorialState {
    private static final String PREFERENCES = "TutorialState";
    private static final String KEY_STATE = "State";
    private static final String KEY_CURRENT_TAB = "CurrentTab";

    private final SharedPreferences preferences;

    public TutorialState(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getState() {
        return preferences.getInt(KEY_STATE, CommonEnum.MainTabType.NONE.getValue());
    }

    public void setState(int state) {
        preferences.edit().putInt(KEY_STATE, state).apply();
    }

    public int getCurrentTab() {
        return preferences.getInt(KEY_CURRENT_TAB, CommonEnum.MainTabType.NONE.getValue());
    }

    public void setCurrentTab(int tab) {
        preferences.edit().putInt(KEY_CURRENT_TAB, tab).apply();
    }
}
