/*
 * Wraps a single RequestDelegate in a public field that can be reassigned.
 */
package unnamed;

public class RequestHolder {
    public RequestDelegate delegate;

    public RequestHolder(RequestDelegate delegate) {
        this.delegate = delegate;
    }
}
