/*
 * List entry for a pie-chart row carrying a title, subtitle, total amount, image name and report
 * details, with the item type VIEW_TYPE_PIE. getTopDetails picks the largest slices by sorting
 * details and returning a view of at most four.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.IncomeExpenseReportDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieChartItem implements ListItem {
  public String title;
  public String subtitle;
  public List<IncomeExpenseReportDetail> details;
  public double amount;
  /**
   * Category icon shown as the single slice while there are no details.
   */
  public String imageName;

  /**
   * Sorts the stored list itself by percent descending, so getDetails sees the new order
   * afterwards. It returns a subList view backed by details: six entries give the first four, two
   * give both, an empty list gives an empty view. A null list is replaced by a new empty list,
   * which is returned.
   */
  public List<IncomeExpenseReportDetail> getTopDetails() {
    if (details != null) {
      Collections.sort(details, (o1, o2) -> {
        // sorted by percent desc order
        return Double.compare(o2.getPercent(), o1.getPercent());
      });

      if (details.size() == 1) {
        return details.subList(0, 1);
      } else if (details.size() == 2) {
        return details.subList(0, 2);
      } else if (details.size() == 3) {
        return details.subList(0, 3);
      } else {
        return details.subList(0, Math.min(4, details.size()));
      }
    } else {
      details = new ArrayList<>();
      return details;
    }
  }

  public String getTitle() {
    return title;
  }

  public List<IncomeExpenseReportDetail> getDetails() {
    return details;
  }

  public double getAmount() {
    return amount;
  }

  public String getImageName() {
    return imageName;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public int getItemType() {
    return CommonEnum.EventViewType.VIEW_TYPE_PIE.getValue();
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setDetails(List<IncomeExpenseReportDetail> details) {
    this.details = details;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }
}
