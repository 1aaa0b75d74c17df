package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The days of the analysis by day are listed with the largest amount first.
 * Pending: AnalysisExpenseReportModel is not in the build yet.
 */
public class AnalysisExpenseReportModelTest {

    private static ReportChartItem day(double amount) {
        ReportChartItem item = new ReportChartItem();
        item.setAmount(amount);
        return item;
    }

    @Test
    public void daysSortByAmountLargestFirst() {
        List<ListItem> days = new ArrayList<>();
        days.add(day(50000));
        days.add(day(1200000));
        days.add(day(300));

        Collections.sort(days, AnalysisExpenseReportModel.IncomeDayReportTask::compareByValueDesc);

        assertEquals(1200000, ((ReportChartItem) days.get(0)).getAmount(), 0);
        assertEquals(50000, ((ReportChartItem) days.get(1)).getAmount(), 0);
        assertEquals(300, ((ReportChartItem) days.get(2)).getAmount(), 0);
    }
}
