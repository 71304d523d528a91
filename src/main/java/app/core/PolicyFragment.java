/*
 * A policy dialog fragment whose listener setup goes through a ListenerRegistry. In onCreate, the
 * fragment adds itself to its own registry while that registry is briefly the shared instance.
 * onViewCreated then passes the fragment to registry.dispatch. bindViews finds the cancel and OK
 * buttons through findViewById and attaches click listeners. findViewById searches rootView, so it
 * returns null until onCreateView has stored that view.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

public final class PolicyFragment extends BaseAuthDialog implements BackupCallback {
    private View rootView;
    private final ListenerRegistry registry = new ListenerRegistry();

    @Override
    public final void onCreate(Bundle savedInstanceState){
        // During super.onCreate, registry stands in as the shared instance so
        // registrations land in it. The previous instance is then put back.
        ListenerRegistry previousRegistry = ListenerRegistry.instance;
        ListenerRegistry.instance = this.registry;

        if(ListenerRegistry.instance != null){
            ListenerRegistry.instance.listeners.add(this);
        }

        // app is set before super.onCreate, so it is already in place while the base class runs
        // onCreate.
        this.app = FixItApplication_.getInstance();
        super.onCreate(savedInstanceState);
        // Restoring the previous instance stops this fragment's registry from staying the shared
        // one after creation.
        ListenerRegistry.instance = previousRegistry;
    }

    @Override
    public final View findViewById(int id){
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A view from the superclass is used if there is one. Otherwise fragment_policy is
        // inflated without attaching it, because the returned view is attached by the framework.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_policy, container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        registry.dispatch(this);
    }

    @Override
    public final void bindViews(BackupCallback callback){
        View cancelButton = callback.findViewById(R.id.button_cancel);
        // Each button is optional. A layout that lacks a button simply gets no listener for it.
        if(cancelButton != null){
            cancelButton.setOnClickListener(new ForwardingClickListener(this));
        }

        View okButton = callback.findViewById(R.id.button_ok);
        if(okButton != null){
            okButton.setOnClickListener(new ClickDelegate(this));
        }
    }

}
