/*
 * Adds fixed fields to every POST body: token, timestamp, version, client, isDistributor and
 * device. Multipart bodies are rebuilt with these form parts first and the original parts after
 * them; any other body is turned into text and extended as an urlencoded form. Each signed
 * response body is read fully and rebuilt so later code can still read it. Requests with any other
 * method pass straight through.
 */
package com.calverex.common.network;

import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.SpUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 类的作用:SignInterceptor
 */
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        // Non-POST requests keep their body and headers; only the response is rebuilt.
        if (!request.method().equals("POST")) {
            response = chain.proceed(request).newBuilder().build();
        } else {
            Request.Builder resqBuilder = request.newBuilder();
            RequestBody requestBody = request.body();
            String str = "";
            // Timestamp and token are read once, so both body branches send the same values.
            String timestamp = DateUtils.currentTimestamp();
            String token = SpUtils.getDefaultInstance().getString("token");
            if (requestBody instanceof MultipartBody) {
                List<MultipartBody.Part> parts = ((MultipartBody) requestBody).parts();
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                builder.addFormDataPart("token", token);
                builder.addFormDataPart("timestamp", timestamp);
                builder.addFormDataPart("version", ApkInstaller.getVersion());
                builder.addFormDataPart("client", "app_android");
                builder.addFormDataPart("isDistributor", "1");
                builder.addFormDataPart("device", SpUtils.getDefaultInstance().getString("device"));

                // Original parts are added after the six fields, so a part with the same name
                // appears twice.
                for (MultipartBody.Part part : parts) {
                    builder.addPart(part);
                    str += bodyToString(part.body()) + '\n';
                }
                resqBuilder.post(builder.build());
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("token", token);
                bodyBuilder.add("timestamp", timestamp);
                bodyBuilder.add("version", ApkInstaller.getVersion());
                bodyBuilder.add("client", "app_android");
                bodyBuilder.add("isDistributor", "1");
                bodyBuilder.add("device", SpUtils.getDefaultInstance().getString("device"));
                FormBody body = bodyBuilder.build();
                // bodyToString returns "" for a null body or a failed write, which is the case the
                // separator check below covers.
                String oldStr = bodyToString(request.body());
                // An empty original body gets no leading '&'. For example, "id=5" becomes
                // "id=5&token=...&timestamp=...".
                str = oldStr + ((oldStr.length() > 0) ? "&" : "") + bodyToString(body);
                // The body is sent as urlencoded UTF-8 whatever the original content type was.
                resqBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), str));

            }

            response = chain.proceed(resqBuilder.addHeader("Accept", "application/json").addHeader("Accept-Language", "zh").build());
            MediaType mediaType = response.body().contentType();

            // A ResponseBody can be consumed only once, so the text is read here and wrapped in a
            // new body with the same media type.
            String result = response.body().string();

            return response.newBuilder().body(ResponseBody.create(mediaType, result)).build();
        }
        return response;

    }

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8; a null body or an
     * IOException gives "".
     */
    private static String bodyToString(RequestBody request) {
        String result = "";
        try {
            Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                result = buffer.readUtf8();
            }
        } catch (IOException e) {
            result = "";
        }
        return result;
    }
}
