/*
 * Builds a popup that lists every CommonEnum.ReportKind as a checkable item, with the item id and
 * order both set to the kind's ordinal and the current kind checked. A click maps the id back to
 * its kind and hands it to the listener. The showing flag is set in show and cleared on dismiss,
 * so isShowing reports whether the popup is open.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.cyretro.finance.common.CommonEnum;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The report tab's list of reports under its title; picking one tells the listener.
 */
public class ReportPopupMenu extends PopupMenu {

    public interface ReportTypeListener {
        void onReportTypeChanged(CommonEnum.ReportKind type);
    }

    /** Titles in the order of CommonEnum.ReportKind. */
    public static final int[] TITLES = {R.string.report_title_income_expense, R.string.report_title_trend_expense,
            R.string.report_title_debt, R.string.report_title_view_current_finance, R.string.report_title_event,
            R.string.report_title_payee, R.string.report_title_view_analysis_finance, R.string.report_title_analysis_income};

    public boolean showing;

    public ReportPopupMenu(Context context, Activity activity, View anchor, CommonEnum.ReportKind current, ReportTypeListener listener) {
        super(context, anchor);
        for (CommonEnum.ReportKind kind : CommonEnum.ReportKind.values()) {
            // TITLES is indexed by ordinal, so it needs one entry per ReportKind in enum order; a
            // kind without a title would throw ArrayIndexOutOfBoundsException here.
            getMenu().add(0, kind.ordinal(), kind.ordinal(), TITLES[kind.ordinal()]).setCheckable(true).setChecked(kind == current);
        }
        setOnMenuItemClickListener(item -> {
            // The item id is the ordinal, so values()[id] recovers the kind, and returning true
            // marks the click as handled.
            listener.onReportTypeChanged(CommonEnum.ReportKind.values()[item.getItemId()]);
            return true;
        });
        setOnDismissListener(menu -> showing = false);
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }
}
