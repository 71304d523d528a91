package app.core;

final class ProtectMessageRunnable
  implements Runnable
{
  ProtectMessageRunnable(ProtectFragment fragment, KeptPackages keptPackages, String packageName)
  {
    this.fragment = fragment;
    this.keptPackages = keptPackages;
    this.packageName = packageName;
  }

  private ProtectFragment fragment;
  private final KeptPackages keptPackages;
  private final String packageName;

  @Override
  public final void run() {
    // Posted by onPackageKept. It passes along the keptPackages and packageName captured when the callback
    // fired.
    this.fragment.superOnPackageKept(this.keptPackages, this.packageName);
  }
}
