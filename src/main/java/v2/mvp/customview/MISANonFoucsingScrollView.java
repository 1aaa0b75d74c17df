/*
 * Provides a ScrollView that doesn't pass focus requests on to its children.
 */
package v2.mvp.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MISANonFoucsingScrollView extends ScrollView
{

    public MISANonFoucsingScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MISANonFoucsingScrollView(Context context, AttributeSet attrs,
                                int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Returning true reports focus as handled without giving it to any child, so no descendant is
     * focused automatically when focus is directed into the scroll view.
     */
    @Override
    public boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect)
    {
        return true;
    }
}
