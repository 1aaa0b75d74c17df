/*
 * Keeps at most 50 ids that pass UserIdUtils, stored in normalized form. The constructor registers
 * a MeasurementEventListener built around this filter with the measurement SDK.
 * filterAndAddUserIds replaces the whole set on each call instead of adding to it. getListener
 * exposes the stored EventConnector listener.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps a filtered set of ids and registers a listener for measurement events.
 */
public final class UserIdFilter implements UserIdUpdater {

  public final AppMeasurementSdk measurementSdk;
  public final Set<String> userIds;
  public final EventConnector.Listener listener;

  public final MeasurementEventListener eventListener;

  public UserIdFilter(
          AppMeasurementSdk appMeasurementSdk,
          EventConnector.Listener listener) {
    this.listener = listener;
    this.measurementSdk = appMeasurementSdk;
    this.eventListener =
            new MeasurementEventListener(this);
    appMeasurementSdk.registerOnMeasurementEventListener(eventListener);
    this.userIds = new HashSet<>();
  }

  @Override
  public final void filterAndAddUserIds(Set userIds) {
    // Clearing first means the set holds only the latest call's ids, and an empty input empties
    // it.
    this.userIds.clear();
    this.userIds.addAll(filterUserIds(userIds));
  }

  private static Set<String> filterUserIds(Set<String> values) {
    Set<String> result = new HashSet<>();
    for (String userId : values) {
      // Keep at most 50 entries.
      if (result.size() >= 50) {
        break;
      }
      if (UserIdUtils.isValid(userId) && UserIdUtils.isAllowed(userId)) {
        String normalized = UserIdUtils.normalize(userId);
        // A null normalized value makes checkNotNull throw a NullPointerException, so nulls never
        // reach the set.
        Preconditions.checkNotNull(normalized);
        result.add(normalized);
      }
    }
    return result;
  }

  public static EventConnector.Listener getListener(UserIdFilter filter) {
    return filter.listener;
  }
}
