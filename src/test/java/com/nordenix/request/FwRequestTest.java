/*
 * Tests the framework's request pipeline through a BaseModule subclass, called the way app code
 * would call it. Api defines one HTTP and one SDK request. Both share PARSER and a
 * before-controller that adds sid=s1 to HTTP params. The HTTP test posts to a local echo server,
 * then reads the cached reply after the server stops, and then hits a network failure with a new
 * parameter. The SDK test initialises Sdk, adds a file to Storage, and checks that a push arrives
 * and that DownList finds the file.
 */
package com.nordenix.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordenix.BaseModule;
import com.nordenix.FwTestApp;
import com.nordenix.framework.R;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.request.sdk.BaseModel;
import com.nordenix.request.sdk.BaseSdkPushCallBack;
import com.nordenix.request.sdk.RequestSdkData;
import com.nordenix.request.sdk.ResponseSdk;
import com.nordenix.request.sdk.Sdk;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.storage.Storage;

/** HTTP request pipeline and SDK request pipeline, through a module as the app calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FwTestApp.class)
public class FwRequestTest {
    private HttpServer server;
    /**
     * Holds the method and body of each request the echo handler saw, in arrival order.
     */
    private final List<String> received = new ArrayList<>();

    /** status "ok" passes "res" on; anything else fails with the reply's code. */
    static final IResponseParser PARSER = new IResponseParser() {
        @Override
        public void parser(BaseResponse response, String result) {
            JSONObject json = response.getResultToJson();
            // A reply with no JSON object counts as not ok, and no exception is set for it.
            response.setIsOk(json != null && "ok".equals(json.optString("status")));
            if (json != null && !response.isOk()) {
                // Only replies that parsed but were not ok get a ResponseException built from
                // their code and msg.
                response.setException(new ResponseException(json.optInt("code"), json.optString("msg")));
            }
            // The result is the "res" value as text, for example the echoed params object. With no
            // JSON it is empty, and a reply lacking "res" gives the text null.
            response.setResult(json == null ? "" : String.valueOf(json.opt("res")));
        }
    };

    enum Api implements IRequestDataEnum {
        /**
         * ECHO's URL is filled in by the test once the server port is known; caching is what makes
         * the later cache-only read work.
         */
        ECHO(new RequestHttpData().setIsCache(true)),
        /**
         * Addresses subapp "film", uri "downs/DownList", and is marked sync for the blocking call
         * in downList.
         */
        DOWN_LIST(new RequestSdkData().setUri("film", "downs/DownList").setRequestMode(BaseRequestData.RequestMode.sync));

        final BaseRequestData data;

        Api(BaseRequestData data) {
            this.data = data;
        }

        @Override
        public BaseRequestData getRequestData() {
            return data;
        }

        @Override
        public IResponseParser getDefaultResponseParser() {
            return PARSER;
        }

        @Override
        public IRequestFilter getDefaultRequestFilter() {
            return null;
        }

        @Override
        public IRequestBeforeController getDefaultRequestBeforeController() {
            // Runs before each request. Only HTTP data gets sid=s1, which is why the echoed body
            // carries it.
            return new IRequestBeforeController() {
                @Override
                public void controller(BaseRequestData requestData) {
                    if (requestData instanceof RequestHttpData) {
                        ((RequestHttpData) requestData).getParamsToObj().add("sid", "s1");
                    }
                }
            };
        }
    }

    static class Module extends BaseModule {
        @Override
        public void init() {
        }

        @Override
        public void release() {
        }

        ResponseHttp echo(String name, boolean cacheOnly) {
            // With cacheOnly true the stored reply answers instead of the network, as the second
            // echo call relies on.
            return requestHttpSync(Api.ECHO, param("name", name), cacheOnly);
        }

        ResponseSdk downList() {
            return requestSdkSync(Api.DOWN_LIST, param("ps", 10));
        }
    }

    @After
    public void stop() {
        // The HTTP test stops and nulls the server itself, so this check avoids stopping it twice.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void httpPostsParamsParsesCachesAndReportsNetworkFailure() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/Echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // Records the method and raw body, for example POST {"name":"tv","sid":"s1"}.
            received.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            // The received body is wrapped as "res", so the parsed result equals the posted
            // params.
            byte[] reply = ("{\"status\":\"ok\",\"res\":" + body.toString("UTF-8") + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/Echo";
        ((RequestHttpData) Api.ECHO.data).setUrl(url);
        Module module = new Module();

        ResponseHttp response = module.echo("tv", false);
        assertTrue(response.isOk());
        assertFalse(response.isResultIsCache());
        assertEquals("{\"name\":\"tv\",\"sid\":\"s1\"}", response.getResult());
        // Exactly one POST reached the server, carrying the params as a JSON object.
        assertEquals("[POST {\"name\":\"tv\",\"sid\":\"s1\"}]", received.toString());

        server.stop(0);
        server = null;
        // The server is gone, so only the cache can answer; the same name gives the same cache
        // entry.
        ResponseHttp cached = module.echo("tv", true);
        assertTrue(cached.isResultIsCache());
        assertEquals(response.getResult(), cached.getResult());

        // A new name has no cached reply and the server is down. The result is NET_WORK_ERROR with
        // the framework's network_request_failure string.
        ResponseHttp failed = module.echo("other", false);
        assertFalse(failed.isOk());
        assertEquals(ResponseHttp.RequestState.NET_WORK_ERROR, failed.getRequestState());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_request_failure),
                failed.getException().getMsg());
    }

    /** Starts the SDK session as the app does; the list gets the uri of each push delivered. */
    public static List<String> initSdk() throws Exception {
        // getModel wraps each push so that its send records the push's uri in this list.
        final List<String> pushes = new ArrayList<>();
        Sdk.getInstance().init("app", "uid", "dev", "sid", new BaseSdkPushCallBack() {
            @Override
            protected void intercept(JSONObject jsonObject) {
            }

            @Override
            protected String getModelPath() {
                // Empty, since getModel is overridden directly.
                return "";
            }

            @Override
            protected BaseModel getModel(final JSONObject jsonObject) {
                return new BaseModel() {
                    @Override
                    public void send(long msgId) {
                        pushes.add(jsonObject.optString("uri"));
                    }
                };
            }
        });
        return pushes;
    }

    @Test
    public void sdkAnswersRequestsAndDeliversPushes() throws Exception {
        List<String> pushes = initSdk();
        Storage storage = Storage.fresh();
        storage.addFile("Downloads/Harbour/film.mp4", new byte[]{1, 2, 3});
        shadowOf(Looper.getMainLooper()).idle();
        // If the FileChange push is missing, the failure message lists what did arrive.
        assertTrue(pushes.toString(), pushes.contains(Storage.PUSH_FILE_CHANGE));

        // The SDK session is already up from initSdk; the result must mention the file under
        // Downloads/Harbour.
        ResponseSdk response = new Module().downList();
        assertTrue(response.getException().getMsg(), response.isOk());
        assertTrue(response.getResult(), response.getResult().contains("film.mp4"));
    }
}
