package unnamed;

/**
 * View of DialogPeriodicRecordingPresenter: the dialog that lists the periodic savings to record.
 */
public interface PeriodicRecordingView {
}
