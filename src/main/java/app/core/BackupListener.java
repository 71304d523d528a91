package app.core;

import android.view.View;

/**
 * A backup step's save button, and the pager host it moves on.
 */
final class BackupListener {
    interface Host {
        void nextPage();

        void updateCheckmarks();
    }

    final View saveButton;
    final Host host;

    BackupListener(View saveButton, Host host) {
        this.saveButton = saveButton;
        this.host = host;
    }
}
