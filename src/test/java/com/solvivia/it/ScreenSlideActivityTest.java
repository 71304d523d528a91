package com.solvivia.it;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import app.core.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenSlideActivityTest {

    @Test
    public void opensOnTheGivenPageAndMovesWithTheSliderButtons() {
        ScreenSlideActivity_ activity = Robolectric.buildActivity(ScreenSlideActivity_.class,
                ScreenSlideActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        Wait.forMillis(100);
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(activity.getString(R.string.frag_clean_button), text(activity, 1));

        activity.findViewById(R.id.button_top).performClick();
        Wait.forMillis(2500);
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(0, activity.pager.getScrollY());
        assertEquals(activity.getString(R.string.frag_boost_button), text(activity, 0));
    }

    /** The text of the action button on the pager's child for that page. */
    static String text(Activity activity, int page) {
        ScreenSlideActivity slider = (ScreenSlideActivity) activity;
        for (int i = 0; i < slider.pager.getChildCount(); i++) {
            android.view.View child = slider.pager.getChildAt(i);
            if (child.getTop() == page * slider.pager.getHeight()) {
                return ((TextView) child.findViewById(R.id.button)).getText().toString();
            }
        }
        return null;
    }
}
