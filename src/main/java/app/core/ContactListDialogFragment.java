/*
 * Dialog listing entries from the application's shared ItemRegistry that reloads its list whenever
 * the registry reports an added or removed entry. onStart registers the dialog as a registry
 * listener, and onStop unregisters it. onStart also takes credentials from the LoginHelper
 * singleton and, when there are any, queues a preferences request whose result goes to a
 * LoadStateListener. Each reload empties the adapter and hands filling the list to a
 * LoadItemsTask.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ListView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

public class ContactListDialogFragment extends SimpleDialogFragment implements RegistryListener {
    static final byte[] encodedBytes = {107, -112, -71, 51, -14, 15, -8, -8, 6, -11, -8, 19, -19, -4, 1, -7, 13, 0, -19, 19, -9, -5, -17, 11, -14, 6};
    ProtectItemAdapter adapter;
    LayoutInflater inflater;
    protected FixItApplication_ app;
    protected ListView listView;
    ItemRegistry dataSource;
    private BasicCredentials loader;
    boolean isLoading = false;

    /**
     * Builds a string of 20 - p2 * 16 bytes whose first char is p1 * 8 + 102. Each following char
     * subtracts the next byte plus 2, reading from index 23 - p3 * 19. For example, p2 = 1 gives a
     * 4-char result.
     */
    static String decodeString(int p1, int p2, int p3) {
        int index = 23 - p3 * 19;
        int length = 20 - p2 * 16;
        int code = p1 * 8 + 102;
        int cursor = -1;
        byte[] array = encodedBytes;
        byte[] buffer = new byte[length];
        int last = length - 1;
        if (array == null) {
            code = last + -index - 2;
            index++;
        }
        while (true) {
            cursor++;
            buffer[cursor] = (byte) code;
            if (cursor == last)
                return new String(buffer, 0);
            byte currentByte = array[index];
            index++;
            code = code + -currentByte - 2;
        }
    }

    @Override
    public final Dialog createDialog(Bundle bundle) {
        Dialog dialog = super.createDialog(bundle);
        // The feature has to be requested before the dialog content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Entry and exit animation comes from this style, set on the window of the dialog built by
        // the superclass.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLeft;
        return dialog;
    }

    @Override
    public void onThreatAdded(ItemRegistry registry, ItemList list) {
        reloadData();
    }

    @Override
    public void onThreatRemoved(ItemRegistry registry, String key) {
        reloadData();
    }

    @Override
    public final void onStart() {
        super.onStart();
        dataSource = app.itemRegistry;
        // The contains check keeps the dialog from being added twice, which would deliver each
        // registry callback twice.
        if (!dataSource.listeners.contains(this))
            dataSource.listeners.add(this);
        // Credentials are fetched once and kept across later onStart calls. The singleton is
        // created lazily with the application context rather than the activity.
        if (loader == null) {
            Context context = getActivity().getApplicationContext();
            if (LoginHelper.instance == null) LoginHelper.instance = new LoginHelper(context);
            loader = LoginHelper.instance.credentials;
        }
        // With no credentials the loading flag is cleared and no request is made. Otherwise the
        // request's outcome reaches this dialog through LoadStateListener.
        if (loader == null) {
            isLoading = false;
        } else {
            PrefsManager prefs = new PrefsManager(getActivity());
            prefs.listener = new LoadStateListener(this);
            // PrefsRequest is an inner class, so it has to be created through the PrefsManager
            // instance that owns it.
            PrefsManager.PrefsRequest request = prefs.new PrefsRequest();
            prefs.queue.enqueue(request);
        }
        reloadData();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Undoes the registration made in onStart so a stopped dialog gets no registry callbacks.
        dataSource.listeners.remove(this);
    }

    /**
     * The adapter is cleared and re-set first so stale rows vanish before LoadItemsTask runs.
     * While adapter is still null, only the task is started.
     */
    final void reloadData() {
        if (adapter != null) {
            adapter.clear();
            listView.setAdapter(adapter);
        }
        new LoadItemsTask(this).execute((Void[]) null);
    }
}
