/*
 * Background work triggered by AlarmReceiver. Each run moves a stored next-alarm time forward
 * three days, then posts one ongoing notification under id 1234, which replaces any earlier one.
 * When items exist, the protect notification is chosen with a chance of two in three, and
 * otherwise the clean one is posted. A notification and its tracking event happen only if the
 * helper's config is enabled. getReceiverIntent and hasReceiverIntent create or look up the same
 * broadcast PendingIntent.
 */
package app.core;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;

import com.solvivia.it.R;
import com.solvivia.it.ScreenSlideActivity;

import java.util.Calendar;
import java.util.Random;

public class AlarmService extends IntentService {

    private static final byte[] encodedName = { 11, 69, 75, 35, -35, 19, -9, 13, 34, -10, -5, 4, 21, 14, 6 };

    public AlarmService() {
        // IntentService uses this decoded name for its worker thread.
        super(decodeString(-1));
    }

    public static PendingIntent getReceiverIntent(Context context) {
        // Both methods use request code 0 and the same intent, so they refer to one PendingIntent.
        // FLAG_UPDATE_CURRENT reuses that intent, and FLAG_IMMUTABLE stops its holder from
        // altering it.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, new Intent(context, AlarmReceiver.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static boolean hasReceiverIntent(Context context) {
        // FLAG_NO_CREATE returns null instead of creating anything, so this only reports whether
        // the intent already exists.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, new Intent(context, AlarmReceiver.class),
            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        NotificationHelper notificationHelper = MainApplication.getInstance(this).notificationHelper;

        SharedPreferences prefs = DeviceIds.getDefaultPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Defaults to now when nothing is stored. The three days are added to the stored value
        // rather than to now, so a run at noon three days late still stores the old time plus
        // three days.
        cal.setTimeInMillis(prefs.getLong("NEXT_ALARM_TIME", cal.getTimeInMillis()));
        cal.add(Calendar.DAY_OF_MONTH, 3);
        prefsEditor.putLong("NEXT_ALARM_TIME", cal.getTimeInMillis());
        // commit writes synchronously, which is acceptable here because onHandleIntent runs on the
        // worker thread.
        prefsEditor.commit();

        // nextInt(3) returns 0, 1 or 2, so the protect branch runs for 1 or 2 when items exist.
        // With no items, the clean branch always runs.
        if ((MainApplication.getInstance(this).itemRegistry.items.size() > 0) && (new Random().nextInt(3) != 0)) {
            if (notificationHelper.config.enabled) {
                Intent intent = ScreenSlideActivity.createIntent(notificationHelper.context, 2);
                // Request codes 333 and 111 keep the two content intents separate; they open the
                // slide screen at page 2 or page 0.
                PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper.context, 333, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationFactory.NotificationBuilder builder = new NotificationFactory.NotificationBuilder(notificationHelper.context);
                builder.setIcon(R.drawable.ic_stat_protect);
                // The resource must be a BitmapDrawable for this cast to succeed.
                builder.setLargeIcon(((BitmapDrawable) notificationHelper.context.getResources().getDrawable(R.drawable.ic_stat_protect)).getBitmap());
                builder.setTitle(notificationHelper.context.getString(R.string.notif_protect_schedule_title));
                builder.setText(notificationHelper.context.getString(R.string.notif_protect_schedule_text));
                // An ongoing notification cannot be swiped away by the user.
                builder.setOngoing(true);
                builder.setContentIntent(pendingIntent);

                Notification notification = builder.build();
                                NotificationManager notificationManager = (NotificationManager) notificationHelper.context.getSystemService(
                        NotificationHelper.decodeString(-NotificationHelper.stringTable[10], 0, 0));
                // Both branches use id 1234, so each new notification replaces the one before.
                notificationManager.notify(1234, notification);

                String actionDescription = NotificationHelper.decodeString(-NotificationHelper.stringTable[4],
                    -NotificationHelper.stringTable[4] & 0x18, NotificationHelper.stringTable[37] - 1);
                MainApplication.getInstance(notificationHelper.context).trackEventWithParams(actionDescription, null);
            }
        } else {
            if (notificationHelper.config.enabled) {
                Intent intent = ScreenSlideActivity.createIntent(notificationHelper.context, 0);
                PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper.context, 111, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationFactory.NotificationBuilder builder = new NotificationFactory.NotificationBuilder(notificationHelper.context);
                builder.setIcon(R.drawable.ic_stat_clean);
                builder.setLargeIcon(((BitmapDrawable) notificationHelper.context.getResources().getDrawable(R.drawable.ic_stat_clean)).getBitmap());
                builder.setTitle(notificationHelper.context.getString(R.string.notif_clean_schedule_title));
                builder.setText(notificationHelper.context.getString(R.string.notif_clean_schedule_text));
                builder.setOngoing(true);
                builder.setContentIntent(pendingIntent);

                Notification notification = builder.build();
                                NotificationManager notificationManager = (NotificationManager) notificationHelper.context.getSystemService(
                        NotificationHelper.decodeString(-NotificationHelper.stringTable[10], 0, 0));
                notificationManager.notify(1234, notification);

                // The clean branch records a different event name than the protect branch.
                String actionDescription = NotificationHelper.decodeString(63, -NotificationHelper.stringTable[18],
                    -NotificationHelper.stringTable[18] - 5);
                MainApplication.getInstance(notificationHelper.context).trackEventWithParams(actionDescription,
                    null);
            }
        }
    }

    // Decodes the service name from the byte table.
    private static String decodeString(int indexKey) {
        // Builds 12 characters starting from 65. Reading starts at indexKey+5, and each next
        // character is the previous one minus the entry plus 8; a call with -1 reads entries 4 to
        // 14.
        int i = 65;
        int j = 0;
        int k = indexKey + 4;
        byte[] data = encodedName;
        int m = 12;
        byte[] buffer = new byte[m];
        if (data == null) {
            i = 65 + -11 + 8;
            j = 0;
        }
        while (true) {
            buffer[j] = ((byte) i);
            if (j == 11) {
                return new String(buffer, 0);
            }
            int n = j + 1;
            i = i + -data[(++k)] + 8;
            j = n;
        }
    }

}
