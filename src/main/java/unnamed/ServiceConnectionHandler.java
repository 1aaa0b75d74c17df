/*
 * Receives service connect and disconnect callbacks, logs each with the component name, and posts
 * follow-up work to the client's handler. The connect action carries the binder, while the
 * disconnect posts a state reset.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionHandler implements ServiceConnection {
    public final TaskScheduler client;

    public ServiceConnectionHandler(TaskScheduler client, ServiceTracker tracker) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        TaskScheduler.getLogger(client).debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
        // The binder is handed to an action run later on the handler's thread, not within this
        // callback.
        client.getHandler().post(new ServiceConnectedAction(this,service));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        TaskScheduler.getLogger(client).debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        client.getHandler().post(new ResetStateAction(this));
    }
}
