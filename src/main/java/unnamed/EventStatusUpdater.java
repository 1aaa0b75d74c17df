package unnamed;

import com.cyretro.finance.model.EventUpdateStatus;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.service.MembershipService;

public class EventStatusUpdater {

    /**
     * Only the first callback is used; with none the update still runs, unreported. Each call
     * starts its own thread.
     */
    public void startStatusUpdate(EventUpdateStatus eventUpdateStatus, EventStatusCallback... callbacks) {
        if (callbacks != null && callbacks.length > 0) {
            new Thread(new UpdateRunnable(eventUpdateStatus, callbacks[0])).start();
        } else {
            new Thread(new UpdateRunnable(eventUpdateStatus, null)).start();
        }
    }

    public static class UpdateRunnable implements Runnable {
        public EventUpdateStatus eventUpdateStatus;
        public EventStatusCallback callback;

        public UpdateRunnable(EventUpdateStatus eventUpdateStatus, EventStatusCallback callback) {
            this.eventUpdateStatus = eventUpdateStatus;
            this.callback = callback;
        }

        @Override
        public void run() {
            MembershipService membershipService = new MembershipService();
            try {
                // Runs on the background thread, so the callback also arrives off the
                // main thread.
                ResponseServiceResult responseServiceResult = membershipService.updateEventStatus(
                        this.eventUpdateStatus
                );
                // Needs both the success flag and the exact message "Success"; any other result
                // calls onError.
                if (responseServiceResult.isSuccess() && responseServiceResult.getResultMessage().equals("Success")) {
                    if (this.callback != null) {
                        this.callback.onSuccess();
                    }
                } else if (this.callback != null) {
                    this.callback.onError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.callback != null) {
                    this.callback.onError();
                }
            }
        }
    }
}
