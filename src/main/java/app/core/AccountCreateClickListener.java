/*
 * Click handler that opens SettingsFragment as a dialog over the slide activity, adding it through
 * a fragment transaction under a tag decoded by ScreenSlideActivity.
 */
package app.core;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solvivia.it.ScreenSlideActivity;
import com.solvivia.it.ScreenSlideActivity_;

public final class AccountCreateClickListener implements View.OnClickListener {

    private ScreenSlideActivity_ activity;

    public AccountCreateClickListener(ScreenSlideActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment dialog = new SettingsFragment();
        // The style must be set before the fragment is added, because it is applied when the
        // dialog is created.
        dialog.applyDialogStyle();
        FragmentManager controller = activity.getSupportFragmentManager();
        String tag = ScreenSlideActivity.decodeString(164, ScreenSlideActivity.encodedStrings[73],
                ScreenSlideActivity.encodedStrings[103]);
        // Mark the dialog as shown before adding it under the tag.
        dialog.dismissed = false;
        dialog.dialogVisible = true;
        FragmentTransaction change = controller.beginTransaction();
        change.add(dialog, tag);
        // commit schedules the add to run later, and it throws IllegalStateException if the
        // activity has already saved its state.
        change.commit();
    }

}
