/*
 * Robolectric tests of the three JsonCallback variants, fed canned responses. errorcode 1 and -2
 * return data parsed into T, and other codes throw HttpException with code and msg. For String, a
 * missing, empty or null data falls back to the body, and raw mode skips the envelope entirely.
 * The tests also check that the body reaches onResponseJson on the main thread, that a clock-error
 * msg triggers one server-time request and a throw, the order of LoadingCallback's hide and show
 * calls, and GsonUtils round trips.
 */
package com.cyralin.newsapisdk.sdk.common.net.callback;

import android.os.Looper;

import com.cyralin.newsapisdk.framework.net.help.CommonCallback;
import com.cyralin.newsapisdk.framework.net.okhttputils.exception.HttpException;
import com.cyralin.newsapisdk.sdk.bean.enumparams.LoadingProgressTypeEnum;
import com.cyralin.newsapisdk.sdk.global.DFTTSdk;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    static class News {
        int id;
        String title;
    }

    /**
     * The msg text the callbacks treat as a clock error, so they sync server time and throw.
     */
    private static final String CLOCK_ERROR = "\u5ba2\u6237\u7aef\u65f6\u95f4\u6233\u5f02\u5e38\uff01";
    private final List<String> json = new ArrayList<>();

    /**
     * Builds a 200 response around body with no network; the builder needs a request, hence the
     * loopback URL.
     */
    static Response response(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }

    private List<CommonCallback<News>> newsCallbacks() {
        // Each call re-inits the SDK with a loopback port-1 address that no test serves; the
        // clock-error test points it elsewhere afterwards.
        DFTTSdk.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
        // The empty bodies make anonymous subclasses, so the News type argument is kept in each
        // one's generic superclass.
        return Arrays.<CommonCallback<News>>asList(new JsonCallback<News>() {
        }, new JsonCallbackWithLoading<News>(null) {
        }, new JsonCallbackWithoutLoading<News>(RuntimeEnvironment.getApplication()) {
        });
    }

    private List<CommonCallback<String>> textCallbacks(final boolean raw) {
        DFTTSdk.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
        // Every variant gets the same overrides: raw mode as given, and each delivered body
        // appended to json.
        return Arrays.<CommonCallback<String>>asList(new JsonCallback<String>() {
            public boolean isRawResponse() { return raw; }
            public void onResponseJson(String body) { json.add(body); }
        }, new JsonCallbackWithLoading<String>(null) {
            public boolean isRawResponse() { return raw; }
            public void onResponseJson(String body) { json.add(body); }
        }, new JsonCallbackWithoutLoading<String>(RuntimeEnvironment.getApplication()) {
            public boolean isRawResponse() { return raw; }
            public void onResponseJson(String body) { json.add(body); }
        });
    }

    private static void assertFails(CommonCallback<?> callback, String body, String code, String msg) throws Exception {
        try {
            callback.parseResponse(response(body));
            // The callbacks are anonymous classes, whose simple name is empty, so the message uses
            // the superclass's name.
            fail(callback.getClass().getSuperclass().getSimpleName() + " returned for " + body);
        } catch (HttpException e) {
            assertEquals(code, e.getCode());
            assertEquals(msg, e.getMessage());
        }
    }

    @Test
    public void codesOneAndMinusTwoReturnTheTypedData() throws Exception {
        for (CommonCallback<News> callback : newsCallbacks()) {
            // For example, errorcode 1 with data {"id":7} gives a News with id 7; -2 is accepted
            // the same way.
            assertEquals(7, callback.parseResponse(response("{\"errorcode\":1,\"msg\":\"\",\"data\":{\"id\":7}}")).id);
            assertEquals("t", callback.parseResponse(response("{\"errorcode\":-2,\"data\":{\"title\":\"t\"}}")).title);
        }
    }

    @Test
    public void otherCodesAndAnEmptyBodyThrowWithTheirCode() throws Exception {
        for (CommonCallback<News> callback : newsCallbacks()) {
            // Any other code, here -1, -3, 0 and 5, throws with that code as text and msg "bad".
            for (String code : new String[] { "-1", "-3", "0", "5" }) {
                assertFails(callback, "{\"errorcode\":" + code + ",\"msg\":\"bad\",\"data\":{\"id\":7}}", code, "bad");
            }
            // An empty body throws code "1" with an empty message.
            assertFails(callback, "", "1", "");
        }
    }

    @Test
    public void missingEmptyOrNullDataFallsBackToTheBodyAndRawSkipsTheEnvelope() throws Exception {
        for (CommonCallback<String> callback : textCallbacks(false)) {
            assertEquals("abc", callback.parseResponse(response("{\"errorcode\":1,\"data\":\"abc\"}")));
            for (String body : new String[] { "{\"errorcode\":1}", "{\"errorcode\":1,\"data\":\"\"}",
                    "{\"errorcode\":-2,\"data\":null}" }) {
                // With T = String, a missing, empty or null data returns the whole body text
                // instead.
                assertEquals(body, callback.parseResponse(response(body)));
            }
        }
        for (CommonCallback<String> callback : textCallbacks(true)) {
            // In raw mode even an error code with CLOCK_ERROR returns the body unchanged, so no
            // envelope check runs.
            String body = "{\"errorcode\":-1,\"msg\":\"" + CLOCK_ERROR + "\",\"data\":\"abc\"}";
            assertEquals(body, callback.parseResponse(response(body)));
        }
    }

    @Test
    public void responseJsonReachesTheMainThread() throws Exception {
        for (final CommonCallback<String> callback : textCallbacks(false)) {
            json.clear();
            // Parses on a worker thread; the failing code -1 still delivers the body to
            // onResponseJson.
            Thread parse = new Thread(new Runnable() {
                public void run() {
                    try {
                        callback.parseResponse(response("{\"errorcode\":-1,\"msg\":\"bad\"}"));
                    } catch (Exception expected) {
                    }
                }
            });
            parse.start();
            parse.join();
            // Nothing has arrived yet after join, because delivery is posted to the main looper
            // and only idle() runs it.
            assertEquals(0, json.size());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("{\"errorcode\":-1,\"msg\":\"bad\"}"), json);
        }
    }

    @Test
    public void clockErrorSyncsServerTimeAndThrows() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        // Counts requests on a loopback server with a free port; each request gets 200 with no
        // body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Built first because newsCallbacks re-inits the SDK with port 1; the init below then
            // points it at the counting server.
            List<CommonCallback<News>> callbacks = newsCallbacks();
            DFTTSdk.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            for (CommonCallback<News> callback : callbacks) {
                // errorcode 1 would succeed, but CLOCK_ERROR as msg makes it throw code "1" with
                // that msg.
                assertFails(callback, "{\"errorcode\":1,\"msg\":\"" + CLOCK_ERROR + "\",\"data\":{\"id\":7}}", "1", CLOCK_ERROR);
            }
            // One request per parse, read with no wait, so each sync was answered before
            // parseResponse threw.
            assertEquals(3, asked.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void loadingCallbackHidesThenShowsOnStartAndHidesOnFinish() {
        final List<String> calls = new ArrayList<>();
        LoadingCallback<News> callback = new JsonCallbackWithLoading<News>(null, LoadingProgressTypeEnum.LOADING) {
            public void showLoading() { calls.add("show"); }
            public void hideLoading() { calls.add("hide"); }
        };
        callback.onStart(null);
        callback.onFinish(null, null);
        // The first hide and the show come from onStart, and the last hide from onFinish.
        assertEquals(Arrays.asList("hide", "show", "hide"), calls);
    }

    @Test
    public void gsonUtilsConvertsWithClassesTypesAndReaders() {
        News news = GsonUtils.fromJson2("{\"id\":3,\"title\":\"x\"}", News.class);
        String text = GsonUtils.toJson2(news);
        // Round trip: News to text with toJson2 and back through a Reader.
        assertEquals("x", GsonUtils.fromReader(new StringReader(text), News.class).title);
        // The anonymous TypeToken subclass captures List<News> as a Type for the generic-list
        // methods.
        Type listType = new TypeToken<List<News>>() {
        }.getType();
        String list = GsonUtils.toJsonWithType(Arrays.asList(news, news), listType);
        List<News> fromText = GsonUtils.fromJsonWithType(list, listType);
        List<News> fromReader = GsonUtils.fromReaderWithType(new StringReader(list), listType);
        List<News> fromJsonReader = GsonUtils.fromJsonReader(new JsonReader(new StringReader(list)), listType);
        assertEquals(2, fromText.size());
        assertEquals(3, fromReader.get(1).id);
        assertEquals("x", fromJsonReader.get(0).title);
    }
}
