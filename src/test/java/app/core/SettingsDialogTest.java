package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvivia.it.R;
import com.solvivia.it.ScreenSlideActivity;
import com.solvivia.it.ScreenSlideActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    @Test
    public void settingsShowTheAccountAndTurnRemindersOffAndLeadToPro() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        LoginHelper.instance = null;
        ScreenSlideActivity_ activity = Robolectric.buildActivity(ScreenSlideActivity_.class).setup().get();
        activity.findViewById(R.id.button_settings).performClick();
        Wait.forMillis(100);
        String tag = ScreenSlideActivity.decodeString(164, ScreenSlideActivity.encodedStrings[73],
                ScreenSlideActivity.encodedStrings[103]);
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(app.getString(R.string.settings_signed_out), ((TextView) settings.findViewById(R.id.settings_username)).getText());
        assertEquals(app.getString(R.string.settings_pro_upgrade), ((TextView) settings.findViewById(R.id.settings_pro)).getText());

        TextView reminders = (TextView) settings.findViewById(R.id.settings_notifications_status);
        assertEquals(app.getString(R.string.settings_on), reminders.getText());
        reminders.performClick();
        assertEquals(app.getString(R.string.settings_off), reminders.getText());
        assertFalse(app.notificationHelper.config.enabled);
        assertFalse(new NotificationHelper(app).config.enabled);

        settings.findViewById(R.id.settings_pro).performClick();
        Intent pro = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScreenSlideFtueActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals(0, pro.getIntExtra("STARTING_FRAGMENT", -1));

        settings.findViewById(R.id.button).performClick();
        Wait.forMillis(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
