package unnamed;

/**
 * What is shown on the screen; EventReportFragment implements it. Its presenter calls nothing on it yet.
 */
public interface EventReportListView {
}
