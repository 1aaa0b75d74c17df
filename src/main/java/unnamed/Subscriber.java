/*
 * A one-method callback that receives an Emitter<T> when subscribe is called.
 */
package unnamed;

public interface Subscriber<T> {
	void subscribe(final Emitter<T> emitter);
}
