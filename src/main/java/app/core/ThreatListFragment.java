/*
 * A list screen for threat items, wired like SettingsFragment. A private ListenerRegistry sits in
 * the static slot during super.onCreate, the root view is stored for findViewById, and
 * onViewCreated dispatches the registry. bindViews connects the threat list, its item click
 * listener and a new ProtectItemAdapter. Threat-added and threat-removed callbacks are re-posted
 * to the main looper before the superclass handles them. onCreate also builds a system service
 * name from encodedKeyBytes and uses it to obtain the inflater.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

public final class ThreatListFragment extends ContactListDialogFragment implements BackupCallback {

    /**
     * Read only by the loop in onCreate. Indexes 0 to 3 are never read, and indexes 4 to 17, the
     * last, are each read once, so every later byte affects the service name.
     */
    private static final byte[] encodedKeyBytes = {61, -116, -80, 105, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12};

    private View rootView;
    private final ListenerRegistry registry = new ListenerRegistry();
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ListenerRegistry saved = ListenerRegistry.instance;
        ListenerRegistry.instance = registry;
        if (ListenerRegistry.instance != null) ListenerRegistry.instance.listeners.add(this);

        Context host = getActivity();
        // decode the system service name from the byte table
        byte[] data = encodedKeyBytes;
        // Builds 15 bytes. The first is the start value, and each later one is the previous value
        // minus the next table byte plus 1, walking from index 4 to the end of the table.
        int value = 108;
        int offset = 4;
        byte[] nameBytes = new byte[15];
        if (data == null) {
            offset++;
            value = 15 - 108 + 1;
        }
        int count = 0;
        while (true) {
            nameBytes[count++] = (byte) value;
            if (count == 15) {
                break;
            }
            value = value - data[offset++] + 1;
        }
        // getActivity() is used here, which needs the fragment attached as it is during onCreate.
        // The inflater is assigned before super.onCreate, so it is set when the superclass runs.
        inflater = (LayoutInflater) host.getSystemService(new String(nameBytes, 0));
        app = FixItApplication_.getInstance();
        super.onCreate(savedInstanceState);
        ListenerRegistry.instance = saved;
    }

    @Override
    public View findViewById(int i) {
        return rootView == null ? null : rootView.findViewById(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // The same fallback as in SettingsFragment: fragment_protect_list is inflated only when
        // the superclass returns no view.
        rootView = super.onCreateView(inflater, container, b);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_protect_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registry.dispatch(this);
    }

    @Override
    public void bindViews(BackupCallback source) {
        // The list field and the click target are the same threat_list view, looked up twice; the
        // item listener is attached only if that view exists.
        listView = (ListView) source.findViewById(R.id.threat_list);
        AdapterView adapterView = (AdapterView) source.findViewById(R.id.threat_list);
        if (adapterView != null) {
            adapterView.setOnItemClickListener(new ThreatListItemClickListener(this));
        }
        adapter = new ProtectItemAdapter(this, getActivity(), 0);
    }

    @Override
    public void onThreatAdded(final ItemRegistry itemRegistry, final ItemList itemList) {
        // The arguments are captured for the Runnable, so the superclass handler receives the same
        // registry and list later on the main thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ThreatListFragment.super.onThreatAdded(itemRegistry, itemList);
            }
        });
    }

    @Override
    public void onThreatRemoved(ItemRegistry itemRegistry, String key) {
        // Uses a separate task class instead of an anonymous Runnable. superOnThreatRemoved below
        // gives code outside this class a way to reach the superclass handler, since only this
        // class can call super.
        uiHandler.post(new ThreatRemovedTask(this, itemRegistry, key));
    }

    /**
     * Calls the superclass handler directly, skipping this class's override, which would post
     * again.
     */
    void superOnThreatRemoved(ItemRegistry itemRegistry, String key) {
        super.onThreatRemoved(itemRegistry, key);
    }
}
