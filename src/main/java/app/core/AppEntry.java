package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import java.util.Date;

/**
 * A threat found in an installed app; its key is the package name. Repairing it asks the system
 * to uninstall the app.
 */
public final class AppEntry extends ItemList {
    private final Context context;

    public AppEntry(Context context, String packageName, String itemsJson, Date date) {
        super(packageName, itemsJson, date);
        this.context = context.getApplicationContext();
    }

    /** Null once the app is gone. */
    public ApplicationInfo getApplicationInfo() {
        return ResourceLookup.findApplicationInfo(context, key);
    }

    @Override
    public String getLabel() {
        ApplicationInfo info = getApplicationInfo();
        return info == null ? key : ResourceLookup.getAppLabel(context, info);
    }

    @Override
    public void refresh() {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
