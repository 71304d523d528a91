package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import com.solvivia.it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateAndThanksTest {

    private static RatingBar bar(AlertDialog dialog) {
        return (RatingBar) shadowOf(dialog).getView();
    }

    @Test
    public void zeroStarsAsksAgainAndFiveOpenTheStoreAndAreNotAskedAgain() {
        TrackedActivity rate = Robolectric.buildActivity(TrackedActivity.class).setup().get();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.forMillis(10);
        assertEquals(rate.getString(R.string.rate_stars_toast), ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != first);
        assertFalse(rate.isFinishing());

        bar(again).setRating(5);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.forMillis(10);
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertTrue(store.getData().toString().contains(rate.getPackageName()));
        assertTrue(rate.isFinishing());
        assertTrue(DeviceIds.getDefaultPreferences(rate).getBoolean("DONT_SHOW_AGAIN", false));
        assertTrue(Robolectric.buildActivity(TrackedActivity.class).setup().get().isFinishing());
    }

    @Test
    public void continueFinishesTheThankYouDialog() {
        ThanksDialogActivity thanks = Robolectric.buildActivity(ThanksDialogActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.thanks_title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.forMillis(10);
        assertTrue(thanks.isFinishing());
    }
}
