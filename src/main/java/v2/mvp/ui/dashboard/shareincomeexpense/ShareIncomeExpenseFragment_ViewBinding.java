/*
 * Fills ShareIncomeExpenseFragment's view fields from the inflated share card and empties them
 * again in unbind. The constructor runs on the UI thread against a root view that holds every
 * listed id. unbind is one-shot and guarded by the target field. The bound views cover the five
 * content blocks, the pie chart with five category labels and five color swatches, the totals, and
 * the share and close controls.
 */
package v2.mvp.ui.dashboard.shareincomeexpense;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import de.hdodenhof.circleimageview.CircleImageView;
import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Binds the income and expense share card's views to ShareIncomeExpenseFragment's fields; a missing view or a wrong type fails here, naming the field.
 */
public class ShareIncomeExpenseFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, which clears it first so that a second call
     * is detected.
     */
    public ShareIncomeExpenseFragment target;

    @UiThread
    public ShareIncomeExpenseFragment_ViewBinding(final ShareIncomeExpenseFragment target, View source) {
        this.target = target;

        // Each call throws, naming the quoted field, if the id is absent or the view is not of the
        // given class. Fields assigned before the failing call keep their values.
        target.ivDefault = Utils.findRequiredViewAsType(source, R.id.ivDefault, "field 'ivDefault'", ImageView.class);
        target.lnContent1 = Utils.findRequiredViewAsType(source, R.id.lnContent1, "field 'lnContent1'", LinearLayout.class);
        target.lnContent2 = Utils.findRequiredViewAsType(source, R.id.lnContent2, "field 'lnContent2'", LinearLayout.class);
        target.lnContent3 = Utils.findRequiredViewAsType(source, R.id.lnContent3, "field 'lnContent3'", LinearLayout.class);
        target.lnContent4 = Utils.findRequiredViewAsType(source, R.id.lnContent4, "field 'lnContent4'", LinearLayout.class);
        target.lnContent5 = Utils.findRequiredViewAsType(source, R.id.lnContent5, "field 'lnContent5'", LinearLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvTile = Utils.findRequiredViewAsType(source, R.id.tvTile, "field 'tvTile'", TextView.class);
        target.lnContent = Utils.findRequiredViewAsType(source, R.id.lnContent, "field 'lnContent'", LinearLayout.class);
        // The view under pieChart must be the charting library's PieChart, since the fragment's
        // field expects that exact type.
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        // ivEdit is checked against TextView, so the view under iv_edit must be a TextView or one
        // of its subclasses.
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", TextView.class);
        target.lnYearNumber = Utils.findRequiredViewAsType(source, R.id.lnYearNumber, "field 'lnYearNumber'", LinearLayout.class);
        target.lnShareNow = Utils.findRequiredViewAsType(source, R.id.lnShareNow, "field 'lnShareNow'", LinearLayout.class);
        // The balance and both totals must be CustomTextView; the color swatches and links further
        // down only need TextView.
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", CustomTextView.class);
        target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tvTotalIncome, "field 'tvTotalIncome'", CustomTextView.class);
        target.tvTotalExpense = Utils.findRequiredViewAsType(source, R.id.tvTotalExpense, "field 'tvTotalExpense'", CustomTextView.class);
        // The five category labels pair by number with the five tvColor views below, and all ten
        // ids are required.
        target.tvCategory1 = Utils.findRequiredViewAsType(source, R.id.tvCategory1, "field 'tvCategory1'", CustomTextView.class);
        target.tvCategory2 = Utils.findRequiredViewAsType(source, R.id.tvCategory2, "field 'tvCategory2'", CustomTextView.class);
        target.tvCategory3 = Utils.findRequiredViewAsType(source, R.id.tvCategory3, "field 'tvCategory3'", CustomTextView.class);
        target.tvCategory4 = Utils.findRequiredViewAsType(source, R.id.tvCategory4, "field 'tvCategory4'", CustomTextView.class);
        target.tvCategory5 = Utils.findRequiredViewAsType(source, R.id.tvCategory5, "field 'tvCategory5'", CustomTextView.class);
        // The scroll container must be androidx's NestedScrollView; a plain ScrollView fails this
        // check.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.lnPieChart = Utils.findRequiredViewAsType(source, R.id.lnPieChart, "field 'lnPieChart'", LinearLayout.class);
        target.lnShare = Utils.findRequiredViewAsType(source, R.id.lnShare, "field 'lnShare'", LinearLayout.class);
        target.tvColor1 = Utils.findRequiredViewAsType(source, R.id.tvColor1, "field 'tvColor1'", TextView.class);
        target.tvColor2 = Utils.findRequiredViewAsType(source, R.id.tvColor2, "field 'tvColor2'", TextView.class);
        target.tvColor3 = Utils.findRequiredViewAsType(source, R.id.tvColor3, "field 'tvColor3'", TextView.class);
        target.tvColor4 = Utils.findRequiredViewAsType(source, R.id.tvColor4, "field 'tvColor4'", TextView.class);
        target.tvColor5 = Utils.findRequiredViewAsType(source, R.id.tvColor5, "field 'tvColor5'", TextView.class);
        target.tvDescriptionApp = Utils.findRequiredViewAsType(source, R.id.tvDescriptionApp, "field 'tvDescriptionApp'", TextView.class);
        target.tvLinkWeb = Utils.findRequiredViewAsType(source, R.id.tvLinkWeb, "field 'tvLinkWeb'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading into a local and clearing the field first makes a second unbind throw instead of
        // nulling the fields twice.
        ShareIncomeExpenseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so the fragment keeps no views of a
        // destroyed layout. A field added to one list must be added to the other.
        target.ivDefault = null;
        target.lnContent1 = null;
        target.lnContent2 = null;
        target.lnContent3 = null;
        target.lnContent4 = null;
        target.lnContent5 = null;
        target.ivAvatar = null;
        target.tvTile = null;
        target.lnContent = null;
        target.pieChart = null;
        target.ivClose = null;
        target.ivEdit = null;
        target.lnYearNumber = null;
        target.lnShareNow = null;
        target.tvBalance = null;
        target.tvTotalIncome = null;
        target.tvTotalExpense = null;
        target.tvCategory1 = null;
        target.tvCategory2 = null;
        target.tvCategory3 = null;
        target.tvCategory4 = null;
        target.tvCategory5 = null;
        target.scrollView = null;
        target.lnPieChart = null;
        target.lnShare = null;
        target.tvColor1 = null;
        target.tvColor2 = null;
        target.tvColor3 = null;
        target.tvColor4 = null;
        target.tvColor5 = null;
        target.tvDescriptionApp = null;
        target.tvLinkWeb = null;
    }
}
