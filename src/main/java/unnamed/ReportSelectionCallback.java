package unnamed;

/**
 * Receives the criteria chosen in a SelectionDialog.
 */
public interface ReportSelectionCallback {
    /**
     * Called with the chosen criteria.
     */
    void onOptionSelected(SelectionDialog.Criteria criteria);

}
