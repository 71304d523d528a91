/*
 * Click handler that starts a protect scan on its ProtectFragment for any click on its view.
 */
package app.core;

import android.view.View;

final class ProtectButtonClickListener
  implements View.OnClickListener
{
  ProtectButtonClickListener(ProtectFragment fragment)
  {
    this.fragment = fragment;
  }

  private ProtectFragment fragment;

  @Override
  public final void onClick(View view) {
    this.fragment.startScan();
  }
}
