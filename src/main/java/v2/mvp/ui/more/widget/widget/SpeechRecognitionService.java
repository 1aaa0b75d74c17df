/*
 * Runs as a foreground service that listens for Vietnamese speech and broadcasts the text to
 * WidgetSpeechToTransaction. Creating the service registers the notification channel and enters
 * the foreground with a notification on that channel; each start command then posts a listening
 * session to the main looper. One SpeechRecognizer is created on the first session and reused
 * after that. The shared recognizedText field carries the latest partial hypothesis into the final
 * broadcast. Partial text goes out with action ACTION_SPEECH_MESSAGE and final text with
 * ACTION_SPEECH_RESULTS, both in the extra EXTRA_SPEECH_RESULTS.
 */
package v2.mvp.ui.more.widget.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import androidx.core.app.NotificationCompat;
import vn.com.cyretro.misafinancialbook.R;

public  class SpeechRecognitionService extends Service {

    public SpeechRecognizer recognizer;
    public Handler handler;
    public String tag = "SpeechRecognitionService";
    public String recognizedText = "";

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        createChannel();
        // On Android 8 and later the channel must exist before the notification is posted, so
        // createChannel runs first; 1 is the notification id.
        startForeground(1, buildNotification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Below Android 8 there are no channels, so nothing happens; the channel id must match the one
     * used in buildNotification.
     */
    public final void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "SpeechRecognitionServiceChannel",
                    "Speech Recognition Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public final Notification buildNotification() {
        return new NotificationCompat.Builder(this, "SpeechRecognitionServiceChannel")
                .setContentTitle("Speech Recognition Service")
                .setContentText("Running...")
                .setSmallIcon(R.drawable.ic_mic_transaction)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // SpeechRecognizer may only be used from the main thread, hence the post to the
        // main-looper handler. START_STICKY asks the system to recreate the service if it is
        // killed.
        handler.post(this::startRecognition);
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            recognizer.destroy();
        }
    }


    private void startRecognition() {
        startListening(this);
    }


    public final void startListening(Context context) {
        // The recognizer and its listener are set up only once; later calls just start a new
        // session on the same recognizer.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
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
                    recognizer.stopListening();
                }

                @Override
                public void onError(int error) {
                    // An error cancels the session, and nothing more is broadcast for it.
                    recognizer.cancel();
                }

                @Override
                public void onResults(Bundle results) {
                    // The top final hypothesis is sent. If the bundle has none, the text from this
                    // session's partial results is sent instead.
                    ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (data != null && !data.isEmpty()) {
                        recognizedText = data.get(0);
                    }
                    broadcastResult(context, recognizedText);
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                    ArrayList<String> data = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (data != null && !data.isEmpty()) {
                        recognizedText = data.get(0);
                    }
                    // Each partial update is broadcast at once; when the bundle has no hypothesis,
                    // the previous text is sent again.
                    Intent intent = new Intent(context, WidgetSpeechToTransaction.class);
                    intent.setAction("ACTION_SPEECH_MESSAGE");
                    intent.putExtra("EXTRA_SPEECH_RESULTS", recognizedText);
                    context.sendBroadcast(intent);
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");

        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // The recognizer treats 1500 ms of silence as the end of input and 700 ms as a possible
        // end.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1500);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 700);

        // Cleared for each session, so onResults cannot fall back to text from an earlier session.
        recognizedText = "";
        recognizer.startListening(intent);
    }

    public final void broadcastResult(Context context, String text) {
        Intent intent = new Intent(context, WidgetSpeechToTransaction.class);
        intent.setAction("ACTION_SPEECH_RESULTS");
        intent.putExtra("EXTRA_SPEECH_RESULTS", text);
        context.sendBroadcast(intent);
    }
}
