package v2.mvp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One entry of the report menu on the report tab; the screen binds it and listens to its clicks.
 */
public class ReportMenuItem extends LinearLayout {

    public ReportMenuItem(Context context) {
        super(context);
    }

    public ReportMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
