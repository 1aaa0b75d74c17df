/*
 * Immutable value holding a session id, with equality and hash based only on that id.
 */
package unnamed;

public final class SessionData {
    public final String sessionId;

    public SessionData(String str) {
        this.sessionId = str;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionData)) {
            return false;
        }
        // Two instances are equal when EqualityUtils.areEqual says their ids match.
        if (!EqualityUtils.areEqual(this.sessionId, ((SessionData) obj).sessionId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.sessionId;
        // A null id hashes to 0; otherwise the string's own hash is used, so equal ids give equal
        // hashes.
        return str == null ? 0 : str.hashCode();
    }

    public String toString() {
        return "FirebaseSessionsData(sessionId=" + this.sessionId + ")";
    }
}
