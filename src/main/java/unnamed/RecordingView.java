package unnamed;

/**
 * View of PeriodicRecordingPresenter: the dialog that lists the goals ending today.
 */
public interface RecordingView {
}
