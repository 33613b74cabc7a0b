/*
 * Base HTTP request built on AndroidNetworking over one shared OkHttpClient, which has a 10 MB
 * disk cache and the static cookie jar. A request starts from the server's base URL plus a path
 * and query values. get, post and upload then call prepareRequest to add the installation id and
 * app version, followed by send. send goes through the server's processSendRequest hook, and
 * sendWork runs after an optional debug delay. The response string is parsed as JSON and loaded
 * into the data object, then success() or a failure message is reported through CSResponse.
 * initialize must run before any request, because it is what assigns client.
 */
package cs.rcherz.model.request;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;

import cs.android.json.CSJSONObject;
import cs.android.json.CSJSONType;
import cs.android.rpc.CSResponse;
import cs.java.collections.CSList;
import cs.java.collections.CSMap;
import cs.java.lang.CSTextInterface;
import cs.java.net.CSURL;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.model.main.RcherzModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static cs.java.lang.CSLang.*;

public class Request<T extends ServerData> extends CSResponse<T> {

    /**
     * Stays null until initialize runs, and invalidate dereferences it.
     */
    private static OkHttpClient client;
    private static final String APPLICATION_ERROR = "Application error or invalid data";
    private static final String INVALID_RESPONSE = "Invalid response from server";

    /**
     * Replaces the response's Cache-Control with "public" so OkHttp stores responses regardless of
     * the server's headers. It is registered as both a network and an application interceptor.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            okhttp3.Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                  .header("Cache-Control", "public")
                  .build();
        }
    };

    /**
     * Matches the message that onHandleContentFailed reports for a connection error.
     */
    public static boolean isNetworkError(String message) {
        return "No Internet".equals(message);
    }

    protected static RcherzCookieJar _cookieJar = new RcherzCookieJar();

    /**
     * Removes every cached entry whose URL contains the key. It is called with a failed request's
     * full URL, so a bad response is not served from the cache again.
     */
    private static void invalidate(String urlKey) {
        try {
            Iterator<String> iterator = client.cache().urls();
            while (iterator.hasNext()) {
                if (iterator.next().contains(urlKey))
                    iterator.remove();
            }
        } catch (IOException e) {
            error(e);
        }
    }

    public static void initialize(Context context) {
        // 10 * 1024 * 1024 = 10485760 bytes of disk cache.
        Cache cache = new Cache(new File(application().cacheDir(), "ResponseCache"), 10 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cookieJar(_cookieJar).cache(cache);
        client = builder.addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR).addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR).build();
        AndroidNetworking.initialize(context, client);
    }

    /**
     * Stored in milliseconds; 0 means the one-minute default in sendWork applies.
     */
    private int _expire = 0;
    private CSMap<String, String> _postValues;
    private int _debugTimeout;
    private String _responseString;
    private File _uploadFile;
    private String _uploadFileName;

    /**
     * Every constructor ends here; post logging starts enabled.
     */
    public Request(String url, String childDataKey, T data, Map<String,String> values) {
        super(new CSURL(RcherzModel.model().server().URL()));
        url().setURL(url);
        url().add(values);
        _data = data;
        // childDataKey is null when one of the shorter constructors is used.
        _data.childDataKey(childDataKey);
        _isPostLogged = true;
    }

    public Request(String url, String... values) {
        // Unchecked cast: a plain ServerData is used as T, so this constructor is only sound when
        // T is ServerData itself.
        this(url, (T) new ServerData(), values);
    }

    public Request(String url, T data, String... values) {
        // values are flat key/value pairs, so ("id", "5", "page", "2") becomes {id=5, page=2}.
        this(url, null, data, map(values));
    }

    public Request(String url, String childDataKey, T data, String... values) {
        this(url, childDataKey, data, map(values));
    }

    public Request(String url, T data, Map<String, String> values) {
        this(url, null, data, values);
    }

    @Override
    public Request<T> title(String title) {
        return (Request<T>) super.title(title);
    }

    public Request<T> add(String... values) {
        url().add(map(values));
        return this;
    }

    @Override
    public String content() {
        return _responseString;
    }

    @Override
    public String postData() {
        if (is(_postValues)) {
            return _postValues.toString();
        } else {
            return "";
        }
    }

    /**
     * Skips prepareRequest because the URL already carries installationId and version from the
     * first send.
     */
    @Override
    public CSResponse<T> resend() {
        reset();
        send();
        return this;
    }

    public Request<T> expire(int minutes) {
        // For example, expire(5) stores 300000 ms; values above 35791 minutes overflow int.
        _expire = minutes * 1000 * 60;
        return this;
    }

    public Request<T> get() {
        prepareRequest();
        send();
        return this;
    }

    /**
     * Appends to the URL each time it is called, so each send path calls it exactly once.
     */
    void prepareRequest() {
        url().add("installationId", RcherzModel.installationId());
        url().add("version", application().version());
        info("prepareRequest", url(), "cached", _cached, "useCache", _useCache, "reload", _reload, "expire", _expire);
        // The post body is logged only while logging is enabled, and it is cut to 500 characters.
        if (is(_postValues) && _isPostLogged) {
            info("prepareRequest", "Post", shrinkLogText(json(_postValues).toString()));
        }
    }

    void send() {
        if (isCanceled())
            return;
        // Notifies listeners before the server hook decides when, or whether, sendImpl runs.
        sending(this);
        RcherzModel.model().server().processSendRequest(this, this::sendImpl);
    }

    private void sendImpl() {
        if (isCanceled())
            return;
        // The delay is 0 unless debugTimeout was set.
        doLater(_debugTimeout, this::sendWork);
    }

    private ANRequest _request;

    /**
     * Successful responses go to processContent, and errors go to onResponseError, which may retry
     * from the network.
     */
    private OkHttpResponseAndStringRequestListener listener = new OkHttpResponseAndStringRequestListener() {
        @Override
        public void onResponse(Response okHttpResponse, String response) {
            processContent(response, okHttpResponse, null);
        }

        @Override
        public void onError(ANError anError) {
            onResponseError(anError);
        }
    };

    /**
     * A file upload takes precedence over post values, and a GET is sent only when neither is set.
     */
    protected void sendWork() {
        if (is(_uploadFile)) {
            _request = AndroidNetworking.upload(url().toString()).addMultipartFile(_uploadFileName, _uploadFile).setPriority(Priority.HIGH).build().
                    setUploadProgressListener((bytesUploaded, totalBytes) -> {
                        info("UploadProgress", bytesUploaded, totalBytes);
                    });
            _request.getAsOkHttpResponseAndString(listener);
        } else if (is(_postValues)) {
            // The values are copied into a HashMap for the body-parameter builder.
            _request = AndroidNetworking.post(url().toString()).addBodyParameter(new HashMap<>(_postValues)).build();
            _request.getAsOkHttpResponseAndString(listener);
        } else {
            ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url().toString());
            // When the request is not marked as cached, its response is not written to the cache.
            if (!_cached) builder.doNotCacheResponse();
            // Stale cache entries are accepted for the expire window, or for one minute when no
            // window was set.
            if (set(_expire)) {
                builder.setMaxStaleCacheControl(_expire, TimeUnit.MILLISECONDS);
            } else {
                builder.setMaxStaleCacheControl(/* 1 minute */ 60 * 1000, TimeUnit.MILLISECONDS);
            }
            // reload forces the network. Otherwise only the cache is used when offline with
            // caching on, or when useCache is set.
            if (_reload) {
                builder.getResponseOnlyFromNetwork();
            } else if ((!isNetworkConnected() && _cached) || _useCache) {
                builder.getResponseOnlyIfCached();
            }
            _request = builder.build();
            _request.getAsOkHttpResponseAndString(listener);
        }
    }

    public Request<T> debugTimeout(int timeout) {
        _debugTimeout = timeout;
        return this;
    }

    public Request<T> getCached() {
        cached(true);
        return get();
    }

    public Request<T> post(String... values) {
        return post(map(values));
    }

    public Request<T> post(CSMap<String, String> values) {
        _postValues = values;
        prepareRequest();
        send();
        return this;
    }

    public Request<T> post(String uploadFileNameKey, File file) {
        _uploadFileName = uploadFileNameKey;
        _uploadFile = file;
        prepareRequest();
        send();
        return this;
    }

    /**
     * Uses the first non-empty source in this order: errors, then per-field errors, then error,
     * then message, and finally a generic text.
     */
    private void onRequestFailed() {
        if (set(_data.errors())) {
            failedWithMessage(_data.errors().toString());
        } else if (set(_data.fields())) {
            CSTextInterface messages = string();
            for (CSMap<String, CSList<CSMap<String, String>>> field : _data.fields()) {
                // Takes the first error message of each field, one per line. deleteLast(1) then
                // removes the trailing line break, so two fields give "a\nb".
                messages.add(field.value("errors").first().value("message")).addLine();
            }
            failedWithMessage(messages.deleteLast(1).toString());
        } else if (set(_data.error())) {
            failedWithMessage(_data.error());
        } else if (set(_data.message())) {
            failedWithMessage(_data.message());
        } else {
            failedWithMessage(INVALID_RESPONSE);
        }
    }

    /**
     * On failure the cache entry is dropped and the server hook gets the first chance to handle
     * it; only when the hook returns false does the generic failure path run.
     */
    private void processJSONObject(CSJSONObject returns) {
        info("processJSONObject", url().toString(), shrinkLogText(returns.toString()));
        _data.load(returns);
        if (!_data.success()) {
            invalidate(url().toString());
            if (!RcherzModel.model().server().processOnRequestFailed(this)) {
                onRequestFailed();
            }
        } else {
            success();
        }
    }

    /**
     * Long texts are cut to the first 500 characters with "..." appended.
     */
    private CharSequence shrinkLogText(String text) {
        if (text.length() > 500)
            return string(text).leaveStart(500).add("...");
        else
            return text;
    }

    /**
     * A missing body is replaced by the error body or a placeholder, so a JSON parse is always
     * attempted. Exceptions while loading the data are reported as APPLICATION_ERROR, anything
     * that is not a JSON object as INVALID_RESPONSE, and anything else thrown here is only logged.
     */
    protected void processContent(String returns, Response okHttpResponse, ANError anError) {
        try {
            if (!set(returns)) {
                if (is(anError)) {
                    returns = anError.getErrorBody();
                } else {
                    returns = "No response, no error";
                }
            }
            _responseString = returns;
            CSJSONType json = json(returns);
            if (set(json) && set(json.asObject())) {
                try {
                    processJSONObject(json.asObject());
                } catch (Exception e) {
                    onHandleContentFailed(APPLICATION_ERROR, okHttpResponse, anError, e);
                }
            } else {
                onHandleContentFailed(INVALID_RESPONSE, okHttpResponse, anError, null);
            }
        } catch (Exception e) {
            error(e);
        }
    }

    /**
     * A cache-only request with no usable entry is retried once from the network with reload set.
     * That retry uses network-only control, so a second failure reaches processContent instead of
     * looping.
     */
    private void onResponseError(ANError anError) {
        if (_request.getCacheControl() == CacheControl.FORCE_CACHE) {
            if (isCanceled())
                return;
            reload(true);
            sendWork();
        } else {
            processContent(null, null, anError);
        }
    }

    private void onHandleContentFailed(String errorMessage, Response okHttpResponse, ANError anError, Exception e) {
        invalidate(url().toString());
        if (is(okHttpResponse)) {
            info("isRedirect", okHttpResponse.isRedirect());
        }
        if (is(anError)) {
            info(anError.getErrorCode(), anError.getErrorDetail(), anError.getErrorBody());
        }
        // A connection error is reported as "No Internet", the text that isNetworkError
        // recognizes.
        if (is(anError) && equal(anError.getErrorDetail(), "connectionError")) {
            failed(e, "No Internet");
        } else {
            failed(e, errorMessage);
        }
    }

    /**
     * Enabled in the constructor; logPost can turn it off for bodies that should not appear in
     * logs.
     */
    private boolean _isPostLogged;

    public Request<T> logPost(boolean logged) {
        _isPostLogged = logged;
        return this;
    }
}
