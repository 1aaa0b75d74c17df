/*
 * Treats a description as approved when it contains the StatusMarkers.MARKER text or the literal
 * substring "-approved".
 */
package unnamed;

public final class ApprovalStatusChecker {

    public boolean isApproved(final String description) {
        return hasStatusMarker(description) || description.contains("-approved");
    }

    public boolean hasStatusMarker(final String description) {
        return description.contains(StatusMarkers.MARKER);
    }
}
