/*
 * Protect page of the screen slider, built on BaseProtectFragment, with the same lifecycle setup
 * as the other pages. onCreate registers the fragment in its own ListenerRegistry while that
 * registry is global, onCreateView keeps the root view, and onViewCreated dispatches the registry.
 * Scan and dialog callbacks are not handled where they arrive. Each one is wrapped with its
 * arguments in a runnable and posted to a main-looper handler. The package-private superOn methods
 * let such runnables run the BaseProtectFragment handling on the main thread.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

/**
 * Protect page of the screen slider; scan callbacks are posted to the main thread.
 */
public final class ProtectFragment extends BaseProtectFragment
  implements BackupCallback
{
  private View rootView;

    private final ListenerRegistry registry = new ListenerRegistry();

    /**
     * Bound to the main Looper explicitly, so posted work runs on the UI thread even when a
     * callback arrives on a background thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
      // The registry swap works as in the other pages: the registry is global only while
      // super.onCreate runs.
        ListenerRegistry previous = ListenerRegistry.instance;
        ListenerRegistry.instance = this.registry;


        if (ListenerRegistry.instance != null) ListenerRegistry.instance.listeners.add(this);
        this.app = FixItApplication_.getInstance();
        super.onCreate(savedInstanceState);
        ListenerRegistry.instance = previous;
    }

    @Override
    public final View findViewById(int id)
    {
      // Lookups made before onCreateView return null.
      if (this.rootView == null) return null;
        return this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The protect layout is inflated only when the base class returned no view.
        if (this.rootView == null) this.rootView = inflater.inflate(R.layout.fragment_screen_page_protect, container, false);
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
      super.onViewCreated(view, savedInstanceState);
        // Dispatched after the view exists, because findViewById needs rootView.
        this.registry.dispatch(this);
    }

    @Override
    public final void bindViews(BackupCallback host)
    {
      this.statusIcon = ((ImageView)host.findViewById(R.id.check));
        this.fixButton = ((TextView)host.findViewById(R.id.button_fix));
        this.progressBar = ((ProgressBar)host.findViewById(R.id.progress));
        this.actionButton = ((TextView)host.findViewById(R.id.button));
        this.shieldIcon = ((ImageView)host.findViewById(R.id.progress_image));
        this.statusText = ((TextView)host.findViewById(R.id.progress_text));

        // Three separate listeners are attached: one for the icon button, one for the main button,
        // which starts a scan, and one for the fix button, which opens the threat list.
        View localButton = host.findViewById(R.id.button_icon);
        if (localButton != null) localButton.setOnClickListener(new ScanClickListener(this));

        localButton = host.findViewById(R.id.button);
        if (localButton != null) localButton.setOnClickListener(new ProtectButtonClickListener(this));

        localButton = host.findViewById(R.id.button_fix);
        if (localButton != null) localButton.setOnClickListener(new ProtectFixClickListener(this));

        // Runs after every widget above is cached.
        updateScanView();
    }

  @Override
  public final void onDialogConfirmed(SimpleDialogFragment dialog)
  {
      // The confirmed dialog is captured in the runnable, so the later UI-thread work acts on that
      // same dialog.
      this.uiHandler.post(new ExpandRunnable(this, dialog));
  }

  @Override
  public final void onScanResult(AppRecord state)
  {
      // state is captured now, and ProtectStateRunnable later passes it to superOnScanResult on
      // the main thread.
      this.uiHandler.post(new ProtectStateRunnable(this, state));
  }

  @Override
  public final void onScanComplete()
  {
      // ProtectRefreshRunnable calls superOnScanComplete once the main looper reaches it.
      this.uiHandler.post(new ProtectRefreshRunnable(this));
  }

  @Override
  public final void onPackageKept(KeptPackages keptPackages, String packageName)
  {
      // ProtectMessageRunnable forwards both arguments to superOnPackageKept on the main thread.
      this.uiHandler.post(new ProtectMessageRunnable(this, keptPackages, packageName));
  }

  @Override
  public final void onThreatAdded(ItemRegistry registry, ItemList item)
  {
      // As with the other callbacks, the arguments travel inside the posted task. Since all posts
      // go to one looper, they run in the order they were posted.
      this.uiHandler.post(new PageUpdateTask(this, registry, item));
  }

  @Override
  public final void onPackageForgotten(KeptPackages keptPackages, String packageName)
  {
      this.uiHandler.post(new ThreatUpdateTask(this, keptPackages, packageName));
  }

  @Override
  public final void onThreatRemoved(ItemRegistry registry, String key)
  {
      this.uiHandler.post(new DeferredNotifyTask(this, registry, key));
  }

  /**
   * The posted runnables are separate classes and cannot call super on this fragment. These
   * bridges each run only the matching base-class callback for them.
   */
  void superOnPackageForgotten(KeptPackages keptPackages, String packageName)
  {
      super.onPackageForgotten(keptPackages, packageName);
  }

  void superOnScanComplete()
  {
      super.onScanComplete();
  }

  void superOnThreatRemoved(ItemRegistry registry, String key)
  {
      super.onThreatRemoved(registry, key);
  }

  void superOnThreatAdded(ItemRegistry registry, ItemList item)
  {
      super.onThreatAdded(registry, item);
  }

  void superOnPackageKept(KeptPackages keptPackages, String packageName)
  {
      super.onPackageKept(keptPackages, packageName);
  }

  void superOnScanResult(AppRecord state)
  {
      super.onScanResult(state);
  }

  void superOnDialogConfirmed(SimpleDialogFragment dialog)
  {
      super.onDialogConfirmed(dialog);
  }
}
