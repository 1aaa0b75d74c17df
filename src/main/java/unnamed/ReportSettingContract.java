package unnamed;

/**
 * What the analysis report settings screen shows for its presenter; AnalysisFinanceSettingFragment
 * implements it.
 */
public interface ReportSettingContract {
    void onNumberCategoryExcludeSettingDone(int number);
}
