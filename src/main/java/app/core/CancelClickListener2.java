package app.core;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
  private SettingsFragment target;
  CancelClickListener2(SettingsFragment target) {
      this.target = target;
  }
  @Override
  public final void onClick(View v) {
      target.onCancel();
  }
}
