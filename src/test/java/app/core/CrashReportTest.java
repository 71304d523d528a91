package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    @Test
    public void anUncaughtExceptionIsReportedAndReachesThePreviousHandler() throws Exception {
        final AtomicReference<Throwable> chained = new AtomicReference<Throwable>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("scan crashed");
            }
        });
        thread.setUncaughtExceptionHandler(new CrashReporter(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                chained.set(e);
            }
        }));
        thread.start();
        thread.join();
        assertEquals("scan crashed", chained.get().getMessage());
        assertEquals(1, server.reports().size());
        assertTrue(server.reports().get(0).contains("IllegalStateException: scan crashed"));
    }
}
