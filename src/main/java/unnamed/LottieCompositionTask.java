/*
 * Parses a Lottie composition from the first JsonReader on an AsyncTask background thread, then
 * hands it to the listener on the main thread. A read failure is rethrown as
 * IllegalStateException.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

public final class LottieCompositionTask
        extends AsyncTask<JsonReader, Void, LottieComposition> implements Cancellable {
    public final CompositionLoadedListener listener;

    public LottieCompositionTask(CompositionLoadedListener listener) {
        this.listener =  listener;
    }

    @Override
    public LottieComposition doInBackground(JsonReader... jsonReaders) {
        try {
            return LottieComposition.Factory.fromJsonSync(jsonReaders[0]);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void onPostExecute(LottieComposition composition) {
        listener.onCompositionLoaded(composition);
    }

    @Override
    public void cancel() {
        // Passing true lets a running parse be interrupted; a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so the listener is not told.
        this.cancel(true);
    }
}
