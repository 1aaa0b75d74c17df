/*
 * Immutable pair of an enabled flag and an optional Configuration. The one-argument constructor
 * leaves configuration null, so readers must check it.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigChange {
  public final Configuration configuration;
  public final boolean enabled;

  public ConfigChange(boolean enabled, Configuration configuration) {
    this.enabled = enabled;
    this.configuration = configuration;
  }

  public ConfigChange(boolean enabled) {
    this.enabled = enabled;
    this.configuration = null;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
