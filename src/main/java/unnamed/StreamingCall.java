/*
 * Call that exposes a DataSink through body() and can be stopped through abort().
 */
package unnamed;

public interface StreamingCall {
    void abort();
    DataSink body();
}
