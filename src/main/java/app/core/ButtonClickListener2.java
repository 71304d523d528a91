package app.core;

import android.view.View;

final class ButtonClickListener2 implements View.OnClickListener {
    private ProtectFragment fragment;

    ButtonClickListener2(ProtectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onScanClick();
    }
}
