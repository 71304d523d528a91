/*
 * Handles completion of the scan. It sets scanDone, restarts requests and calls finishTasks once
 * scanFinished is also set, so the callback that arrives second finishes the run.
 */
package app.core;

final class BoostScanListener
  implements DoneListener
{
  BoostScanListener(ProgressFragment fragment)
  {
    this.fragment = fragment;
  }

  private ProgressFragment fragment;

  @Override
  public final void onDone()
  {
      this.fragment.scanDone = true;
      this.fragment.requests.start();
    if ((this.fragment.scanDone) && (this.fragment.scanFinished)) {
      ProgressFragment.finishTasks(this.fragment);
    }
  }
}
