package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;

import com.solvivia.it.R;
import com.solvivia.it.ScreenSlideActivity;
import com.solvivia.it.ScreenSlideActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostPageTest {

    static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void boostEndsOtherAppsThenShowsDoneAndTheStoredTimeAndRunsAgain() {
        Context app = RuntimeEnvironment.getApplication();
        install(app, "com.example.game");
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        ScreenSlideActivity_ activity = Robolectric.buildActivity(ScreenSlideActivity_.class,
                ScreenSlideActivity.createIntent(app, 0)).setup().get();
        Wait.forMillis(100);
        View page = activity.pager.getChildAt(0);
        View button = page.findViewById(R.id.button);

        for (int run = 0; run < 2; run++) {
            ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(manager).getBackgroundPackage();
            button.performClick();
            assertTrue(!button.isClickable());
            Wait.until(() -> "com.example.game".equals(shadowOf(manager).getBackgroundPackage()));
            Wait.until(() -> page(activity).findViewById(R.id.check).getVisibility() == View.VISIBLE
                    && activity.getString(R.string.frag_boost_progress_complete).equals(text(page(activity))));
            Wait.forMillis(2100);
            View fresh = page(activity);
            String shown = text(fresh);
            assertTrue(shown, shown.startsWith(activity.getString(R.string.frag_boost_progress_return, "")));
            button = fresh.findViewById(R.id.button);
            assertTrue(button.isClickable());
        }
    }

    @Test
    public void boostWithoutABrightnessModeStillEndsAndClosesItsDialog() {
        Context app = RuntimeEnvironment.getApplication();
        ScreenSlideActivity_ activity = Robolectric.buildActivity(ScreenSlideActivity_.class,
                ScreenSlideActivity.createIntent(app, 0)).setup().get();
        Wait.forMillis(100);
        page(activity).findViewById(R.id.button).performClick();
        Wait.until(() -> activity.getString(R.string.frag_boost_progress_complete).equals(text(page(activity))));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static View page(ScreenSlideActivity activity) {
        for (int i = 0; i < activity.pager.getChildCount(); i++) {
            View child = activity.pager.getChildAt(i);
            if (child.getTop() == activity.pager.getCurrentItem() * activity.pager.getHeight()) return child;
        }
        return null;
    }

    static String text(View page) {
        return ((android.widget.TextView) page.findViewById(R.id.progress_text)).getText().toString();
    }
}
