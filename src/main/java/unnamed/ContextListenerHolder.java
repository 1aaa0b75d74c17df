/*
 * Keeps the current Context and a set of listeners that are told whenever a Context is attached. A
 * listener added while a Context is present is notified at once, so it never misses one already
 * attached. Detaching clears the reference and notifies no one.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the current Context and notifies registered listeners when one is attached.
 */
public final class ContextListenerHolder
{

	public volatile Context context;
	public final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

	public final void addListener(ContextListener listener)
	{
		ArgumentChecks.checkNotNull(listener, "listener");
		// Reads the volatile field once so the null check and the callback use the same Context.
		final Context context = this.context;
		if (context != null)
		{
			listener.onContextAttached(context);
		}

		this.listeners.add(listener);
	}

	public final void attachContext(Context context)
	{
		ArgumentChecks.checkNotNull(context, "context");
		this.context = context;
		for (final ContextListener listener : listeners)
		{
			listener.onContextAttached(context);
		}
	}

	public final void detachContext()
	{
		this.context = null;
	}

	public final Context getContext()
	{
		return context;
	}

	public final void removeListener(ContextListener listener)
	{
		ArgumentChecks.checkNotNull(listener, "listener");
		this.listeners.remove(listener);
	}

}
