/** Stand-in for the RxJava HTTP request library (not served by any registry here): only the members this app calls. */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form POST to the base URL plus a path, whose JSON answer is read with Gson.
 */
public class RxHttp {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    private static String baseUrl = "";

    private final String path;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String path) {
        this.path = path;
    }

    /**
     * Set once at start-up; request paths are appended to it as they are, so it ends with "/".
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(path);
    }

    /**
     * Adds a form field; a null value leaves the field out.
     */
    public RxHttp add(String key, Object value) {
        if (value != null) {
            form.add(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Sends the request on the io scheduler when subscribed. An HTTP error status ends in onError.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        Request request = new Request.Builder().url(baseUrl + path).post(form.build()).build();
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + request.url());
                }
                return gson.fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
