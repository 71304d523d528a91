package app.core;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's fragment-hosting activities.
 */
public class AppContext extends FragmentActivity {
}
