/*
 * Holds one Listener reference; the nested Listener interface declares no methods.
 */
package unnamed;

public class ListenerHolder {

	public Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public interface Listener {

	}
}
