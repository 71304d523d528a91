/*
 * Activity that owns a ListenerRegistry and makes it the global current registry only while the
 * superclass's onCreate runs. After every setContentView variant, it dispatches the registry to
 * itself, so the registry acts once the views exist.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class TrackedActivity extends RateDialogActivity implements BackupCallback {

    private final ListenerRegistry registry;

    public TrackedActivity() {
        super();
        this.registry = new ListenerRegistry();
    }

    public void onCreate(Bundle savedInstanceState) {
        // This activity's registry is the current one while the superclass is created.
        ListenerRegistry previous = ListenerRegistry.instance;
        ListenerRegistry.instance = this.registry;
        super.onCreate(savedInstanceState);
        // Restoring the earlier registry means the swap does not outlast this activity's creation.
        ListenerRegistry.instance = previous;
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The dispatch comes after the superclass call so the new content view already exists.
        this.registry.dispatch(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.registry.dispatch(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.registry.dispatch(this);
    }

}
