// Stand-in for afinal's FinalHttp (afinal is not served by any registry here): HTTP through Apache HttpClient 4.5,
// async calls on a background thread with callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final CloseableHttpClient CLIENT = client();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    // Plain http only: android-all's legacy org.apache.http.conn.ssl classes break httpclient's SSL factory.
    private static CloseableHttpClient client() {
        // Unlike afinal's FinalHttp, which also registers https, this stub fails any https URL
        // when the request is executed.
        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(RegistryBuilder
                .<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        cm.setDefaultMaxPerRoute(10);
        return HttpClients.custom().setConnectionManager(cm).setDefaultRequestConfig(RequestConfig.custom()
                .setConnectTimeout(10000).setConnectionRequestTimeout(10000).setSocketTimeout(30000).build()).build();
    }

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /** Sent with every later request of this instance. */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** GET url with params appended to its query; returns the body (String). */
    public Object getSync(String url, AjaxParams params) throws IOException {
        String query = params == null ? "" : params.getParamString();
        if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        return body(CLIENT.execute(prepare(new HttpGet(uri(url)))));
    }

    /** POST entity with the given Content-Type; returns the body (String). */
    public Object postSync(String url, HttpEntity entity, String contentType) throws IOException {
        HttpPost post = prepare(new HttpPost(uri(url)));
        post.setHeader("Content-Type", contentType);
        post.setEntity(entity);
        return body(CLIENT.execute(post));
    }

    /** Downloads url into the file at target; onLoading(count, current) as the callback's progress asks. */
    public HttpHandler<File> download(final String url, final String target, AjaxCallBack<File> callBack) {
        return send(callBack, h -> {
            HttpGet get = prepare(new HttpGet(uri(url)));
            h.setRequest(get);
            try (CloseableHttpResponse resp = CLIENT.execute(get)) {
                check(resp);
                HttpEntity entity = resp.getEntity();
                long count = entity.getContentLength();
                long current = 0;
                long last = System.currentTimeMillis();
                File file = new File(target);
                try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        if (callBack.isProgress() && now - last >= callBack.getRate()) {
                            last = now;
                            loading(h, callBack, count, current);
                        }
                    }
                }
                if (callBack.isProgress()) loading(h, callBack, count < 0 ? current : count, current);
                return file;
            }
        });
    }

    /** Multipart POST of params; the answer body goes to onSuccess. */
    public void post(final String url, final AjaxParams params, AjaxCallBack<String> callBack) {
        send(callBack, h -> {
            HttpPost post = prepare(new HttpPost(uri(url)));
            post.setEntity(params.getEntity());
            h.setRequest(post);
            try (CloseableHttpResponse resp = CLIENT.execute(post)) {
                check(resp);
                return EntityUtils.toString(resp.getEntity(), Consts.UTF_8);
            }
        });
    }

    private interface Work<T> {
        T run(HttpHandler<T> handler) throws Exception;
    }

    private <T> HttpHandler<T> send(final AjaxCallBack<T> callBack, final Work<T> work) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                final T result = work.run(handler);
                main.post(() -> {
                    if (!handler.isStopped()) callBack.onSuccess(result);
                });
            } catch (final Throwable e) {
                final int code = e instanceof HttpResponseException ? ((HttpResponseException) e).getStatusCode() : 0;
                main.post(() -> {
                    if (!handler.isStopped()) callBack.onFailure(e, code, e.getMessage());
                });
            }
        });
        return handler;
    }

    private static <T> void loading(HttpHandler<T> h, AjaxCallBack<T> callBack, long count, long current) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!h.isStopped()) callBack.onLoading(count, current);
        });
    }

    private <R extends HttpRequestBase> R prepare(R request) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.setHeader(e.getKey(), e.getValue());
        }
        return request;
    }

    // Non-ASCII characters (e.g. Chinese keywords) are sent percent-encoded as UTF-8.
    private static String uri(String url) {
        return URI.create(url).toASCIIString();
    }

    private static void check(HttpResponse resp) throws HttpResponseException {
        int code = resp.getStatusLine().getStatusCode();
        if (code >= 300) throw new HttpResponseException(code, resp.getStatusLine().getReasonPhrase());
    }

    private static String body(CloseableHttpResponse resp) throws IOException {
        try {
            return EntityUtils.toString(resp.getEntity(), Consts.UTF_8);
        } finally {
            resp.close();
        }
    }
}
