/*
 * Empty subclass that fixes BarData's type parameter to LineDataSetStyle.
 */
package unnamed;

public class BudgetItemListAdapter extends BarData<LineDataSetStyle> {
}
