package unnamed;

import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

/**
 * View callbacks for the loading, empty, error and grouped-data states of the expense report.
 */
public interface ExpenseReportView {
    /**
     * hiển thị dialog loading
     */
    void showLoading();

    /**
     * Ẩn dialog loading
     */
    void hideLoading();

    /**
     * Hiển thị dialog khi không có dữ liệu
     */
    void showEmpty();

    /**
     * Hiển thị dữ liệu group
     */
    void showGroups(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> groups, double totalAmount);

    /**
     * Hiển thị dữ liệu trong list group
     */
    void showData(List<MISAGeneralExpandableGroup<GoalSavingGroupSummary>> groups);

    /**
     * Carries no error details, so the view can only show a generic state.
     */
    void showError();
}
