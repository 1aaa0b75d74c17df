/*
 * Wraps a SpeechRecognizer in a bound service and passes its events to a single SpeechListener.
 * The recognizer and its callbacks are created in onCreate and destroyed in onDestroy, and binding
 * returns a SpeechBinder instance. Callers set the public listener field to receive events; while
 * it is null, every event is dropped.
 */
package v2.mvp.ui.more.widget.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public  class SpeechToTextService extends Service {

    public SpeechRecognizer recognizer;
    public Handler handler;
    /**
     * Read afresh in each recognizer callback, so it can be replaced or cleared at any time; only
     * one listener is held.
     */
    public SpeechListener listener;

    public final IBinder binder = new SpeechBinder();

    public class  SpeechBinder extends Binder {

    }

    public interface SpeechListener {
        void onPartialResult(String text);
        void onFinalResult(String text);
        void onEndOfSpeech();
        void onError();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        initRecognizer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            recognizer.destroy();
        }
    }

    public final void initRecognizer() {
        // Created from the service context so it lives as long as the service; onDestroy releases
        // it.
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(new RecognitionListener() {

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
                if(listener != null){
                    listener.onEndOfSpeech();
                }
            }

            // The numeric error code is not passed on, so the listener learns only that an error
            // happened.
            @Override
            public void onError(int error) {
                if(listener != null){
                    listener.onError();
                }
            }

            @Override
            public void onResults(Bundle results) {
                // Only the top hypothesis is forwarded; a null or empty result list produces no
                // callback at all.
                ArrayList<String> data = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                if (data != null && !data.isEmpty()) {
                    if(listener != null){
                        listener.onFinalResult(data.get(0));
                    }

                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                ArrayList<String> data = partialResults
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                // Same rule as for final results: only the first hypothesis is sent, and nothing
                // when the list is null or empty.
                if (data != null && !data.isEmpty()) {
                    if(listener != null){
                        listener.onPartialResult(data.get(0));
                    }
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });
    }


}
