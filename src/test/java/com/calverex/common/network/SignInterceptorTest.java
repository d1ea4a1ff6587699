/*
 * Checks SignInterceptor through a real OkHttpClient whose second interceptor records the signed
 * request in sent and answers 200 with "{}", so nothing leaves the process. A POST form is
 * expected to keep its own fields first, then token, timestamp in seconds, client, isDistributor
 * and device, with an Accept header added. A GET is expected to go out with no body and no such
 * header.
 */
package com.calverex.common.network;

import com.calverex.common.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The common fields that SignInterceptor adds to every POST.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    private Request sent;

    private OkHttpClient client() {
        // Interceptors run in the order they are added, so this one sees the request after
        // SignInterceptor has changed it. It builds a response itself instead of calling proceed,
        // so no connection is made.
        return new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
    }

    @Test
    public void postCarriesTokenTimestampAndDevice() throws IOException {
        SpUtils.getDefaultInstance().putString("token", "tok");
        SpUtils.getDefaultInstance().putString("device", "dev1");
        // Whole seconds, matching the sent timestamp. The window allows a slow run: with before at
        // 1000, values 1000 to 1005 pass.
        long before = System.currentTimeMillis() / 1000;
        client().newCall(new Request.Builder().url("http://127.0.0.1/api/cart/list")
                .post(new FormBody.Builder().add("page", "2").build()).build()).execute();

        Buffer buffer = new Buffer();
        sent.body().writeTo(buffer);
        String body = buffer.readUtf8();
        assertTrue(body, body.startsWith("page=2&token=tok&timestamp="));
        // Keeps only the digits after "timestamp=", since the exact value can't be known in
        // advance.
        long timestamp = Long.parseLong(body.replaceAll(".*timestamp=(\\d+).*", "$1"));
        assertTrue(timestamp >= before && timestamp <= before + 5);
        assertTrue(body, body.endsWith("&client=app_android&isDistributor=1&device=dev1"));
        assertEquals("application/json", sent.header("Accept"));
    }

    @Test
    public void getIsSentUnsigned() throws IOException {
        client().newCall(new Request.Builder().url("http://127.0.0.1/x").build()).execute();
        assertNull(sent.body());
        assertNull(sent.header("Accept"));
    }
}
