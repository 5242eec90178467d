package vn.brarolor.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import vn.brarolor.android.libs.Request;
import vn.brarolor.android.models.ResponseData;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.resources.ResourceCon;
import vn.brarolor.android.models.settings.SettingCon;

/**
 * Base of the app's tests: one stand-in API server for the whole run, which the app reaches
 * through the "server.url.api" property, set before any app class reads AppCfg.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final ApiServer SERVER = ApiServer.start();
    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor();

    static {
        System.setProperty("server.url.api", SERVER.url());
    }

    /**
     * The async client shares one HttpContext between its requests, so requests that run at once
     * now and then take up another's released connection and fail ("Connection has been shut
     * down") without calling back. One request at a time keeps the tests' answers certain.
     */
    @Before
    public void oneRequestAtATime() {
        Request.client().setThreadPool(REQUESTS);
    }

    /** Loads locations, categories, settings and resources from the server, as the splash screen does. */
    protected static void loadCaches() {
        int[] loaded = {0};
        ResponseData.OnLoadServerAndCacheComplete count = () -> loaded[0]++;
        LocationCon.getFromServerAndCache(count);
        CategoryCon.getFromServerAndCache(count);
        SettingCon.getFromServerAndCache(count);
        ResourceCon.getFromServerAndCache(count);
        waitFor(() -> loaded[0] == 4);
    }

    /** Holds back the requests sent from now on until the latch that it gives is counted down. */
    protected static CountDownLatch holdRequests() {
        CountDownLatch latch = new CountDownLatch(1);
        REQUESTS.submit(() -> latch.await(10, TimeUnit.SECONDS));
        return latch;
    }

    /** Waits for the answers to all requests sent so far, and handles them. */
    protected static void waitForAnswers() {
        try {
            REQUESTS.submit(() -> { }).get();
            // The main looper hands each answer to a thread of its own that parses it, then posts
            // the answer's callback: wait for those threads, then handle their posts.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread parser : Thread.getAllStackTraces().keySet())
                if (!running.contains(parser)) parser.join(10_000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server's answers have been handled and done holds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            assertTrue("timed out waiting for the server's answer", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
