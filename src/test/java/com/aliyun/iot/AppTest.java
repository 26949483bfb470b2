package com.aliyun.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.IoTSmart;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric with the servers played by a MockWebServer that iot.server
 * points at, and no country chosen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        server.start();
        System.setProperty("iot.server", server.url("/").toString());
        IoTSmart.setCountry(null);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
        System.clearProperty("iot.server");
    }

    protected void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** From now on requests fail: nothing listens. */
    protected void serverDown() throws IOException {
        server.shutdown();
    }

    /** The next request that reaches the server while the main looper runs (5 s at most). */
    protected RecordedRequest request() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            RecordedRequest request = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
            idle();
        }
        throw new AssertionError("no request reached the server");
    }

    /** Checks the request's path and that its JSON body holds each entry of expected. */
    protected static void assertPosted(RecordedRequest request, String path, String expected) {
        assertEquals(path, request.getPath());
        JSONObject body = JSON.parseObject(request.getBody().readUtf8());
        for (Map.Entry<String, Object> entry : JSON.parseObject(expected).entrySet()) {
            assertEquals(entry.getKey(), entry.getValue(), body.get(entry.getKey()));
        }
    }

    /** Runs the main looper, where the answers' callbacks land, until done holds (5 s at most). */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast that an answer shows, takes its text and forgets it. */
    protected static String awaitToast() throws InterruptedException {
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** A click, then the main looper runs: ButterKnife enables the next click there. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void chooseCountry() {
        IoTSmart.Country country = new IoTSmart.Country();
        country.name = "China";
        country.code = "86";
        IoTSmart.setCountry(country);
    }
}
