package com.solvivia.it;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.core.AccountCreateClickListener;
import app.core.BackupCallback;
import app.core.ListenerRegistry;
import app.core.ScreenSlideFirstClickListener;
import app.core.ScreenSlideRefreshTask;
import app.core.ScreenSlideSecondClickListener;
import app.core.SlideNextListener;

import com.solvivia.it.verticalpager.ViewPager;

/**
 * The generated subclass of the main slider: it binds the views and runs refresh on the UI thread.
 */
public final class ScreenSlideActivity_ extends ScreenSlideActivity implements BackupCallback {
    private final ListenerRegistry registry = new ListenerRegistry();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ListenerRegistry previous = ListenerRegistry.instance;
        ListenerRegistry.instance = registry;
        ListenerRegistry.instance.listeners.add(this);
        super.onCreate(savedInstanceState);
        ListenerRegistry.instance = previous;
        setContentView(R.layout.activity_screen_slide);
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
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void bindViews(BackupCallback views) {
        pager = (ViewPager) views.findViewById(R.id.pager);
        views.findViewById(R.id.button_top).setOnClickListener(new ScreenSlideFirstClickListener(this));
        views.findViewById(R.id.button_protect).setOnClickListener(new SlideNextListener(this));
        views.findViewById(R.id.button_bottom).setOnClickListener(new ScreenSlideSecondClickListener(this));
        views.findViewById(R.id.button_settings).setOnClickListener(new AccountCreateClickListener(this));
        setupPager();
    }

    @Override
    public void refresh() {
        handler.post(new ScreenSlideRefreshTask(this));
    }

    public static void refresh(ScreenSlideActivity_ activity) {
        activity.refreshNow();
    }

    private void refreshNow() {
        super.refresh();
    }
}
