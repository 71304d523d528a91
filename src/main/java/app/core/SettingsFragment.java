/*
 * A settings screen wired through a private ListenerRegistry. onCreate registers the fragment with
 * that registry, onCreateView stores the root view, and onViewCreated dispatches the registry.
 * bindViews reads views from a BackupCallback source, such as this fragment, and attaches a click
 * listener to each row it finds. findViewById resolves against the stored root, so lookups return
 * null before onCreateView. updateVisibility is re-posted to the main looper, so callers such as
 * VisibilityListener can call it from any thread.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

public final class SettingsFragment extends BaseSettingsFragment implements BackupCallback {

    private View rootView;
    private final ListenerRegistry registry = new ListenerRegistry();
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ListenerRegistry.instance is shared static state. It points at this fragment's registry
        // only while super.onCreate runs, and the previous value is then put back, so the slot is
        // not left pointing at this registry.
        ListenerRegistry saved = ListenerRegistry.instance;
        ListenerRegistry.instance = registry;
        if (ListenerRegistry.instance != null) ListenerRegistry.instance.listeners.add(this);
        // Set before super.onCreate so it is already available while the superclass is created.
        app = FixItApplication_.getInstance();
        super.onCreate(savedInstanceState);
        ListenerRegistry.instance = saved;
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root, so view lookups and bindViews
        // depend on the view having been created.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view, and this layout is inflated only when it returns
        // null. attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so any row present in the layout can be found by id from this
        // point on.
        registry.dispatch(this);
    }

    @Override
    public void bindViews(BackupCallback source) {
        usernameView = (TextView) source.findViewById(R.id.settings_username);
        notificationsStatusView = (TextView) source.findViewById(R.id.settings_notifications_status);
        accountView = (TextView) source.findViewById(R.id.settings_account);
        finderStatusView = (TextView) source.findViewById(R.id.settings_finder_status);
        proView = (TextView) source.findViewById(R.id.settings_pro);

        // The finder status text is both assigned above and made clickable. Each listener is
        // attached only if its view exists, so a layout without a row just skips that listener.
        View button = source.findViewById(R.id.settings_finder_status);
        if (button != null) button.setOnClickListener(new ClickListener(this));

        button = source.findViewById(R.id.settings_notifications);
        if (button != null) button.setOnClickListener(new ForwardingNextClickListener(this));

        button = source.findViewById(R.id.button);
        if (button != null) button.setOnClickListener(new ToggleClickListener(this));

        button = source.findViewById(R.id.settings_pro);
        if (button != null) button.setOnClickListener(new ProClickListener(this));

        button = source.findViewById(R.id.settings_finder);
        if (button != null) button.setOnClickListener(new SettingsCancelClickListener(this));

        button = source.findViewById(R.id.settings_notifications_status);
        if (button != null) button.setOnClickListener(new NotificationsClickListener(this));

        // Called last, once every view field above has been looked up.
        refreshProStatus();
        refreshAccountInfo();
    }

    @Override
    public void updateVisibility(final boolean visible) {
        // Posts to the main looper, so the superclass update runs on the UI thread and only after
        // this method has returned.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                SettingsFragment.super.updateVisibility(visible);
            }
        });
    }
}
