/*
 * Loads the owner's data source items on a background thread, then on the UI thread either
 * dismisses the owner's dialog when there are none, or refills the adapter and attaches it to the
 * list view.
 */
package app.core;

import android.os.AsyncTask;

import java.util.concurrent.CopyOnWriteArrayList;

final class LoadItemsTask extends AsyncTask<Object, Object, Object> {
  private CopyOnWriteArrayList loadedItems;
  private ContactListDialogFragment owner;

  LoadItemsTask(ContactListDialogFragment owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected final Object doInBackground(Object... param) {
    // Only the list reference is taken here; iterating a CopyOnWriteArrayList later walks a
    // snapshot, so changes made while it is shown do not throw.
    loadedItems = owner.dataSource.items;
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    if (loadedItems.size() == 0) {
      if (owner.dialog != null) {
        owner.dialog.dismiss();
      }
    } else {
      // A reload that started while this one ran may have filled the adapter already.
      owner.adapter.clear();
      for (Object item : loadedItems) {
        ItemList displayItem = (ItemList) item;
        if (AppEntry.class.isInstance(displayItem)) {
          if (((AppEntry) displayItem).getApplicationInfo() == null) {
            // skip apps that are no longer available
            continue;
          }
        }
        owner.adapter.add(displayItem);
      }
      owner.listView.setAdapter(owner.adapter);
    }
  }


}
