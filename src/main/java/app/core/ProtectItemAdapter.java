/*
 * Array adapter that binds ItemList entries to protect_item rows for a threat list fragment. Each
 * row shows an icon, the item's label and, while the fragment's loading flag is set, the value of
 * the item's first entry.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.it.R;

final class ProtectItemAdapter extends ArrayAdapter<ItemList> {
    private ThreatListFragment owner;

    /**
     * Super receives resource 0 because getView inflates each row itself instead of using
     * ArrayAdapter's default binding.
     */
    ProtectItemAdapter(ThreatListFragment owner, Context activity, int itemRes) {
        super(activity, 0);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup viewGroup) {
        if (itemView == null) {
            itemView = owner.inflater.inflate(R.layout.protect_item, null);
        }

        ItemList item = getItem(position);
        // A null item leaves the view exactly as it was inflated or recycled.
        if (item != null) {
            // Defaults to empty so a recycled row never keeps the previous item's description; it
            // is replaced only while owner.isLoading is true and the item has at least one entry.
            String desc = "";
            if (owner.isLoading && item.items != null && item.items.length > 0) {
                desc = item.items[0].value;
            }

            // display item icon if it is from the installed app
            Drawable appIcon = null;
            if (AppEntry.class.isInstance(item)) {
                ApplicationInfo appInfo = ((AppEntry) item).getApplicationInfo();
                if (appInfo != null) {
                    // A failing icon lookup is swallowed, which leaves appIcon null so the default
                    // manage icon is used below.
                    try {
                        appIcon = owner.getActivity().getPackageManager().getApplicationIcon(appInfo);
                    } catch (Exception e) {
                    }
                }
            }

            ImageView iconView = (ImageView) itemView.findViewById(R.id.item_icon);
            TextView nameView = (TextView) itemView.findViewById(R.id.item_name);
            TextView descView = (TextView) itemView.findViewById(R.id.item_desc);

            if (appIcon == null) {
                iconView.setImageResource(android.R.drawable.ic_menu_manage);
            } else {
                iconView.setImageDrawable(appIcon);
            }

            nameView.setText(item.getLabel());
            descView.setText(desc);
        }

        return itemView;
    }
}
