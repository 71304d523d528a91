/*
 * Shows one threat item in a dialog with its icon, its label and a list of detail rows.
 * createDialog looks the item up by a key from the arguments; onResume dismisses the dialog when
 * no item was found, fills the header and resolves stored credentials, queueing a preferences
 * request only when some exist. refreshList fills the adapter through ThreatInfoLoader when
 * online, or with one upgrade row when offline. ThreatInfoParser later fills in rows and calls
 * notifyListChanged. repair, upgrade and confirm each log an event carrying the online flag before
 * acting.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreatRepairDialog extends SimpleDialogFragment {
    static final byte[] encodedStrings2 = {
            78, -98, 45, 120, 11, 8, 0, 24, -2, 26, -12, 8, 21, 9, 5, -45, -2, 9,
            59, 22, -1, 23, 6, 3, 4, 25, -3, 19, -4, 5, 28, 8, -60, 74, 12, -2,
            -47, 65, 7, 24, -24, 43, 1, 9, -3, 26, 16, -65, 43, 6, 14, -6, 7,
            26, -75, 47, 44, 24, -4, 21, 1, 43, 6, 14, -6, 7, 26, -75, 61, 39,
            12, 7, 10, 43, 6, 14, -6, 7, 26, -75, 62, 34, 4, 14, 14, 10, -10, 20, 9
    };
    protected FixItApplication_ app;
    /**
     * Starts false and is forced false in onResume when no credentials exist; repair, confirm and
     * refreshList all branch on it.
     */
    boolean online = false;
    /**
     * Cached credentials; once this is non-null, later resumes skip the LoginHelper lookup.
     */
    BasicCredentials store;
    ThreatListAdapter adapter;
    LayoutInflater inflater;
    protected ListView listView;
    protected TextView titleView;
    protected ImageView iconView;
    ItemList threatInfo;


    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = super.createDialog(savedInstanceState);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        applyDialogStyle();
        // The argument key's name is itself produced by decode, so the item key has to be stored
        // under that same decoded name.
        threatInfo = app.itemRegistry.loadItemList(getArguments().getString(decode(30, encodedStrings2[6], (encodedStrings2[6] | 15))));
        return dialog;
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Without a loaded item there is nothing to show, so the dialog closes before the header
        // is filled.
        if (threatInfo == null) {
            dialog.dismiss();
            return;
        }

        titleView.setText(threatInfo.getLabel());

        // display item icon if it is from the installed app
        if (AppEntry.class.isInstance(threatInfo)) {
            ApplicationInfo appInfo = ((AppEntry) threatInfo).getApplicationInfo();
            if (appInfo != null) {
                // A failing icon lookup is ignored and leaves the view's current image; an
                // AppEntry with no ApplicationInfo also keeps it.
                try {
                    Drawable appIcon = getActivity().getPackageManager().getApplicationIcon(appInfo);
                    iconView.setImageDrawable(appIcon);
                } catch (Exception e) {
                }
            }
        } else {
            iconView.setImageResource(android.R.drawable.ic_menu_manage);
        }

        if (store == null) {
            Context applicationContext = getActivity().getApplicationContext();
            // LoginHelper.instance is created lazily with the application context on first need
            // and is reused afterwards.
            if (LoginHelper.instance == null) {
                LoginHelper.instance = new LoginHelper(applicationContext);
            }
            store = LoginHelper.instance.credentials;
        }

        // With no credentials the dialog stays offline and no request is queued; otherwise a
        // PrefsRequest is queued, and its result goes to a FragmentVisibilityListener holding this
        // dialog.
        if (store == null) {
            online = false;
        } else {
            PrefsManager prefsManager = new PrefsManager(getActivity());
            prefsManager.listener = new FragmentVisibilityListener(this);
            prefsManager.queue.enqueue(prefsManager.new PrefsRequest());
        }
    }

    /**
     * Logs the repair event, then refreshes the item when online or opens FtueActivity with
     * argument 1 when offline.
     */
    protected final void repair() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(decode((encodedStrings2[30] + 1), encodedStrings2[14], (encodedStrings2[14] | 64)), online);
        app.trackEventWithParams(decode(encodedStrings2[6], encodedStrings2[38], encodedStrings2[25]), data);
        if (online) {
            threatInfo.refresh();
        } else {
            startActivity(FtueActivity.createIntent(getActivity(), 1));
        }
    }

    /**
     * Sends the same event payload as repair under a different event name, but refreshes the item
     * regardless of the online flag.
     */
    protected final void upgrade() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(decode((encodedStrings2[30] + 1), encodedStrings2[14], (encodedStrings2[14] | 64)), online);
        app.trackEventWithParams(decode(encodedStrings2[6], (encodedStrings2[6] | 13), encodedStrings2[6]), data);
        threatInfo.refresh();
    }

    /**
     * When online, removes the item's key from app.keptPackages and closes the dialog; when
     * offline, opens FtueActivity as repair does.
     */
    protected final void confirm() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(decode((encodedStrings2[30] + 1), encodedStrings2[14], (encodedStrings2[14] | 64)), online);
        app.trackEventWithParams(decode(encodedStrings2[6], encodedStrings2[13], encodedStrings2[34]), data);
        if (online) {
            app.keptPackages.removeItem(threatInfo.key);
            dialog.dismiss();
        } else {
            startActivity(FtueActivity.createIntent(getActivity(), 1));
        }
    }

    /**
     * Clearing first keeps repeated calls from duplicating rows. Offline, exactly one row is added
     * from the upgrade strings, with an empty url.
     */
    final void refreshList() {
        if (adapter != null) {
            adapter.clear();
            listView.setAdapter(adapter);
        }

        if (online) {
            new ThreatInfoLoader(this).execute((Void) null);
        } else {
            ThreatItem item = new ThreatItem();
            item.title = getActivity().getString(R.string.frag_protect_repair_info_upgrade_name);
            item.description = getActivity().getString(R.string.frag_protect_repair_info_upgrade_desc);
            item.url = "";
            adapter.add(item);
            notifyListChanged();
            listView.setAdapter(adapter);
        }
    }

    /**
     * Called after rows are added or changed so that the ListView rebinds them.
     */
    void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds a string of count + 4 bytes: the first byte is value + 80, and each later byte adds
     * the next table entry minus 9, with reading starting at entry 73 - index. For example, count
     * 2 with index 60 gives six bytes built from entries 13 through 17.
     */
    static String decode(int value, int count, int index) {
        value = value + 80;
        count = count + 4;
        index = 72 - index;
        byte[] source = encodedStrings2;
        int size = count;
        byte[] result = new byte[size];
        count = 0;
        if (source == null) {
            value = (value - 9) + index;
        }
        while (true) {
            result[count] = (byte) value;
            count++;
            if (count == size) {
                break;
            }
            index++;
            value = (value + source[index]) - 9;
        }
        return new String(result, 0);
    }


    /**
     * An error handler that does nothing, so a failed description request leaves the row as it was
     * first added.
     */
    final class EmptyCallback implements ResponseCallbacks.ErrorListener {
        @Override
        public final void onFinished() {
        }
    }

    final class ThreatInfoParser implements ResponseCallbacks.Listener<JSONObject> {
        private static final byte[] encodedKeys = {57, -12, 71, 8, 0, 10, 2, 14, -15, -5, 5, -3, 5};
        private ThreatItem item;

        /**
         * Copies the description and url from the response into the row only when each key is
         * present with non-empty text. It then notifies the adapter even after a JSONException, so
         * the row redraws.
         */
        @Override
        public final void onResponse(JSONObject response) {
            try {
                byte start = (byte) (encodedKeys[4] - 1);
                if (response.has(this.decodeString(start, -start, -start)) && response.getString(this.decodeString(start, -start, -start)) != null && response.getString(this.decodeString(start, -start, -start)).length() > 0) {
                    this.item.description = response.getString(this.decodeString(start, -start, -start));
                }

                if (response.has(this.decodeString(encodedKeys[10], encodedKeys[4], encodedKeys[4])) && response.getString(this.decodeString(encodedKeys[10], encodedKeys[4], encodedKeys[4])) != null && response.getString(this.decodeString(encodedKeys[10], encodedKeys[4], encodedKeys[4])).length() > 0) {
                    this.item.url = response.getString(this.decodeString(encodedKeys[10], encodedKeys[4], encodedKeys[4]));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ThreatRepairDialog.this.notifyListChanged();
        }

        public ThreatInfoParser(ThreatItem item) {
            this.item = item;
        }

        /**
         * Produces count*3 + 4 bytes: the first is seed*7 + 108, and each next byte is the
         * previous one minus encodedKeys[index] plus 2, with index pre-incremented from start + 4.
         */
        private static String decodeString(int start, int seed, int count) {
            int value = seed * 7 + 108;
            byte[] source = encodedKeys;
            int length = count * 3 + 4;
            int pos = 0;
            int index = start + 4;
            byte[] result = new byte[length];
            if (source == null) {
                value = length + -index + 2;
            }

            while (true) {
                index++;
                result[pos] = (byte) value;
                if (++pos == length) {
                    return new String(result, 0);
                }
                value = value + -source[index] + 2;
            }
        }
    }

    /**
     * Row model; because it is an inner class, it has to be created through a dialog instance, as
     * in owner.new ThreatItem().
     */
    final class ThreatItem {
        public String title;
        public String description;
        public String url;
    }


    /**
     * Caches a row's three TextViews in the view tag so that recycled rows skip findViewById.
     */
    static final class ViewHolder {
        public TextView nameView;
        public TextView descView;
        public TextView moreInfoView;
        private BaseController owner;

        ViewHolder(BaseController outterInstance) {
            owner = outterInstance;
        }
    }
}
