package app.core;

import android.content.Context;

/**
 * The screen an install scan runs from, with the context its settings live in.
 */
final class InstallScanHost {
    final Context settings;

    InstallScanHost(Context settings) {
        this.settings = settings;
    }
}
