package com.solvivia.it;

import app.core.MainApplication;

/**
 * The generated subclass of the app's Application: it keeps the instance for static access.
 */
public final class FixItApplication_ extends MainApplication {
    private static FixItApplication_ instance;

    public static FixItApplication_ getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
