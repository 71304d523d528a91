/*
 * When the fragment has a listener, this removes the pending refreshRunnable from the handler and
 * then resets and refreshes the listener. Without a listener it does nothing.
 */
package app.core;

final class ProtectDoneRunnable
  implements Runnable
{
  ProtectDoneRunnable(BaseProtectFragment fragment)
  {
    this.fragment = fragment;
  }

  private BaseProtectFragment fragment;

  @Override
  public final void run()
  {
    if (this.fragment.listener != null) {
      this.fragment.handler.removeCallbacks(this.fragment.refreshRunnable);
      this.fragment.listener.reset();
      this.fragment.listener.refresh();
    }
  }
}
