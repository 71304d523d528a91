package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.solvivia.it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensOnItsPageWithTheDotMarkedAndTheStartButtonSignsIn() {
        Context app = RuntimeEnvironment.getApplication();
        LoginHelper.instance = null;
        ScreenSlideFtueActivity activity = Robolectric.buildActivity(ScreenSlideFtueActivity.class,
                FtueActivity.createIntent(app, 1)).setup().get();
        Wait.forMillis(100);
        assertEquals(0, activity.pager.getCurrentItem());
        Wait.forMillis(2600);
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(R.drawable.selector_green, drawable(activity.page1Indicator));
        assertEquals(R.drawable.selector_grey, drawable(activity.page0Indicator));

        activity.findViewById(R.id.button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanLauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginHelper.getInstance(app).callback instanceof FtueSessionCallback);
    }

    @Test
    public void startingPageZeroOpensTheLastPageFirstThenSlidesToTheFirst() {
        ScreenSlideFtueActivity activity = Robolectric.buildActivity(ScreenSlideFtueActivity.class,
                FtueActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        Wait.forMillis(100);
        assertEquals(3, activity.pager.getCurrentItem());
        Wait.forMillis(2600);
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(R.drawable.selector_green, drawable(activity.page0Indicator));
        assertEquals(R.drawable.selector_grey, drawable(activity.page3Indicator));
    }
}
