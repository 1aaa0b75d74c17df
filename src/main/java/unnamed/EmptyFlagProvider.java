package unnamed;

import java.util.Collections;
import java.util.Set;

/** {@link FlagProvider} that does not issue any flags. */
public final class EmptyFlagProvider implements FlagProvider {
  @Override
  public Set<Flag> getFlags() {
    // The shared empty set is immutable, so callers cannot add flags to it.
    return Collections.emptySet();
  }
}
