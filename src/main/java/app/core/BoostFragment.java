/*
 * Boost page of the screen slider, built on ProgressFragment. In onCreate it makes its own
 * ListenerRegistry the global one only while the base setup runs, and registers itself there.
 * onCreateView keeps the root view, which this fragment's findViewById searches. onViewCreated
 * then dispatches the registry with this fragment. bindViews looks up the progress widgets through
 * the BackupCallback it is given, wires the two buttons and shows the stored return state.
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

/**
 * A fragment to show boost page in screen slider.
 */
public final class BoostFragment extends ProgressFragment implements BackupCallback {
    private View rootView;
    private final ListenerRegistry registry = new ListenerRegistry();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // During super.onCreate this fragment's registry is the global instance, so registrations
        // made there go to it. The previous instance is restored afterwards.
        ListenerRegistry previous = ListenerRegistry.instance;
        ListenerRegistry.instance = this.registry;


        if (ListenerRegistry.instance != null)
            ListenerRegistry.instance.listeners.add(this);

        // Set once per creation because startBoost in ProgressFragment reads app to track the
        // event.
        this.app = FixItApplication_.getInstance();

        super.onCreate(savedInstanceState);


        ListenerRegistry.instance = previous;
    }

    @Override
    public final View findViewById(int id) {
        // rootView is null until onCreateView has run, so lookups made earlier return null instead
        // of throwing.
        if (rootView == null)
            return null;

        return rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ProgressFragment does not override onCreateView, so the base Fragment result is used.
        // Fragment returns null by default, which leads to the inflate below.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the framework attaches the view that onCreateView returns.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_screen_page_boost, container, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Dispatched only after the view exists, because findViewById on this fragment resolves
        // views from rootView.
        this.registry.dispatch(this);
    }

    @Override
    public final void bindViews(BackupCallback caller) {
        // A missing id leaves the field null, but a view of another type would throw
        // ClassCastException at the cast.
        progressText = (TextView) caller.findViewById(R.id.progress_text);
        checkIcon = (ImageView) caller.findViewById(R.id.check);
        icon = (ImageView) caller.findViewById(R.id.progress_image);
        button = (TextView) caller.findViewById(R.id.button);
        progressBar = (ProgressBar) caller.findViewById(R.id.progress);


        // This local variable shadows the button field, so these lines only attach listeners and
        // leave the cached TextView unchanged.
        View button = caller.findViewById(R.id.button);
        if (button != null) button.setOnClickListener(new BoostButtonClickListener(this));

        button = caller.findViewById(R.id.button_icon);
        if (button != null) button.setOnClickListener(new BoostClickListener(this));

        // Called last because showReturnState uses checkIcon, progressText and button, which are
        // assigned above.
        showReturnState();
    }
}
