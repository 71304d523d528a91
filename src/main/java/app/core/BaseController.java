package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

/**
 * The generated subclass of the repair dialog: it binds the dialog's views and buttons, and its
 * list.
 */
public final class BaseController extends ThreatRepairDialog implements BackupCallback {
    private View rootView;
    private final ListenerRegistry registry = new ListenerRegistry();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ListenerRegistry saved = ListenerRegistry.instance;
        ListenerRegistry.instance = registry;
        ListenerRegistry.instance.listeners.add(this);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = FixItApplication_.getInstance();
        super.onCreate(savedInstanceState);
        ListenerRegistry.instance = saved;
    }

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) rootView = inflater.inflate(R.layout.fragment_threat_repair, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registry.dispatch(this);
    }

    @Override
    public void bindViews(BackupCallback views) {
        listView = (ListView) views.findViewById(R.id.threat_list);
        titleView = (TextView) views.findViewById(R.id.item_name);
        iconView = (ImageView) views.findViewById(R.id.item_icon);
        views.findViewById(R.id.button_fix).setOnClickListener(new FixClickListener(this));
        views.findViewById(R.id.button_ok).setOnClickListener(new RepairClickListener(this));
        adapter = new ThreatListAdapter(this, getActivity(), 0);
        refreshList();
    }
}
