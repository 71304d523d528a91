/*
 * Clean page of the screen slider, built on CleanProgressFragment, with the same lifecycle as the
 * boost page. onCreate registers the fragment in its own ListenerRegistry while that registry is
 * global. onCreateView keeps the root view that findViewById searches, and onViewCreated
 * dispatches the registry. bindViews takes the status widgets from the BackupCallback it is given,
 * attaches click listeners to the main button and the icon button, and then shows the last clean
 * result.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

public final class CleanFragment extends CleanProgressFragment implements BackupCallback {
  private View rootView;
  private final ListenerRegistry registry = new ListenerRegistry();

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this fragment's registry for the duration of super.onCreate, then puts back the
    // previous global instance.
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
    // Lookups made before onCreateView has stored rootView return null.
    if (this.rootView == null) return null;
    return this.rootView.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The clean layout is inflated only when the base class supplies no view. attachToRoot is
    // false because the framework attaches the returned view.
    if (this.rootView == null) this.rootView = inflater.inflate(R.layout.fragment_screen_page_clean, container, false);
    return this.rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the view exists, since findViewById on this fragment depends on rootView.
    this.registry.dispatch(this);
  }

  @Override
  public final void bindViews(BackupCallback host)
  {
    this.actionButton = ((TextView)host.findViewById(R.id.button));
    this.statusText = ((TextView)host.findViewById(R.id.progress_text));
    this.doneIcon = ((ImageView)host.findViewById(R.id.check));
    this.progressBar = ((ProgressBar)host.findViewById(R.id.progress));
    this.iconView = ((ImageView)host.findViewById(R.id.progress_image));

    // The null checks let a layout without one of these buttons skip wiring it.
    View localButton = host.findViewById(R.id.button);
    if (localButton != null) localButton.setOnClickListener(new CleanButtonClickListener(this));
    localButton = host.findViewById(R.id.button_icon);
    if (localButton != null) localButton.setOnClickListener(new ClickForwarder(this));
    // Runs after all the widgets above are cached.
    showLastCleanResult();
  }
}
