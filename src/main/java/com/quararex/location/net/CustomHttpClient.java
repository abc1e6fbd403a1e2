package com.quararex.location.net;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * An HTTP client over Apache HttpClient 4.5, with a user agent, timeouts,
 * a per-thread switch that forbids requests and optional request logging.
 */
@SuppressWarnings("deprecation")
public final class CustomHttpClient {

    static final ThreadLocal<Boolean> forbidRequests = new ThreadLocal<Boolean>();

    private final DefaultHttpClient delegate;

    volatile LogConfig logConfig;

    public static CustomHttpClient create(String userAgent) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        HttpProtocolParams.setUserAgent(params, userAgent);
        return new CustomHttpClient(params);
    }

    private CustomHttpClient(HttpParams params) {
        delegate = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
        delegate.addRequestInterceptor(new HttpForbidInterceptor());
        delegate.addRequestInterceptor(new LoggingInterceptor(this));
    }

    public HttpParams getParams() {
        return delegate.getParams();
    }

    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public void shutdown() {
        delegate.getConnectionManager().shutdown();
    }

    /** The request as a curl command line, for the log. */
    static String describeRequest(HttpUriRequest request, boolean logAuthToken) {
        StringBuilder builder = new StringBuilder("curl -X ").append(request.getMethod());
        for (Header header : request.getAllHeaders()) {
            if (!logAuthToken && ("Authorization".equals(header.getName()) || "Cookie".equals(header.getName()))) {
                continue;
            }
            builder.append(" --header \"").append(header.toString().trim()).append('"');
        }
        return builder.append(" \"").append(request.getURI()).append('"').toString();
    }
}
