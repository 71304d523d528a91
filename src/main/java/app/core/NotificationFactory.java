package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.solvivia.it.R;

/**
 * Builds the app's notifications on the platform builder, in the app's one channel.
 */
final class NotificationFactory {
    static final String CHANNEL = "fixit";

    static final class NotificationBuilder {
        private final Notification.Builder builder;

        NotificationBuilder(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        NotificationBuilder setIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        NotificationBuilder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        NotificationBuilder setTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        NotificationBuilder setText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        NotificationBuilder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        NotificationBuilder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        NotificationBuilder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        NotificationBuilder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        Notification build() {
            return builder.build();
        }
    }
}
