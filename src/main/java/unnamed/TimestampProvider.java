/*
 * Supplies a timestamp as a long on each call.
 */
package unnamed;

public interface TimestampProvider {
    long getTimestamp();
}
