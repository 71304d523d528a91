/*
 * Background task that turns a repair dialog's threat entries into list rows. The background step
 * copies at most two entries from owner.threatInfo. onPostExecute then runs on the UI thread, adds
 * one row per entry to the owner's adapter and, for each row lacking a description, submits a
 * server request whose parser fills the row in later.
 */
package app.core;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ThreatInfoLoader extends AsyncTask<Void, Void, Void> {
    private ConfigEntry[] results;
    private ThreatRepairDialog owner;

    ThreatInfoLoader(ThreatRepairDialog owner) {
        this.owner = owner;
    }

    private Void fetchInfo() {
        try {
            // Any exception here, such as a null threatInfo or items array, leaves an empty
            // result, so onPostExecute adds no rows.
            this.results = owner.threatInfo.items;
            // only the first two entries are shown
            if (this.results.length > 2) {
                // For five entries, only indices 0 and 1 survive.
                this.results = new ConfigEntry[]{this.results[0], this.results[1]};
            }
        } catch (Exception e) {
            this.results = new ConfigEntry[0];
        }

        return null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return fetchInfo();
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);

        for (ConfigEntry entry : this.results) {
            ThreatRepairDialog.ThreatItem item = owner.new ThreatItem();
            item.title = entry.value;
            item.description = entry.name;
            item.url = entry.url;
            // The row is added before any request is made, so it appears at once with no
            // description.
            owner.adapter.add(item);
            if (item.description == null) {
                String title = item.title;
                TaskDispatcher dispatcher = HeartbeatTimer.getDispatcher(owner.getActivity());
                try {
                    // Spaces are stripped and the rest is URL-encoded, so a title of "Foo Bar 2"
                    // becomes "FooBar2"; if encoding throws, the unmodified title is appended
                    // instead.
                    title = URLEncoder.encode(title.replaceAll(" ", ""), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                // fetch the missing description from the server
                JsonObjectRequest request = new JsonObjectRequest(ThreatRepairDialog.decode(ThreatRepairDialog.encodedStrings2[7], ThreatRepairDialog.encodedStrings2[81] - 1, ThreatRepairDialog.encodedStrings2[68]) + title,
                        null,
                        owner.new ThreatInfoParser(item),
                        owner.new EmptyCallback());

                dispatcher.submit(request);
                owner.notifyListChanged();
            } else {
                owner.notifyListChanged();
            }

        }
        owner.listView.setAdapter(owner.adapter);
    }
}
