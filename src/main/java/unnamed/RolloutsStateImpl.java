/*
 * Holds a non-null set of rollout assignments and defines equality, hashing and text from that set
 * alone.
 */
package unnamed;

import java.util.Objects;
import java.util.Set;

public final class RolloutsStateImpl extends RolloutsState {
  public final Set<RolloutAssignment> rolloutAssignments;

  public RolloutsStateImpl(Set<RolloutAssignment> rolloutAssignments) {
    Objects.requireNonNull(rolloutAssignments, "Null rolloutAssignments");
    this.rolloutAssignments = rolloutAssignments;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any RolloutsState, not just this class, comparing through getRolloutAssignments.
    if (o instanceof RolloutsState) {
      RolloutsState that = (RolloutsState) o;
      return rolloutAssignments.equals(that.getRolloutAssignments());
    }
    return false;
  }

  @Override
  public Set<RolloutAssignment> getRolloutAssignments() {
    return rolloutAssignments;
  }

  @Override
  public int hashCode() {
    // XOR with a fixed constant keeps equal sets at equal hashes, consistent with equals.
    return rolloutAssignments.hashCode() ^ 0xf4243;
  }

  @Override
  public String toString() {
    return "RolloutsState{rolloutAssignments=" + rolloutAssignments + "}";
  }
}
