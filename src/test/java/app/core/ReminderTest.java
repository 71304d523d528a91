package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void theAppArmsTheReminderOnceAndEachAlarmMovesItsTimeOn() {
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Wait.until(() -> shadowOf(alarms).getScheduledAlarms().size() == 1);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm().operation);

        assertTrue(AlarmService.hasReceiverIntent(app));
        long armed = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        ((MainApplication) app).init();
        Wait.forMillis(200);
        assertEquals(armed, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        ((MainApplication) app).notificationHelper.setEnabled(false);
        DeviceIds.getDefaultPreferences(app).edit().putLong("NEXT_ALARM_TIME", 1000000000000L).commit();
        new AlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
        Wait.until(() -> DeviceIds.getDefaultPreferences(app).getLong("NEXT_ALARM_TIME", 0) != 1000000000000L);
        long next = DeviceIds.getDefaultPreferences(app).getLong("NEXT_ALARM_TIME", 0);
        assertEquals(1000000000000L + 3 * AlarmManager.INTERVAL_DAY, next);
    }
}
