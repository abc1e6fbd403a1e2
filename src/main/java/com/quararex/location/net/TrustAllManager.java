package com.quararex.location.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory factory;
    
    
    TrustAllManager(TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {   
        
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) {

    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    } 

}
