/*
 * Collects per-frame rendering timings from registered activities into histograms keyed by whole
 * milliseconds. The helper passes every call to a tracker chosen once by API level. On API 24 and
 * later, a listener added to each registered window puts each metric enabled in the flag mask into
 * its own SparseIntArray. On older versions the tracker's methods do nothing and return null.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FrameMetricsHelper {

    public final BaseTracker delegate;

    public FrameMetricsHelper() {
        this(1);
    }

    /**
     * Each set bit in metricFlags enables one histogram; the no-argument constructor passes 1,
     * which records total frame duration only.
     */
    public FrameMetricsHelper(int metricFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            delegate = new Api24Tracker(metricFlags);
        } else {
            delegate = new BaseTracker();
        }
    }

    public void accept(final Activity activity) {
        delegate.register(activity);
    }

    public SparseIntArray[] getMetrics() {
        return delegate.getMetrics();
    }

    public SparseIntArray[] unregister(final Activity activity) {
        return delegate.unregister(activity);
    }

    public SparseIntArray[] reset() {
        return delegate.reset();
    }

    public static class BaseTracker {

        public void register(final Activity activity) {
        }

        public SparseIntArray[] unregister(final Activity activity) {
            return null;
        }

        public SparseIntArray[] getMetrics() {
            return null;
        }

        public SparseIntArray[] reset() {
            return null;
        }
    }

    public static class Api24Tracker extends BaseTracker {

        /**
         * Static, so a single background thread, started by the first register call, delivers
         * frame callbacks for every tracker instance.
         */
        public static Handler handler;

        public static HandlerThread handlerThread;

        // Bit i of enabledFlags turns on histograms[i]
        public int enabledFlags;

        public final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

        /**
         * Nine slots, one for each flag bit 0 to 8; a slot stays null until register finds its bit
         * set, so flags 0x9 fill only slots 0 (total) and 3 (draw).
         */
        public SparseIntArray[] histograms = new SparseIntArray[9];

        public Api24Tracker(int metricFlags) {
            enabledFlags = metricFlags;
        }

        /**
         * Runs on the handler thread for each frame of each registered window, sending each
         * enabled FrameMetrics value to the histogram at its bit's position.
         */
        public Window.OnFrameMetricsAvailableListener listener = new Window.OnFrameMetricsAvailableListener() {
            @Override
            public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCount) {
                if ((enabledFlags & 0x1) != 0) {
                    recordDuration(histograms[0], frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION));
                }

                if ((enabledFlags & 0x2) != 0) {
                    recordDuration(histograms[1], frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION));
                }

                if ((enabledFlags & 0x4) != 0) {
                    recordDuration(histograms[2], frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION));
                }

                if ((enabledFlags & 0x8) != 0) {
                    recordDuration(histograms[3], frameMetrics.getMetric(FrameMetrics.DRAW_DURATION));
                }

                if ((enabledFlags & 0x10) != 0) {
                    recordDuration(histograms[4], frameMetrics.getMetric(FrameMetrics.SYNC_DURATION));
                }

                if ((enabledFlags & 0x40) != 0) {
                    recordDuration(histograms[6], frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION));
                }

                if ((enabledFlags & 0x20) != 0) {
                    recordDuration(histograms[5], frameMetrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION));
                }

                if ((enabledFlags & 0x80) != 0) {
                    recordDuration(histograms[7], frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION));
                }

                if ((enabledFlags & 0x100) != 0) {
                    recordDuration(histograms[8], frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION));
                }
            }
        };

        @Override
        public void register(final Activity activity) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("FrameMetricsAggregator");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }

            // Allocates missing histograms for the enabled bits on each registration, which also
            // refills the slots that reset left empty.
            for (int i = 0; i <= 8; i++) {
                if (histograms[i] == null && (enabledFlags & (1 << i)) != 0) {
                    histograms[i] = new SparseIntArray();
                }
            }

            activity.getWindow().addOnFrameMetricsAvailableListener(listener, handler);
            activities.add(new WeakReference<>(activity));
        }

        @Override
        public SparseIntArray[] unregister(final Activity activity) {
            // Breaking right after remove stops the for-each loop from iterating a modified list,
            // and only the first reference to this activity is removed.
            for (WeakReference<Activity> ref : activities) {
                if (ref.get() == activity) {
                    activities.remove(ref);
                    break;
                }
            }

            activity.getWindow().removeOnFrameMetricsAvailableListener(listener);

            // Returns the same array that the listener keeps writing to for any other registered
            // windows.
            return histograms;
        }

        @Override
        public SparseIntArray[] reset() {
            // Hands back the old histograms and installs an array of nulls; until register runs
            // again, recordDuration gets null slots and drops those frames.
            SparseIntArray[] previousHistograms = histograms;
            histograms = new SparseIntArray[9];
            return previousHistograms;
        }

        public void recordDuration(final SparseIntArray array, final long duration) {
            if (array == null) {
                return;
            }

            // FrameMetrics reports nanoseconds, so adding half a million before dividing by a
            // million rounds to the nearest millisecond: 16,600,000 ns becomes 17,100,000 /
            // 1,000,000 = 17.
            int bucketIndex = (int) ((duration + (long) 500000) / (long) 1000000);
            if (duration >= 0) {
                // SparseIntArray.get returns 0 for a missing key, so the first frame in a bucket
                // stores 1; negative durations are never counted.
                array.put(bucketIndex, array.get(bucketIndex) + 1);
            }
        }

        @Override
        public SparseIntArray[] getMetrics() {
            return histograms;
        }
    }
}
