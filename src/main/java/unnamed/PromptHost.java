package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where a HelpDialog prompt lives: the screen whose resources, theme and views it reads, and the
 * view group it is drawn over.
 */
public interface PromptHost {
    Context getContext();

    Resources getResources();

    Resources.Theme getTheme();

    TypedArray obtainStyledAttributes(int resId, int[] attrs);

    <V extends View> V findViewById(int id);

    Drawable getDrawable(int resId);

    ViewGroup getPromptParentView();
}
