package unnamed;

import android.util.Base64;

/**
 * Names the backend an event goes to, together with its priority and optional extras.
 */
public abstract class TransportContext {

  /** Returns the name of the backend. */
  public abstract String getBackendName();

  /** Returns the priority. */
  public abstract Priority getPriority();

  /** Returns the extras, or null if there are none. */
  public abstract byte[] getExtras();

  /** Convenience method to check if extras exist */
  public boolean hasExtras() {
    // An empty array still counts as extras; only null means none.
    return getExtras() != null;
  }

  /** Returns a copy of this context with the given priority. */
  public TransportContext withPriority(Priority priority) {
    // Keeps the backend name and extras and changes only the priority.
    return builder().setBackendName(this.getBackendName()).setPriority(priority).setExtras(this.getExtras()).build();
  }

  @Override
  public final String toString() {
    // Extras print as single-line Base64, or as empty text when null.
    return String.format(
        "TransportContext(%s, %s, %s)",
        getBackendName(),
        getPriority(),
        getExtras() == null ? "" : Base64.encodeToString(getExtras(), Base64.NO_WRAP));
  }

  public static Builder builder() {
    // Priority defaults to DEFAULT, so callers may leave it unset.
    return new AutoValue_TransportContext.Builder().setPriority(Priority.DEFAULT);
  }

  public abstract static class Builder {
    public abstract Builder setBackendName(String backendName);

    public abstract Builder setPriority(Priority priority);

    public abstract Builder setExtras(byte[] bytes);

    public abstract TransportContext build();
  }
}
