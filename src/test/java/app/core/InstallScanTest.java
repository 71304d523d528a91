package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.solvivia.it.R;
import com.solvivia.it.protect.InstallReceiver;
import com.solvivia.it.protect.engine.SecurityEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InstallScanTest {
    private BackendServer server;
    private MainApplication app;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        app = (MainApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Installs an app whose APK holds the given text. */
    static ApplicationInfo install(Context context, String packageName, String apk) throws IOException {
        File file = new File(context.getFilesDir(), packageName + ".apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write(apk.getBytes("UTF-8"));
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.publicSourceDir = file.getPath();
        info.applicationInfo.sourceDir = file.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        return info.applicationInfo;
    }

    private ServiceController<ScanService2> broadcastInstall(String packageName) {
        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(ScanService2.class, started).create().startCommand(0, 1);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    @Test
    public void eachInstalledAppGetsItsOwnNoticeAndTheServiceStops() throws IOException {
        install(app, "com.example.good", "a harmless app\n");
        install(app, "com.example.bad", "FIXIT-TEST-MALWARE\n");

        ServiceController<ScanService2> good = broadcastInstall("com.example.good");
        Wait.until(() -> titles().contains(app.getString(R.string.notification_install_clean)));
        assertTrue(shadowOf(good.get()).isStoppedBySelf());

        ServiceController<ScanService2> bad = broadcastInstall("com.example.bad");
        String threat = app.getString(R.string.notification_install_threat, "Android.Test.Trojan");
        Wait.until(() -> titles().contains(threat));
        assertTrue(shadowOf(bad.get()).isStoppedBySelf());
        assertTrue(app.itemRegistry.loadItemList("com.example.bad") instanceof AppEntry);
    }

    @Test
    public void aStoppedServerGivesNoResponse() throws IOException {
        ApplicationInfo info = install(app, "com.example.other", "another app\n");
        server.stop();
        assertEquals(ScanState.NO_RESPONSE, new SecurityEngine(app).verifyPackage(info).status);
    }

    @Test
    public void aRefusedPhoneIdStillGivesTheEngineAnInstallId() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        new SecurityEngine(app);
        assertNotNull(app.appId);
    }
}
