/*
 * React Native module "AndroidHttpClient" that sends form requests through OkHttp and hands the
 * result back to JavaScript as a string. request and upload both go through httpRequest, which
 * builds a new client with the given timeout, decodes every parameter into a multipart form part
 * and sends a POST, or a plain GET when the map is empty. In upload mode each value is checked for
 * a JSON file descriptor (setUploadFormData, getUploadFiles, getUploadFile) and matching files are
 * attached as file parts. The promise is resolved, never rejected: with the body of a 2xx
 * response, or with one of two fixed JSON error strings.
 */
package com.obnonia.http;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHttpClient extends ReactContextBaseJavaModule {

    /**
     * Both strings carry error code -1000 and are resolved in place of a response body, so
     * JavaScript must inspect the resolved text to tell them apart: errMsg is used for connection
     * or setup failures, and serverInnerError for non-2xx responses.
     */
    static String errMsg = "{\"result\":{\"error\":-1000,\"msg\":\"无法连接到服务器，请稍后再试\"}}";
    static String serverInnerError = "{\"result\":{\"error\":-1000,\"msg\":\"服务器内部错误，请稍后再试\"}}";

    public AndroidHttpClient(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AndroidHttpClient";
    }

    /**
     * Sends every parameter as a plain text form field.
     */
    @ReactMethod
    public void request(String url, ReadableMap param, int timeOutMills, Promise promise) {
        httpRequest(url, param, timeOutMills, false, promise);
    }

    /**
     * Same as request, but each value may describe files to attach instead of text.
     */
    @ReactMethod
    public void upload(String url, ReadableMap param, int timeOutMills, Promise promise) {
        httpRequest(url, param, timeOutMills, true, promise);
    }

    private void httpRequest(String url, ReadableMap param, int timeOutMills, boolean isUpload, final Promise promise) {
        try {
            // timeOutMills is used for both the connect and read timeouts, and in OkHttp 0 means
            // no timeout; a new client is built on every call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeOutMills, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOutMills, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            boolean hasBody = false;
            // Any key at all switches the request to POST; only an empty map gives a GET.
            ReadableMapKeySetIterator iterator = param.keySetIterator();
            while (iterator.hasNextKey()) {
                hasBody = true;
                String key = iterator.nextKey();
                // Every value must be a string, and a malformed %-escape makes decode throw;
                // either error ends in the outer catch, which resolves errMsg. Decoding also turns
                // "+" into a space, e.g. "a+b%21" becomes "a b!".
                String value = URLDecoder.decode(param.getString(key), "utf-8");
                if (isUpload) {
                    setUploadFormData(key, value, builder);
                } else {
                    builder.addFormDataPart(key, value);
                }
            }
            Request req;
            if (hasBody) {
                req = new Request.Builder()
                        .url(url)
                        .post(builder.build())
                        .build();
            } else {
                req = new Request.Builder().url(url).build();
            }
            // The call runs asynchronously, so the callbacks below resolve the promise on an
            // OkHttp dispatcher thread after this method has returned.
            client.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("HTTP", e.getMessage());
                    promise.resolve(errMsg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body is read as a string; a 2xx response with an empty body resolves
                        // "", and one whose body read fails resolves errMsg.
                        try {
                            promise.resolve(response.body().string());
                        } catch (IOException e) {
                            onFailure(call, e);
                        }
                    } else {
                        // A non-2xx response is closed without reading its body, and the status
                        // code is not passed back to JavaScript.
                        response.close();
                        promise.resolve(serverInnerError);
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures before the call is enqueued, such as an invalid URL or a parameter
            // that cannot be decoded.
            Log.e("HTTP", e.getMessage());
            promise.resolve(errMsg);
        }
    }

    private void setUploadFormData(String key, String value, MultipartBody.Builder builder)
            throws UnsupportedEncodingException {
        // value is decoded again here to find file descriptors, but the non-file fallback sends
        // value as it was before this second decode; a value that can't be decoded again is text.
        String decodeValue = value;
        try {
            decodeValue = URLDecoder.decode(value, "utf-8");
        } catch (IllegalArgumentException e) {
        }
        List<File> files = getUploadFiles(decodeValue);
        // Null means the value is not JSON-shaped or failed to parse; an empty list means valid
        // JSON with no file entries; in both cases the value goes out as text.
        if (files == null || files.size() == 0) {
            builder.addFormDataPart(key, value);
        } else {
            for (File file : files) {
                // Each file becomes its own part under the same key, named after the file, with no
                // media type; the file is read only when the request is written, so a missing file
                // surfaces through onFailure as errMsg.
                builder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
            }
        }
    }

    /**
     * The shape is picked from the first and last characters: "{...}" yields at most one file and
     * "[...]" one per element typed as a file, e.g.
     * [{"type":"multipart/form-data","uri":"file:/sdcard/a.jpg"}] gives File("/sdcard/a.jpg"). Any
     * JSON error, such as a missing "type" key or a non-object array element, makes the whole
     * result null.
     */
    private List<File> getUploadFiles(String param) {
        List<File> files = null;
        try {
            if (param.startsWith("{") && param.endsWith("}")) {
                files = new ArrayList<>();
                JSONObject obj = new JSONObject(param);
                File file = getUploadFile(obj);
                if (file != null) {
                    files.add(file);
                }
            } else if (param.startsWith("[") && param.endsWith("]")) {
                files = new ArrayList<>();
                JSONArray arr = new JSONArray(param);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    File file = getUploadFile(obj);
                    if (file != null) {
                        files.add(file);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("HTTP", "parse json error");
            files = null;
        }
        return files;
    }

    /**
     * "type" is required and getString throws when it is absent; only the type
     * "multipart/form-data" yields a file, and any other type returns null.
     */
    private File getUploadFile(JSONObject obj) throws JSONException {
        File file = null;
        String type = obj.getString("type");
        if ("multipart/form-data".equals(type)) {
            String uri = obj.getString("uri");
            if (uri.startsWith("file:")) {
                // The "file:" scheme is removed by taking the text after the first colon, e.g.
                // "file:/sdcard/a.jpg" becomes "/sdcard/a.jpg"; a URI without that prefix is used
                // as a path unchanged.
                uri = uri.split(":")[1];
            }
            file = new File(uri);
        }
        return file;
    }
}
