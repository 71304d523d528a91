/*
 * Click listener that calls the settings fragment's onCancel whenever its view is clicked.
 */
package app.core;

import android.view.View;

final class SettingsCancelClickListener implements View.OnClickListener {
  private SettingsFragment target;
  SettingsCancelClickListener(SettingsFragment target) {
      this.target = target;
  }
  @Override
  public final void onClick(View v) {
      target.onCancel();
  }
}
