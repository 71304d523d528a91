package app.core;

import android.view.View;

final class ScanClickListener implements View.OnClickListener {
    private ProtectFragment fragment;

    ScanClickListener(ProtectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onScanClick();
    }
}
