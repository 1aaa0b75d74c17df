/*
 * Supplies widget collection views by giving each adapter request a new WidgetCategoryFactory
 * built from the intent.
 */
package v2.mvp.ui.more.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.WidgetCategoryFactory;

public class WidgetCalculorServiceV2 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetCategoryFactory(this, intent);
    }
}
