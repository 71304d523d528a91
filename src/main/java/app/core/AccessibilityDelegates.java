package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * The Jelly Bean accessibility bridge: a platform delegate that forwards every callback, the node
 * provider and actions included.
 */
final class AccessibilityDelegates {
    interface AccessibilityDelegate extends AccessibilityDelegateHelper.AccessibilityDelegateBridge {
        Object getAccessibilityNodeProvider(View host);

        boolean performAccessibilityAction(View host, int action, Bundle args);
    }

    static Object newBridge(final AccessibilityDelegate bridge) {
        return new AccessibilityDelegateAdapter(bridge) {
            @Override
            public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
                return (AccessibilityNodeProvider) bridge.getAccessibilityNodeProvider(host);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return bridge.performAccessibilityAction(host, action, args);
            }
        };
    }
}
