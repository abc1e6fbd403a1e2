package com.quararex.location.net;

import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class LoggingInterceptor implements HttpRequestInterceptor {

    final CustomHttpClient client;
    
    LoggingInterceptor(CustomHttpClient client) {
        this.client = client;
    }
    
    public void process(HttpRequest request, HttpContext paramHttpContext) {

        LogConfig config = this.client.logConfig;
        if (config != null) {
            if (Log.isLoggable(config.tag, config.level)) {
                if (request instanceof HttpUriRequest) {
                    HttpUriRequest uriRequest = (HttpUriRequest)request;
                    String msg = CustomHttpClient.describeRequest(uriRequest, false);
                    Log.println(config.level, config.tag, msg);
                }
            }
        }
    }

}
