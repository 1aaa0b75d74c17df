/*
 * Immutable pair of a numeric status code and its message text.
 */
package unnamed;

public final class ResponseStatus {
    public final int code;
    public final String message;

    public ResponseStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
