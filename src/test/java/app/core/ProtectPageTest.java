package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivia.it.R;
import com.solvivia.it.ScreenSlideActivity;
import com.solvivia.it.ScreenSlideActivity_;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtectPageTest {
    private BackendServer server;
    private MainApplication app;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        app = (MainApplication) org.robolectric.RuntimeEnvironment.getApplication();
        LoginHelper.instance = null;
        InstallScanTest.install(app, "com.example.good", "a harmless app\n");
        InstallScanTest.install(app, "com.example.bad", "FIXIT-TEST-MALWARE\n");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    private ScreenSlideActivity_ scan() {
        ScreenSlideActivity_ activity = Robolectric.buildActivity(ScreenSlideActivity_.class,
                ScreenSlideActivity.createIntent(app, 2)).setup().get();
        Wait.forMillis(100);
        BoostPageTest.page(activity).findViewById(R.id.button).performClick();
        Wait.forMillis(100);
        PolicyFragment policy = (PolicyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BaseProtectFragment.POLICY_ACCEPTED);
        policy.getView().findViewById(R.id.button_ok).performClick();
        String found = app.getResources().getQuantityString(R.plurals.frag_protect_threats, 1, 1);
        Wait.until(() -> found.equals(BoostPageTest.text(BoostPageTest.page(activity))));
        return activity;
    }

    /** Opens the threat list, then the repair dialog of its first row, found under the tags the app gives them. */
    private BaseController openRepair(ScreenSlideActivity_ activity) {
        BoostPageTest.page(activity).findViewById(R.id.button_fix).performClick();
        byte key = BaseProtectFragment.encodedText[12];
        String listTag = BaseProtectFragment.decodeText(key, key, 22);
        Wait.until(() -> {
            ThreatListFragment f = (ThreatListFragment) activity.getSupportFragmentManager().findFragmentByTag(listTag);
            return f != null && f.listView != null && f.listView.getCount() > 0;
        });
        Wait.forMillis(500);
        ThreatListFragment list = (ThreatListFragment) activity.getSupportFragmentManager().findFragmentByTag(listTag);
        assertEquals(1, list.listView.getCount());
        assertEquals("com.example.bad", ((ItemList) list.listView.getItemAtPosition(0)).key);
        list.listView.performItemClick(null, 0, 0);
        byte code = ContactListDialogFragment.encodedBytes[17];
        String repairTag = ContactListDialogFragment.decodeString(code, code, ContactListDialogFragment.encodedBytes[14]);
        Wait.until(() -> {
            BaseController f = (BaseController) activity.getSupportFragmentManager().findFragmentByTag(repairTag);
            return f != null && f.listView != null && f.listView.getCount() > 0;
        });
        return (BaseController) activity.getSupportFragmentManager().findFragmentByTag(repairTag);
    }

    private static String rowText(ListView list, int id) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutTheRepairDialogShowsTheUpgradeRow() {
        BaseController repair = openRepair(scan());
        assertEquals(app.getString(R.string.frag_protect_repair_info_upgrade_name), rowText(repair.listView, R.id.threat_name));
    }

    @Test
    public void withProTheDialogFetchesTheDescriptionAndConfirmRemovesTheThreat() throws Exception {
        AccountServer.call(AccountServer.CREATE, null, "pro@example.com", "secret");
        server.setPro("pro@example.com");
        LoginHelper.getInstance(app).saveCredentials(new BasicCredentials("pro@example.com", "secret", true));
        ScreenSlideActivity_ activity = scan();
        BaseController repair = openRepair(activity);
        Wait.until(() -> "Sends premium text messages without asking."
                .equals(rowText(repair.listView, R.id.threat_desc)));
        assertEquals("Android.Test.Trojan", rowText(repair.listView, R.id.threat_name));

        repair.getView().findViewById(R.id.button_ok).performClick();
        Wait.forMillis(100);
        assertNull(app.itemRegistry.loadItemList("com.example.bad"));
        assertTrue(app.keptPackages.database.isKept("com.example.bad"));
        Wait.until(() -> app.getString(R.string.frag_protect_progress_first)
                .equals(BoostPageTest.text(BoostPageTest.page(activity)))
                || app.getString(R.string.frag_protect_progress_clean).equals(BoostPageTest.text(BoostPageTest.page(activity))));
    }
}
