package app.core;

import android.view.View;

/**
 * The view-binding role: a screen that finds its views, and binds them once its content is set.
 */
public interface BackupCallback {
    View findViewById(int id);

    void bindViews(BackupCallback views);
}
