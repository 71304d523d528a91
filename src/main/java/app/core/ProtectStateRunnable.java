/*
 * Carries one scan result from onScanResult to the main thread and passes it to superOnScanResult
 * there.
 */
package app.core;

final class ProtectStateRunnable
  implements Runnable
{
  ProtectStateRunnable(ProtectFragment fragment, AppRecord state)
  {
    this.fragment = fragment;
    this.state = state;
  }

  private ProtectFragment fragment;
  private final AppRecord state;

  @Override
  public final void run() {
    this.fragment.superOnScanResult(this.state);
  }
}
