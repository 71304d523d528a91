/*
 * Binds threat rows for a repair dialog, using a cached ViewHolder per row. Each row shows a
 * title, a description and a more-info link whose visibility and text depend on the owner's online
 * flag.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvivia.it.R;

final class ThreatListAdapter extends ArrayAdapter<ThreatRepairDialog.ThreatItem> {
	BaseController owner;

	ThreatListAdapter(BaseController owner, Context activity, int itemRes) {
		super(activity, 0);
		this.owner = owner;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		ThreatRepairDialog.ThreatItem item;
		ThreatRepairDialog.ViewHolder holder;
		// New rows are inflated once and their three TextViews are cached in the tag; recycled
		// rows reuse that holder instead of calling findViewById again.
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.threat_item, (ViewGroup)null);
			holder = new ThreatRepairDialog.ViewHolder(this.owner);
			holder.nameView = (TextView)convertView.findViewById(R.id.threat_name);
			holder.descView = (TextView)convertView.findViewById(R.id.threat_desc);
			holder.moreInfoView = (TextView)convertView.findViewById(R.id.threat_more_info);
			convertView.setTag(holder);
		} else {
			holder = (ThreatRepairDialog.ViewHolder)convertView.getTag();
		}

		item = this.getItem(position);
		holder.nameView.setText(item.title);
		holder.descView.setText(item.description);

		// Offline, every row shows the upgrade text. Online, the text isn't set here, and the link
		// shows only when the item has a URL.
		if(!owner.online) {
			holder.moreInfoView.setVisibility(View.VISIBLE);
			holder.moreInfoView.setText(owner.getActivity().getString(R.string.frag_protect_repair_info_upgrade));
		}
		else
		{
			if (!TextUtils.isEmpty(item.url)) {
				holder.moreInfoView.setVisibility(View.VISIBLE);
			}
			else {
				holder.moreInfoView.setVisibility(View.GONE);
			}
		}

		// A new listener is attached on every bind so that a recycled row's link acts on its
		// current item.
		holder.moreInfoView.setOnClickListener(new ThreatItemClickListener(this, item));
		return convertView;
	}
}
