/*
 * Posted by onScanComplete. It runs the base-class scan-complete handling through
 * superOnScanComplete on the main thread.
 */
package app.core;

final class ProtectRefreshRunnable
  implements Runnable
{
  ProtectRefreshRunnable(ProtectFragment fragment)
  {
    this.fragment = fragment;
  }

  private ProtectFragment fragment;

  @Override
  public final void run() {
    this.fragment.superOnScanComplete();
  }
}
