/*
 * Binding for ListViewAdvanceMember$ViewHolder that looks up the required llClear view under the
 * given root and casts it to LinearLayout; the descriptive strings appear only in lookup error
 * messages.
 */
package v2.mvp.ui.eventtrip.addeventtrip;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

public class ListViewAdvanceMember$ViewHolder_ViewBinding implements Unbinder {

    public ListViewAdvanceMember$ViewHolder_ViewBinding(ListViewAdvanceMember$ViewHolder target, View source) {
        LinearLayout llClear = Utils.castView(
                Utils.findRequiredView(source, R.id.llClear, "field 'llClear' and method 'onClickDeleled'"),
                R.id.llClear, "field 'llClear'", LinearLayout.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
