/*
 * Adapts an AccessibilityCompat to the AccessibilityDelegate interface. Every callback is
 * forwarded to compat with the same host, child, event, action or argument values, and compat's
 * result is returned unchanged. Only two calls change types on the way. Node info arrives as a
 * plain Object and is wrapped in a NodeInfoWrapper. The provider that compat returns is unwrapped
 * to its underlying object, or null.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateBridge implements AccessibilityDelegates.AccessibilityDelegate {
    final AccessibilityCompat.AccessibilityApi16 api16;
    final AccessibilityCompat compat;

    AccessibilityDelegateBridge(AccessibilityCompat.AccessibilityApi16 api16, AccessibilityCompat compat){
        this.api16 = api16;
        this.compat = compat;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.compat.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, Object info) {
        // A new wrapper is made on each call, so compat works with the NodeInfoWrapper type and
        // never sees an untyped Object.
        this.compat.onInitializeAccessibilityNodeInfo(host, new NodeInfoWrapper(info));
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.compat.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        compat.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.compat.sendAccessibilityEventUnchecked(host, event);
    }

    @Override
    public Object getAccessibilityNodeProvider(View host) {
        NodeProviderCompat provider = this.compat.getAccessibilityNodeProvider(host);
        // When compat supplies no provider, null is returned, so the caller finds no custom node
        // provider for this host.
        return (provider != null) ? provider.getProvider() : null;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.compat.performAccessibilityAction(host, action, args);
    }
}
