/*
 * Static pass-throughs that let callers hold an accessibility delegate as a plain Object and
 * forward each event or node-info call to the platform View.AccessibilityDelegate by casting. The
 * two factory methods produce that Object, and every forwarding method takes it back as its first
 * argument. The nested bridge interface lists the same callbacks, so an implementation can be
 * wrapped by AccessibilityDelegateAdapter and handed around as an Object.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityDelegateHelper {
    /**
     * Returns a stock platform delegate, typed as Object so callers never name the platform class.
     */
    public static Object newAccessibilityDelegate() {
        return new View.AccessibilityDelegate();
    }
    
    /**
     * The bridge is passed to AccessibilityDelegateAdapter, and the adapter is returned as an
     * Object like the plain delegate above.
     */
    public static Object newAccessibilityDelegateBridge(AccessibilityDelegateBridge bridge) {
        return new AccessibilityDelegateAdapter(bridge);
    }
    
    /**
     * Each forwarding method casts delegate to View.AccessibilityDelegate, so passing any other
     * type throws ClassCastException.
     */
    public static boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        return ((View.AccessibilityDelegate)delegate).dispatchPopulateAccessibilityEvent(host, event);
    }
    
    public static void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate)delegate).onInitializeAccessibilityEvent(host, event);
    }
    
    /**
     * The node info also arrives as Object and is cast to AccessibilityNodeInfo, with the same
     * ClassCastException rule.
     */
    public static void onInitializeAccessibilityNodeInfo(Object delegate, View host, Object info) {
        ((View.AccessibilityDelegate)delegate).onInitializeAccessibilityNodeInfo(host, (AccessibilityNodeInfo)info);
    }
    
    public static void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate)delegate).onPopulateAccessibilityEvent(host, event);
    }
    
    /**
     * Returns the delegate's answer on whether the child's event may be sent.
     */
    public static boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
        return ((View.AccessibilityDelegate)delegate).onRequestSendAccessibilityEvent(host, child, event);
    }
    
    public static void sendAccessibilityEvent(Object delegate, View host, int eventType) {
        ((View.AccessibilityDelegate)delegate).sendAccessibilityEvent(host, eventType);
    }
    
    public static void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate)delegate).sendAccessibilityEventUnchecked(host, event);
    }
    
    public interface AccessibilityDelegateBridge {
        void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event);
        
        void onPopulateAccessibilityEvent(View host, AccessibilityEvent event);
        
        void sendAccessibilityEvent(View host, int eventType);
        
        void onInitializeAccessibilityEvent(View host, AccessibilityEvent event);
        
        /**
         * The node info stays typed as Object here, matching the forwarding method above.
         */
        void onInitializeAccessibilityNodeInfo(View host, Object info);
        
        boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event);
        
        boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);
    }
}
