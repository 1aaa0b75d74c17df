package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the widget settings screen has shown its start dialog, kept in preferences: "FirstRun"
 * until the screen sets another state.
 */
public class WidgetTutorialState {
    private static final String PREFERENCES = "WidgetTutorialState";
    private static final String KEY_STATE = "State";

    private final SharedPreferences preferences;

    public WidgetTutorialState(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getState() {
        return preferences.getString(KEY_STATE, "FirstRun");
    }

    public void setState(String state) {
        preferences.edit().putString(KEY_STATE, state).apply();
    }
}
