/*
 * Makes the clean button clickable again and, when a host is attached, resets and refreshes the
 * host. The button is re-enabled even when there is no host.
 */
package app.core;

final class CleanResetRunnable
  implements Runnable
{
  CleanResetRunnable(CleanProgressFragment fragment)
  {
    this.fragment = fragment;
  }

  private CleanProgressFragment fragment;

  @Override
  public final void run() {
    this.fragment.actionButton.setClickable(true);
    if (this.fragment.host != null) {
      this.fragment.host.reset();
      this.fragment.host.refresh();
    }
  }
}
