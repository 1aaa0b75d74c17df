/*
 * Single-method listener whose onCompleted is called to signal that some work has finished.
 */
package unnamed;

public interface Callback {
	void onCompleted();
}
