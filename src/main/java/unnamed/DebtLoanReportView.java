package unnamed;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;

import v2.mvp.ui.report.debtloanreport.viewholder.BaseChildExpandable;

/**
 * The debt and loan report screen (DebtLoanReportFragment); DebtLoanReportPresenter calls it,
 * possibly off the main thread.
 */
public interface DebtLoanReportView {

    /** The groups to show after a search or filter over the loaded report. */
    void notifyAdapter(ArrayList<ExpandableGroup<BaseChildExpandable>> items);

    /** A freshly loaded report and the amount still open over all of it. */
    void onLoadDataDone(ArrayList<ExpandableGroup<BaseChildExpandable>> items, double totalRemainAmount);
}
