package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvivia.it.FixItApplication_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private BackendServer server;
    private FixItApplication_ app;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        app = (FixItApplication_) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Runs the main looper half an hour at a step, so the periodic dispatch comes round. */
    private Map<String, String> awaitHit() throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (server.hits().isEmpty()) {
            assertTrue("no hit reached the collector", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            Thread.sleep(100);
        }
        return server.hits().get(0);
    }

    /** The referrer arrives before the app's analytics thread reads it, 5 s after the app's start. */
    @Test
    public void aScreensEventReachesTheCollectorWithItsParamsAndTheInstallCampaign() throws Exception {
        Field field = ServiceStarterReceiver.class.getDeclaredField("encodedTable");
        field.setAccessible(true);
        byte k = ((byte[]) field.get(null))[26];
        Method decode = ServiceStarterReceiver.class.getDeclaredMethod("decode", int.class, int.class, int.class);
        decode.setAccessible(true);
        String action = (String) decode.invoke(null, k - 1, k - 1, (int) k);
        String extra = (String) decode.invoke(null, (int) k, (int) k, k - 1);
        String campaignName = ParamBuilder.decodeString(85, 32, ParamBuilder.keyBytes[76]);
        new ServiceStarterReceiver().onReceive(app, new Intent(action).putExtra(extra, "x=1&" + campaignName + "=spring"));
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FileWriterService.class, started).create().get().onHandleIntent(started);

        Robolectric.buildActivity(ScreenSlideFtueActivity.class, FtueActivity.createIntent(app, 1)).setup();

        Map<String, String> hit = awaitHit();
        assertEquals("event", hit.get("t"));
        assertEquals(app.getPackageName(), hit.get("ec"));
        assertTrue(hit.get("ea") != null && hit.containsValue("1"));
        assertEquals("1", hit.get("v"));
        assertEquals("spring", hit.get("cn"));
    }
}
