/*
 * Each builder turns its settings into an OkHttp Request and pairs it with the shared client in an
 * ANRequest. getAsOkHttpResponseAndString or startDownload then enqueues the call. GET builders
 * carry cache controls, POST sends a form, upload sends a multipart form, and download writes the
 * reply to a file. Progress listeners are read only when the request is sent or the body is
 * written, so a listener set later is not used. A failure while reading the body takes the same
 * onFailure path as a connection error.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Small working replacement for Fast Android Networking's request, written for this app: the
 * builders make an OkHttp request, which runs asynchronously on the client's dispatcher; every
 * callback is delivered on the main looper.
 */
public class ANRequest
{
    private final OkHttpClient _client;
    private final Request _request;
    // Kept as given, because OkHttp parses a new instance from the headers and the app compares
    // it with CacheControl.FORCE_CACHE.
    private final CacheControl _cacheControl;
    private final File _downloadFile;
    private UploadProgressListener _uploadProgressListener;
    private DownloadProgressListener _downloadProgressListener;

    private ANRequest(OkHttpClient client, Request request, CacheControl cacheControl, File downloadFile)
    {
        _client = client;
        _request = request;
        _cacheControl = cacheControl;
        _downloadFile = downloadFile;
    }

    /**
     * Null for requests that were not built with cache controls (POST, upload, download).
     */
    public CacheControl getCacheControl()
    {
        return _cacheControl;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener)
    {
        _uploadProgressListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener)
    {
        _downloadProgressListener = listener;
        return this;
    }

    /**
     * A 2xx reply goes to onResponse with its body; any other reply (a cache-only miss is OkHttp's
     * 504) and connection failures go to onError.
     */
    public void getAsOkHttpResponseAndString(OkHttpResponseAndStringRequestListener listener)
    {
        _client.newCall(withUploadProgress()).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                onMain(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                String body;
                try (ResponseBody responseBody = response.body())
                {
                    body = responseBody.string();
                }
                catch (IOException e)
                {
                    onFailure(call, e);
                    return;
                }
                if (response.isSuccessful())
                    onMain(() -> listener.onResponse(response, body));
                else
                    onMain(() -> listener.onError(new ANError(response.code(), body)));
            }
        });
    }

    /**
     * Writes a 2xx reply's body to the file given to the builder, creating its folder; a partly
     * written file is deleted on failure.
     */
    public void startDownload(DownloadListener listener)
    {
        _client.newCall(_request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                onMain(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try (ResponseBody body = response.body())
                {
                    if (!response.isSuccessful())
                    {
                        String text = body.string();
                        onMain(() -> listener.onError(new ANError(response.code(), text)));
                        return;
                    }
                    writeDownload(body);
                    onMain(listener::onDownloadComplete);
                }
                catch (IOException e)
                {
                    onFailure(call, e);
                }
            }
        });
    }

    private void writeDownload(ResponseBody body) throws IOException
    {
        DownloadProgressListener progress = _downloadProgressListener;
        long total = body.contentLength();
        _downloadFile.getParentFile().mkdirs();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(_downloadFile))
        {
            byte[] buffer = new byte[8192];
            long written = 0;
            for (int count; (count = in.read(buffer)) != -1; )
            {
                out.write(buffer, 0, count);
                written += count;
                long done = written;
                if (progress != null)
                    onMain(() -> progress.onProgress(done, total));
            }
        }
        catch (IOException e)
        {
            _downloadFile.delete();
            throw e;
        }
    }

    /**
     * The listener is set after build, so the body is wrapped only when the request is sent.
     */
    private Request withUploadProgress()
    {
        UploadProgressListener listener = _uploadProgressListener;
        RequestBody body = _request.body();
        if (listener == null || body == null)
            return _request;
        RequestBody counted = new RequestBody()
        {
            @Override
            public MediaType contentType()
            {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException
            {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException
            {
                long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink)
                {
                    private long _sent;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException
                    {
                        super.write(source, byteCount);
                        long sent = _sent += byteCount;
                        onMain(() -> listener.onProgress(sent, total));
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
        return _request.newBuilder().method(_request.method(), counted).build();
    }

    private static void onMain(Runnable run)
    {
        new Handler(Looper.getMainLooper()).post(run);
    }

    public static class GetRequestBuilder
    {
        private final OkHttpClient _client;
        private final String _url;
        private final CacheControl.Builder _cache = new CacheControl.Builder();
        private boolean _onlyIfCached;

        public GetRequestBuilder(OkHttpClient client, String url)
        {
            _client = client;
            _url = url;
        }

        /**
         * no-store: OkHttp's cache keeps no copy of the reply.
         */
        public GetRequestBuilder doNotCacheResponse()
        {
            _cache.noStore();
            return this;
        }

        public GetRequestBuilder setMaxStaleCacheControl(int maxStale, TimeUnit timeUnit)
        {
            _cache.maxStale(maxStale, timeUnit);
            return this;
        }

        /**
         * no-cache, as CacheControl.FORCE_NETWORK, kept together with no-store when that was asked.
         */
        public GetRequestBuilder getResponseOnlyFromNetwork()
        {
            _cache.noCache();
            return this;
        }

        /**
         * Replaces the other controls with CacheControl.FORCE_CACHE itself; a miss is a 504 reply.
         */
        public GetRequestBuilder getResponseOnlyIfCached()
        {
            _onlyIfCached = true;
            return this;
        }

        public ANRequest build()
        {
            CacheControl cacheControl = _onlyIfCached ? CacheControl.FORCE_CACHE : _cache.build();
            Request request = new Request.Builder().url(_url).cacheControl(cacheControl).build();
            return new ANRequest(_client, request, cacheControl, null);
        }
    }

    public static class PostRequestBuilder
    {
        private final OkHttpClient _client;
        private final String _url;
        private final FormBody.Builder _form = new FormBody.Builder();

        public PostRequestBuilder(OkHttpClient client, String url)
        {
            _client = client;
            _url = url;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> values)
        {
            // A parameter with no value is left out.
            for (Map.Entry<String, String> entry : values.entrySet())
                if (entry.getValue() != null) _form.add(entry.getKey(), entry.getValue());
            return this;
        }

        public ANRequest build()
        {
            return new ANRequest(_client, new Request.Builder().url(_url).post(_form.build()).build(), null, null);
        }
    }

    public static class MultiPartBuilder
    {
        private final OkHttpClient _client;
        private final String _url;
        private final MultipartBody.Builder _body = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(OkHttpClient client, String url)
        {
            _client = client;
            _url = url;
        }

        /**
         * The part's content type is guessed from the file name.
         */
        public MultiPartBuilder addMultipartFile(String key, File file)
        {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
            _body.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
            return this;
        }

        /**
         * The argument is ignored in this stub, unlike the library, which uses it to order
         * requests that are waiting to run.
         */
        public MultiPartBuilder setPriority(Priority priority)
        {
            return this;
        }

        public ANRequest build()
        {
            return new ANRequest(_client, new Request.Builder().url(_url).post(_body.build()).build(), null, null);
        }
    }

    public static class DownloadBuilder
    {
        private final OkHttpClient _client;
        private final String _url;
        private final File _file;

        public DownloadBuilder(OkHttpClient client, String url, File file)
        {
            _client = client;
            _url = url;
            _file = file;
        }

        public ANRequest build()
        {
            return new ANRequest(_client, new Request.Builder().url(_url).build(), null, _file);
        }
    }
}
