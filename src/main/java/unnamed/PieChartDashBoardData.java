package unnamed;

import com.cyretro.finance.model.IncomeExpenseReportDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pie chart of an income or expense row: its category details, their total, and the icon
 * name of the category drawn when there is a single slice.
 */
public class PieChartDashBoardData {
    private List<IncomeExpenseReportDetail> details;
    private double totalAmount;
    private String categoryName;

    public List<IncomeExpenseReportDetail> getDetails() {
        return details;
    }

    /** The details by percent, highest first, at most four. */
    public List<IncomeExpenseReportDetail> getTopDetails() {
        if (details == null) {
            return new ArrayList<>();
        }
        List<IncomeExpenseReportDetail> sorted = new ArrayList<>(details);
        Collections.sort(sorted, (o1, o2) -> Double.compare(o2.getPercent(), o1.getPercent()));
        return sorted.subList(0, Math.min(4, sorted.size()));
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setDetails(List<IncomeExpenseReportDetail> details) {
        this.details = details;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
