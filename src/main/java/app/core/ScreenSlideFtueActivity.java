/*
 * First-run screen-slide activity whose views are bound through a private ListenerRegistry. During
 * onCreate that registry briefly becomes the global ListenerRegistry instance, with this activity
 * added as a listener. Each setContentView overload then calls registry.dispatch(this). bindViews,
 * the BackupCallback method, looks up the page indicators, pager and start button, then sets up
 * the pager. On releases older than API level 5, a first back-key press is routed to
 * onBackPressed.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;
import com.solvivia.it.verticalpager.ViewPager;

public final class ScreenSlideFtueActivity extends FtueActivity implements BackupCallback {
    private final ListenerRegistry registry = new ListenerRegistry();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper becomes the global registry only while super.onCreate runs, so registrations
        // made then land in registry. The previous instance is put back afterwards.
        ListenerRegistry previous = ListenerRegistry.instance;
        ListenerRegistry.instance = registry;
        if (ListenerRegistry.instance != null) {
            ListenerRegistry.instance.listeners.add(this);
        }
        // app is assigned before super.onCreate, so it is already set while the superclass's
        // onCreate runs.
        app = FixItApplication_.getInstance();
        super.onCreate(savedInstanceState);
        ListenerRegistry.instance = previous;
        // The layout is set after the previous global instance is restored; dispatch still goes
        // through the registry field.
        setContentView(R.layout.activity_screen_slide_ftue);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        registry.dispatch(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        registry.dispatch(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        registry.dispatch(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Android 1.5 is treated as API level 3.
        int sdkVersion = Build.VERSION.RELEASE.startsWith("1.5") ? 3 : Build.VERSION.SDK_INT;
        // ECLAIR is API level 5, and getRepeatCount() == 0 restricts this to the initial press,
        // not auto-repeats while the key is held.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * A missing start button simply gets no listener. Any id that resolves to a different view
     * type makes its cast fail with ClassCastException. setupPager runs only after every lookup.
     */
    @Override
    public void bindViews(BackupCallback backupCallback) {
        page3Indicator = (ImageView) backupCallback.findViewById(R.id.selector_four);
        page2Indicator = (ImageView) backupCallback.findViewById(R.id.selector_three);
        pager = (ViewPager) backupCallback.findViewById(R.id.pager);
        page0Indicator = (ImageView) backupCallback.findViewById(R.id.selector_one);
        page1Indicator = (ImageView) backupCallback.findViewById(R.id.selector_two);
        View startButton = backupCallback.findViewById(R.id.button);
        if (startButton != null) {
            startButton.setOnClickListener(new StartClickListener(this));
        }
        setupPager();
    }
}
