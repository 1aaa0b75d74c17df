/*
 * Coordinates two requests under a shared lock: a first request, whose state is the one reported
 * to the parent, and a next request that runs alongside it. begin starts the next request before
 * the first, unless the first has already succeeded. When the first succeeds, the parent is told
 * and an unfinished next request is cleared. Success or failure of the next request is only
 * recorded and never passed upward. The query methods answer from the first request's state. Only
 * the first request may set an image, and only while it is not paused.
 */
package unnamed;

public class RequestPairCoordinator implements RequestCoordinator, Request {
    public final Object lock;
    public final RequestCoordinator parent;
    /**
     * Both requests must be set through setRequests before begin, clear, pause or isAnyResourceSet
     * are called, since these call them without null checks.
     */
    public volatile Request firstRequest;
    public volatile Request nextRequest;
    public boolean isBeginning;
    public RequestState firstStatus = RequestState.CLEARED;
    public RequestState nextStatus = RequestState.CLEARED;

    public RequestPairCoordinator(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    public void setRequests(Request first, Request next) {
        firstRequest = first;
        nextRequest = next;
    }

    @Override
    public void begin() {
        synchronized (lock) {
            // If a call made while the next request starts reenters this coordinator on the same
            // thread and clears it, isBeginning becomes false and the first request is not
            // started.
            isBeginning = true;
            try {
                // The next request is skipped once the first has succeeded, and also while it is
                // already running.
                if (firstStatus != RequestState.SUCCESS && nextStatus != RequestState.RUNNING) {
                    nextStatus = RequestState.RUNNING;
                    nextRequest.begin();
                }
                if (isBeginning && firstStatus != RequestState.RUNNING) {
                    firstStatus = RequestState.RUNNING;
                    firstRequest.begin();
                }
            } finally {
                isBeginning = false;
            }
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            isBeginning = false;
            firstStatus = RequestState.CLEARED;
            nextStatus = RequestState.CLEARED;
            nextRequest.clear();
            firstRequest.clear();
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            // Only requests still in progress are paused; completed ones keep their final state.
            if (!nextStatus.isComplete()) {
                nextStatus = RequestState.PAUSED;
                nextRequest.pause();
            }
            if (!firstStatus.isComplete()) {
                firstStatus = RequestState.PAUSED;
                firstRequest.pause();
            }
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (lock) {
            return firstStatus == RequestState.RUNNING;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (lock) {
            return firstStatus == RequestState.CLEARED;
        }
    }

    @Override
    public boolean isResourceSet() {
        synchronized (lock) {
            return firstStatus == RequestState.SUCCESS;
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (lock) {
            return nextRequest.isAnyResourceSet() || firstRequest.isAnyResourceSet();
        }
    }

    @Override
    public void onRequestSucceeded(Request request) {
        synchronized (lock) {
            // Success of the next request is recorded without notifying the parent, so only the
            // first request's success propagates.
            if (request.equals(nextRequest)) {
                nextStatus = RequestState.SUCCESS;
                return;
            }

            firstStatus = RequestState.SUCCESS;
            if (parent != null) {
                parent.onRequestSucceeded(this);
            }
            // Once the first request succeeds, a next request that has not finished is cleared.
            if (!nextStatus.isComplete()) {
                nextRequest.clear();
            }
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (lock) {
            // Any request other than firstRequest is treated as the next request here.
            if (!request.equals(firstRequest)) {
                nextStatus = RequestState.FAILED;
                return;
            }

            firstStatus = RequestState.FAILED;
            if (parent != null) {
                parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        // Equivalence compares the first requests and the next requests pairwise, without taking
        // the lock.
        if (other instanceof RequestPairCoordinator) {
            RequestPairCoordinator that = (RequestPairCoordinator) other;
            return (firstRequest == null
                            ? that.firstRequest == null
                            : firstRequest.isEquivalentTo(that.firstRequest))
                    && (nextRequest == null
                            ? that.nextRequest == null
                            : nextRequest.isEquivalentTo(that.nextRequest));
        }

        return false;
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (lock) {
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (lock) {
            // Only the first request may set an image, only while it is not paused, and only if
            // the parent allows it.
            return parentCanSetImage() && request.equals(firstRequest) && firstStatus != RequestState.PAUSED;
        }
    }

    public final boolean parentCanSetImage() {
        return parent == null || parent.canSetImage(this);
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (lock) {
            // The first request may report status changes only while neither request has a
            // resource set.
            return parentCanNotifyStatusChanged()
                    && request.equals(firstRequest)
                    && !isAnyResourceSet();
        }
    }

    public final boolean parentCanNotifyStatusChanged() {
        return parent == null || parent.canNotifyStatusChanged(this);
    }

    @Override
    public boolean canNotifyCompleted(Request request) {
        synchronized (lock) {
            // The next request may report completion only until the first request has succeeded.
            return parentCanNotifyCompleted()
                    && (request.equals(firstRequest) || firstStatus != RequestState.SUCCESS);
        }
    }

    public final boolean parentCanNotifyCompleted() {
        return parent == null || parent.canNotifyCompleted(this);
    }
}
