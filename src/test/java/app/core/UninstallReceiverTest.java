package app.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UninstallReceiverTest {

    @Test
    public void uninstallBroadcastClearsThePackageFromTheStores() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.itemRegistry.addItem(new AppEntry(app, "com.example.bad", "[\"Trojan\"]", new Date()));
        app.keptPackages.database.keep("com.example.bad");

        new com.solvivia.it.protect.UninstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bad")));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(app.itemRegistry.loadItemList("com.example.bad"));
        assertTrue(!app.keptPackages.database.isKept("com.example.bad"));
    }
}
