package app.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Tells each registered screen to bind its views once the content view exists. The screen being
 * created swaps its own registry in as the instance while its superclass is created.
 */
public class ListenerRegistry {
    public static ListenerRegistry instance;
    public final Collection<BackupCallback> listeners = new ArrayList<BackupCallback>();

    public void dispatch(BackupCallback views) {
        for (BackupCallback listener : listeners) {
            listener.bindViews(views);
        }
    }
}
