/*
 * Simpler variant of the speech widget that does no recognition itself and only opens the app at
 * SplashActivity. onUpdate binds the start button to an ACTION_START_SPEECH broadcast, which
 * onReceive turns into a plain splash launch. It binds the microphone directly to a splash launch
 * built by createSpeechPendingIntent, which carries the SpeechToTransaction notify type.
 */
package v2.mvp.ui.more.widget.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;

import v2.mvp.ui.splash.SplashActivity;

import vn.com.cyretro.misafinancialbook.R;

public class WidgetSpeechToTransactionV1 extends AppWidgetProvider {
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        this.context = context;
        if ("ACTION_START_SPEECH".equals(intent.getAction())) {
            Intent splashIntent = new Intent(context, SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed here because a receiver's context is not an
            // activity.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(splashIntent);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            Intent intent = new Intent(context, WidgetSpeechToTransactionV1.class);
            intent.setAction("ACTION_START_SPEECH");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_speech_widget_v1);
            views.setOnClickPendingIntent(R.id.btnStartRecognize, pendingIntent);
            // The microphone skips the broadcast and opens the activity directly with the speech
            // extra; the start button opens it without one.
            views.setOnClickPendingIntent(R.id.imgMicrophone, createSpeechPendingIntent(context));

            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    public static PendingIntent createSpeechPendingIntent(Context context) {
        // Tạo Intent để mở Activity
        Intent intent = new Intent(context, SplashActivity.class);
        // This notify type extra is the only thing that sets this launch apart from the start
        // button's launch.
        intent.putExtra(AppConstants.localNotifyTypeKey, CommonEnum.LocalNotifyType.SpeechToTransaction.getValue());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Android 12+ bắt buộc chỉ định cờ mutability cho PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getActivity(context, 0, intent, 0);
    } 
}
