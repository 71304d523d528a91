package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStoreTest {
    private BackendServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** A hit the collector could not take stays stored, goes with the next dispatch, and only once. */
    @Test
    public void unsentHitsWaitForTheNextDispatch() throws Exception {
        AnalyticsManager manager = new AnalyticsManager();
        manager.initialize(RuntimeEnvironment.getApplication(), null);
        Dispatcher store = manager.getDispatcher();
        HashMap<String, String> hit = new HashMap<String, String>();
        hit.put("t", "event");
        hit.put("ea", "boost & clean");
        store.dispatch(hit, System.currentTimeMillis(), "https:", null);

        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        store.flush();

        server = new BackendServer();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        store.flush();
        store.flush();
        assertEquals(1, server.hits().size());
        assertEquals("boost & clean", server.hits().get(0).get("ea"));
        assertEquals("event", server.hits().get(0).get("t"));
    }
}
