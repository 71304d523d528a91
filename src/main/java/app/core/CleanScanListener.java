package app.core;

final class CleanScanListener
  implements DoneListener
{
  CleanScanListener(CleanProgressFragment fragment)
  {
    this.fragment = fragment;
  }

  private CleanProgressFragment fragment;

  @Override
  public final void onDone()
  {
    // The callback that arrives second, with running and finished both set, calls completeClean.
    this.fragment.running = true;
    this.fragment.cleanTask.scanCacheSizes();
    if ((this.fragment.running) && (this.fragment.finished))
      CleanProgressFragment.completeClean(this.fragment);
  }
}
