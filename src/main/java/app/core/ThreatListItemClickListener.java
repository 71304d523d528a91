/*
 * Opens a dialog for a tapped threat row. It takes the row's ItemList from the adapter and stores
 * its key in the dialog's arguments under a decoded name. It then adds the dialog to the owner's
 * fragment manager under a decoded tag. Both strings come from ContactListDialogFragment's byte
 * table, using the same two table bytes in swapped roles.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

final class ThreatListItemClickListener implements AdapterView.OnItemClickListener {

    private ThreatListFragment owner;

    ThreatListItemClickListener(ThreatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemList item = (ItemList) parent.getAdapter().getItem(position);
        // A row whose adapter item is null opens nothing.
        if (item != null) {
            BaseController dialog = new BaseController();
            dialog.applyDialogStyle();
            Bundle args = new Bundle();
            byte code = ContactListDialogFragment.encodedBytes[14];
            args.putString(ContactListDialogFragment.decodeString(code, code, ContactListDialogFragment.encodedBytes[17]), item.key);
            dialog.setArguments(args);
            FragmentManager fm = owner.getFragmentManager();
            byte code2 = ContactListDialogFragment.encodedBytes[17];
            String tag = ContactListDialogFragment.decodeString(code2, code2, ContactListDialogFragment.encodedBytes[14]);
            // Both flags are set before the transaction. commit only schedules the add, so the
            // dialog appears later on the main thread.
            dialog.dismissed = false;
            dialog.dialogVisible = true;
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, tag);
            ft.commit();
        }
    }
}
