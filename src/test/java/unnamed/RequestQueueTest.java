/*
 * Sends JsonRequests through the RequestQueue singleton against a StubServer and checks what
 * reaches the listeners. The cases are a parsed JSON answer, three kinds of failure with their
 * status codes, and a request canceled right after it was queued. Recorder serves as both
 * listeners and adds one entry per callback saying whether it ran on the main looper. Its await
 * runs that looper until the first entry appears, so "[true]" means exactly one callback,
 * delivered on the main thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    private StubServer server;

    /** Records what reaches the callbacks, and on which thread. */
    static class Recorder implements ResponseListener<JSONObject>, ErrorListener {
        JSONObject response;
        RequestError error;
        /**
         * The list's length counts callbacks, and each value records the thread one of them ran
         * on.
         */
        final List<Boolean> onMainThread = new ArrayList<Boolean>();

        @Override
        public void onResponse(JSONObject response) {
            this.response = response;
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        }

        @Override
        public void onError(RequestError error) {
            this.error = error;
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        }

        /** Walks the main looper until a callback came. */
        Recorder await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            // Unlike the image test's await, a timeout here does not fail on its own; the empty
            // fields then fail the checks that follow.
            while (onMainThread.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestReachesListenerWithParsedJsonOnMainThread() throws Exception {
        // The base address comes from the cornassit.api.url system property. This path answers
        // with ResultCode 1 and a Data object whose isTradeOn is 1.
        String url = System.getProperty("cornassit.api.url") + "/entrance/init";
        Recorder r = new Recorder();
        RequestQueue.getInstance().add(new JsonRequest(url, null, r, r));

        r.await();
        assertNull(r.error);
        assertEquals(1, r.response.getInt("ResultCode"));
        assertEquals(1, r.response.getJSONObject("Data").getInt("isTradeOn"));
        // Exactly one callback came, and it ran on the main thread.
        assertEquals("[true]", r.onMainThread.toString());
    }

    @Test
    public void failuresReachErrorListener() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a known port that nothing listens on, so
        // the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Recorder noHost = new Recorder();
        Recorder notFound = new Recorder();
        Recorder notJson = new Recorder();
        RequestQueue.getInstance().add(new JsonRequest("http://127.0.0.1:" + closedPort + "/entrance/init", null, noHost, noHost));
        RequestQueue.getInstance().add(new JsonRequest(server.url("/no/such/path"), null, notFound, notFound));
        // This path serves an image, so a reply arrives but its body cannot be parsed as JSON.
        RequestQueue.getInstance().add(new JsonRequest(server.url("/files/icon/a.png"), null, notJson, notJson));

        // Each failure must reach only the error listener, exactly once, on the main thread.
        for (Recorder r : new Recorder[]{noHost, notFound, notJson}) {
            r.await();
            assertNull(r.response);
            assertNotNull(r.error);
            assertEquals("[true]", r.onMainThread.toString());
        }
        // -1 stands where no HTTP status applies: a refused connection, or a reply whose body
        // could not be parsed. A 404 passes through as its real status.
        assertEquals(-1, noHost.error.statusCode);
        assertEquals(404, notFound.error.statusCode);
        assertEquals(-1, notJson.error.statusCode);
    }

    @Test
    public void canceledRequestGetsNoCallback() throws Exception {
        Recorder r = new Recorder();
        JsonRequest request = new JsonRequest(server.url("/popup/index"), null, r, r);
        RequestQueue.getInstance().add(request);
        // Canceled right after it was queued, before any answer could be delivered.
        request.cancel();
        // The sleep gives the worker time to finish, and the idle runs anything it posted, so an
        // empty list shows that no callback was delivered.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(r.onMainThread.isEmpty());
    }
}
