package com.quararex.location.net;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class HttpForbidInterceptor implements HttpRequestInterceptor {
    public void process(HttpRequest request, HttpContext context) {
        if (CustomHttpClient.forbidRequests.get() != null && 
            CustomHttpClient.forbidRequests.get().booleanValue()) {
            throw new RuntimeException("This thread forbids HTTP requests");
        }
    }
}
