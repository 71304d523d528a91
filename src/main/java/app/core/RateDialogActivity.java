package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.solvivia.it.R;

/**
 * Asks for a rating of the app in a dialog, unless the user has rated it already.
 */
public class RateDialogActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = DeviceIds.getDefaultPreferences(this);
        if (prefs.getBoolean("DONT_SHOW_AGAIN", false)) {
            finish();
            return;
        }
        showRateDialog(prefs.edit());
    }

    final void showRateDialog(SharedPreferences.Editor editor) {
        RatingBar bar = new RatingBar(this);
        bar.setNumStars(5);
        bar.setStepSize(1);
        new AlertDialog.Builder(this).setTitle(R.string.rate_title).setView(bar).setCancelable(false)
                .setPositiveButton(R.string.rate_now, new RatingClickListener(this, bar, editor))
                .setNegativeButton(R.string.rate_later, new FinishOnClickListener(this)).show();
    }

    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /** The dialog makes its own views; the activity has none to bind. */
    public void bindViews(BackupCallback views) {
    }
}
