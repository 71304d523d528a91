/*
 * Runs a four-page onboarding pager, logs analytics events, and sends the continue action either
 * to login or to a setup download. onResume sets isLoggedIn from LoginHelper.instance.credentials.
 * When credentials exist, it also enqueues a PrefsRequest whose result goes to an
 * ActivityCallback. setupPager uses both pager and app, so both must be set before it runs.
 * onContinue branches on isLoggedIn and canFinish. A logged-out user goes through
 * LoginHelper.login with an FtueSessionCallback, which can call back into startSetupFlow. Event
 * names, the parameter key and the URL prefix are all built by decodeString from the shared byte
 * table.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.verticalpager.ViewPager;

import java.util.HashMap;

public class FtueActivity extends AppContext {

    /**
     * Read by decodeString and also indexed directly for seeds such as encodedBytes[49]. Every
     * string this class builds depends on these exact values and positions, so editing one byte
     * can change several strings at once.
     */
    private static final byte[] encodedBytes = {107, -117, -118, -68, -30, 5, 13, -11, 15, -13, 25, 73, -34, -42, 3, 20, 73, -31, -37, 7, 10, -4, 2, 5, 13, -11, 15, -13, 25, -30, 5, 13, -11, 15, -13, 25, 73, -34, -42, 3, 20, 19, -2, 6, 73, -74, -3, 12, 15, 1, -9};
    /**
     * Read only in startSetupFlow, where xorMask & 40 supplies a decodeString seed; changing it
     * changes the decoded URL prefix.
     */
    private static int xorMask = 246;

    protected ImageView page3Indicator;
    protected ImageView page0Indicator;
    protected FixItApplication_ app;
    protected ImageView page1Indicator;
    protected ImageView page2Indicator;
    protected ViewPager pager;
    private FtuePagerAdapter pagerAdapter;
    /**
     * Copied from the STARTING_FRAGMENT intent extra in setupPager. It is sent as an analytics
     * parameter and also appended to the setup URL.
     */
    int startingFragment = 0;
    private boolean isLoggedIn = false;
    /**
     * Only consulted when isLoggedIn is true. In that case, true makes onContinue finish the
     * activity instead of starting the setup flow. onResume resets it to false when there are no
     * credentials.
     */
    boolean canFinish = false;

    @Override
    public void onResume() {
        super.onResume();
        Context context = getApplicationContext();
        // Creates the shared LoginHelper singleton on first use, with the application context
        // rather than this activity.
        if (LoginHelper.instance == null) LoginHelper.instance = new LoginHelper(context);
        if (LoginHelper.instance.credentials != null) {
            isLoggedIn = true;
            PrefsManager manager = new PrefsManager(this);
            manager.listener = new ActivityCallback(this);
            // PrefsRequest is an inner class, so it has to be created through this manager
            // instance. The listener is assigned first so the callback is in place when the queued
            // request runs.
            PrefsManager.PrefsRequest req = manager.new PrefsRequest();
            manager.queue.enqueue(req);
        } else {
            isLoggedIn = false;
            canFinish = false;
        }
    }

    protected final void setupPager() {
        pagerAdapter = new FtuePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        startingFragment = getIntent().getIntExtra("STARTING_FRAGMENT", 0);
        // A starting fragment of 0, which is also the default when the extra is missing, opens on
        // page 3 (the finder page). Any other value opens on page 0. For example,
        // createIntent(ctx, 2) starts on page 0.
        if (startingFragment == 0) {
            pager.setCurrentItem(3);
        } else {
            pager.setCurrentItem(0);
        }
        HashMap params = new HashMap();
        // The seed comes from a table byte rather than a literal. onContinue repeats the same
        // computation, so both events carry the same parameter key.
        int keyCode = encodedBytes[49] - 1;
        params.put(decodeString(keyCode, keyCode | 8, 35), Integer.valueOf(startingFragment));
        // Logs the pager-shown event with startingFragment as its only parameter.
        app.trackEventWithParams(decodeString(encodedBytes[47], encodedBytes[43], encodedBytes[49] - 1), params);
        // FtuePageSwitchTask runs after 500 ms on this thread's looper.
        new Handler().postDelayed(new FtuePageSwitchTask(this), 500);
        // The listener is attached after setCurrentItem, so that initial selection is not reported
        // to FtuePageChangeListener. The indicators only update on a later page change.
        pager.setOnPageChangeListener(new FtuePageChangeListener(this));
    }

    /**
     * There are three outcomes. Logged in with canFinish set finishes the activity. Logged in
     * without canFinish runs startSetupFlow. Logged out logs an event and starts login, and the
     * callback handles the result.
     */
    protected final void onContinue() {
        if (isLoggedIn) {
            if (!canFinish) {
                startSetupFlow();
            } else {
                finish();
            }
        } else {
            HashMap params = new HashMap();
            int keyCode = encodedBytes[49] - 1;
            params.put(decodeString(keyCode, keyCode | 8, 35), Integer.valueOf(startingFragment));
            int eventCode = encodedBytes[49] - 1;
            // This event name differs from the one in setupPager. It is logged before login starts
            // and carries the same startingFragment parameter.
            app.trackEventWithParams(decodeString(-encodedBytes[18], eventCode, eventCode), params);
            Context context = getApplicationContext();
            if (LoginHelper.instance == null) LoginHelper.instance = new LoginHelper(context);
            // Recreates the singleton if it is null, since this path can run without onResume
            // having found credentials.
            LoginHelper.instance.login(this, new FtueSessionCallback(this));
        }
    }

    final void startSetupFlow() {
        // The URL is a decoded prefix followed by startingFragment in decimal, so a
        // startingFragment of 2 ends the URL in "2".
        String url = decodeString(encodedBytes[41], -encodedBytes[7], xorMask & 40) + startingFragment;
        app.startDownload(this, url, false);
    }

    /**
     * Builds the launch intent for ScreenSlideFtueActivity. It carries the starting-page choice
     * that setupPager reads back under the same extra name.
     */
    public static Intent createIntent(Context context, int startingFragment) {
        Intent intent = new Intent(context, ScreenSlideFtueActivity.class);
        intent.putExtra("STARTING_FRAGMENT", startingFragment);
        // Clears activities above an existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // rebuilds a string from the encoded byte table
    private static String decodeString(int offsetSeed, int lengthSeed, int valueSeed) {
        byte[] data = encodedBytes;
        // The first output byte is valueSeed + 77. Each later byte is the previous one minus the
        // next table byte plus 4.
        int value = valueSeed + 77;
        int count = 0;
        // The output length is 19 - lengthSeed, and reading starts at table index 41 - offsetSeed.
        // For example, lengthSeed 16 with offsetSeed 20 yields 3 bytes, built by reading table
        // indexes 21 and 22. lengthSeed must be below 19, and the indexes read must stay within
        // the 51-byte table.
        int length = 19 - lengthSeed;
        int offset = 41 - offsetSeed;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            int previous = offset;
            offset++;
            value = previous - last + 4;
        }
        while (true) {
            out[count] = (byte) value;
            if (count == last) {
                // String(byte[], int) uses the given value, here 0, as each char's high byte. Each
                // byte therefore becomes a char in U+0000 to U+00FF, with negative bytes landing
                // in the upper half.
                return new String(out, 0);
            }
            byte b = data[offset];
            count++;
            offset++;
            value = value - b + 4;
        }
    }

    /**
     * Supplies the four onboarding pages. FragmentPagerAdapter calls getItem only when the
     * fragment manager does not already hold that page. Position order here must match the
     * indicator cases in FtuePageChangeListener and the FTUE_PAGE numbers in FtuePageFragment.
     */
    final class FtuePagerAdapter extends FragmentPagerAdapter {
        private FtueActivity outer;

        public FtuePagerAdapter(FragmentManager host) {
            super(host);
            outer = FtueActivity.this;
        }

        @Override
        public PageFragment getItem(int position) {
            // Stays null for positions outside 0 to 3; getCount keeps the pager from asking for
            // them.
            PageFragment result = null;
            switch (position) {
                case 0:
                    result = FtuePageFragment.newGeneralPage();
                    break;
                case 1:
                    result = FtuePageFragment.newScannerPage();
                    break;
                case 2:
                    result = FtuePageFragment.newBackupPage();
                    break;
                case 3:
                    result = FtuePageFragment.newFinderPage();
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and the four indicators in
            // FtuePageChangeListener.
            return 4;
        }
    }
}
