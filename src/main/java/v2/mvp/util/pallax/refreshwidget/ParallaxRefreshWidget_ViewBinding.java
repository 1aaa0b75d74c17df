/*
 * Fills the two view fields of a ParallaxRefreshWidget by id from a source view, and clears them
 * again on unbind.
 */
package v2.mvp.util.pallax.refreshwidget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.util.pallax.parallax.ParallaxNestedScrollView;
import vn.com.cyretro.misafinancialbook.R;

public class ParallaxRefreshWidget_ViewBinding implements Unbinder {
    public ParallaxRefreshWidget target;

    @UiThread
    public ParallaxRefreshWidget_ViewBinding(ParallaxRefreshWidget target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type; the quoted
        // field name appears in that error.
        target.parallaxedPullRefreshView = Utils.findRequiredViewAsType(source, R.id.parallaxed_pull_refresh_view, "field 'parallaxedPullRefreshView'", ParallaxNestedScrollView.class);
        target.parentViewGroup = Utils.findRequiredViewAsType(source, R.id.parent_view_group, "field 'parentViewGroup'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        ParallaxRefreshWidget target = this.target;
        // A second unbind throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parallaxedPullRefreshView = null;
        target.parentViewGroup = null;
    }
}
