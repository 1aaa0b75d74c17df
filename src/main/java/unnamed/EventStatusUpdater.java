package unnamed;

import com.cyretro.finance.model.EventUpdateStatus;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.service.MembershipService;

public class EventStatusUpdater {

    /**
     * Only the first progress view is used; with none the update still runs, unreported. Each call
     * starts its own thread.
     */
    public void startStatusUpdate(EventUpdateStatus eventUpdateStatus, ProgressView... progressViews) {
        if (progressViews != null && progressViews.length > 0) {
            new Thread(new UpdateRunnable(eventUpdateStatus, progressViews[0])).start();
        } else {
            new Thread(new UpdateRunnable(eventUpdateStatus, null)).start();
        }
    }

    public static class UpdateRunnable implements Runnable {
        public EventUpdateStatus eventUpdateStatus;
        public ProgressView progressView;

        public UpdateRunnable(EventUpdateStatus eventUpdateStatus, ProgressView progressView) {
            this.eventUpdateStatus = eventUpdateStatus;
            this.progressView = progressView;
        }

        @Override
        public void run() {
            MembershipService membershipService = new MembershipService();
            try {
                // Runs on the background thread, so progress view callbacks also arrive off the
                // main thread.
                ResponseServiceResult responseServiceResult = membershipService.updateEventStatus(
                        this.eventUpdateStatus
                );
                // Needs both the success flag and the exact message "Success"; any other result
                // calls hideProgress.
                if (responseServiceResult.isSuccess() && responseServiceResult.getResultMessage().equals("Success")) {
                    if (this.progressView != null) {
                        this.progressView.showProgress();
                    }
                } else if (this.progressView != null) {
                    this.progressView.hideProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
