// Stand-in for afinal's HttpHandler (afinal is not served by any registry here): a running FinalHttp request that can be stopped.
package net.tsz.afinal.http;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpHandler<T> {
    private volatile HttpRequestBase request;
    private volatile boolean stopped;

    public void setRequest(HttpRequestBase request) {
        this.request = request;
        if (stopped) request.abort();
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Aborts the transfer; no callback follows. */
    public void stop() {
        stopped = true;
        HttpRequestBase r = request;
        if (r != null) r.abort();
    }
}
