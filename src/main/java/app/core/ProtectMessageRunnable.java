package app.core;

final class ProtectMessageRunnable
  implements Runnable
{
  ProtectMessageRunnable(ProtectFragment fragment, KeptPackages keyStore, String report)
  {
    this.fragment = fragment;
    this.keyStore = keyStore;
    this.report = report;
  }

  private ProtectFragment fragment;
  private final KeptPackages keyStore;
  private final String report;

  @Override
  public final void run() {
    // Posted by onReportAdded. It passes along the keyStore and report captured when the callback
    // fired.
    this.fragment.superOnReportAdded(this.keyStore, this.report);
  }
}
