package app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * A view's accessibility delegate: each callback does what the platform's default delegate does,
 * and ViewCompat hands its platform bridge to the view.
 */
public class AccessibilityCompat {
    private static final Object DEFAULT = AccessibilityDelegateHelper.newAccessibilityDelegate();
    private final Object bridge = Build.VERSION.SDK_INT >= 16 ? new AccessibilityApi16().newBridge(this)
            : AccessibilityDelegateHelper.newAccessibilityDelegateBridge(new AccessibilityDelegateBridge(null, this));

    /** Makes the bridge with the Jelly Bean callbacks (node provider, actions). */
    static final class AccessibilityApi16 {
        Object newBridge(AccessibilityCompat compat) {
            return AccessibilityDelegates.newBridge(new AccessibilityDelegateBridge(this, compat));
        }
    }

    Object getBridge() {
        return bridge;
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return AccessibilityDelegateHelper.dispatchPopulateAccessibilityEvent(DEFAULT, host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        AccessibilityDelegateHelper.onInitializeAccessibilityEvent(DEFAULT, host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        AccessibilityDelegateHelper.onInitializeAccessibilityNodeInfo(DEFAULT, host, info.getInfo());
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        AccessibilityDelegateHelper.onPopulateAccessibilityEvent(DEFAULT, host, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return AccessibilityDelegateHelper.onRequestSendAccessibilityEvent(DEFAULT, host, child, event);
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        AccessibilityDelegateHelper.sendAccessibilityEvent(DEFAULT, host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        AccessibilityDelegateHelper.sendAccessibilityEventUnchecked(DEFAULT, host, event);
    }

    public NodeProviderCompat getAccessibilityNodeProvider(View host) {
        AccessibilityNodeProvider provider = ((View.AccessibilityDelegate) DEFAULT).getAccessibilityNodeProvider(host);
        return provider == null ? null : new NodeProviderCompat(provider);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return ((View.AccessibilityDelegate) DEFAULT).performAccessibilityAction(host, action, args);
    }
}
