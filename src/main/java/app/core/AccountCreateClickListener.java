package app.core;

import android.view.View;

import com.solvivia.it.ScreenSlideActivity;
import com.solvivia.it.ScreenSlideActivity_;

/**
 * Opens the account dialog as a tagged fragment on every click.
 */
public final class AccountCreateClickListener implements View.OnClickListener {

    private ScreenSlideActivity_ activity;

    public AccountCreateClickListener(ScreenSlideActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HostActivity host = this.activity;
        AccountDialog dialog = new AccountDialog();
        dialog.setUp();
        DialogPanel panel = dialog;
        FragmentController controller = host.fragments;
        // The tag is decoded again on each click and must match wherever the dialog is looked up.
        String tag = ScreenSlideActivity.decodeString(164, ScreenSlideActivity.encodedStrings[73],
                ScreenSlideActivity.encodedStrings[103]);
        // Mark the dialog as shown before adding it under the tag.
        panel.dismissed = false;
        panel.shownByMe = true;
        // The add only takes effect through commit; the flags are already set by then.
        FragmentChange change = controller.begin();
        change.add(panel, tag);
        change.commit();
    }

}
