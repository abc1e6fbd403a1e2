package com.quararex.location.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetworkClient {
	
	private static final String TAG = NetworkClient.class.getName();
    
    private static NetworkClient instance = null;
    private static CustomHttpClient httpClient = null;
    private static Context appContext = null;
    private static String apn = "cmnet";
    // 0 default, 1:prod, 2:test
    private static int hostMode = 0;
    private static boolean canRetry = false;

    // Triples of: host to look for, address to connect to instead, value of the Host header.
    private static String[] testHosts = new String[]{
            "mobile.service.example", "203.0.113.10:8012", "mobile2.test.dev.example",
            "mobile2.service.example", "203.0.113.10:8012", "mobile3.test.dev.example",
            "p1.test.img.example", "203.0.113.10:8012", "p1.test.img.example",
            "p2.test.img.example", "203.0.113.10:8012", "p2.test.img.example",
            "p3.test.img.example", "203.0.113.10:8012", "p3.test.img.example",
            "p4.test.img.example", "203.0.113.10:8012", "p4.test.img.example",
            "g1.test.img.example", "203.0.113.10:8012", "g1.test.img.example",
            "g2.test.img.example", "203.0.113.10:8012", "g2.test.img.example"
    };

    private static String[] prodHosts = new String[] {
            "mobile.service.example", "203.0.113.10:8011", "mobile3.dev.example",
            "mobile2.service.example", "203.0.113.10:8011", "mobile3.dev.example",
            "p1.img.example", "203.0.113.10:8011", "p1.img.example",
            "p2.img.example", "203.0.113.10:8011", "p2.img.example",
            "p3.img.example", "203.0.113.10:8011", "p3.img.example",
            "p4.img.example", "203.0.113.10:8011", "p4.img.example",
            "g1.img.example", "203.0.113.10:8011", "g1.img.example",
            "g2.img.example", "203.0.113.10:8011", "g2.img.example",
            "m.dev.example", "203.0.113.10:8011", "m.dev.example"
    };
    
    private NetworkClient(Context context) {
        NetworkClient.appContext = context;
        httpClient = createHttpClient(context);
    }
    
    public synchronized static NetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkClient(context);
        }
        return instance;
    }
    

    /**
     * Get proxy host from android context. 
     */
    public static HttpHost getProxy(Context context) {
        HttpHost proxy = null;

        try {
            ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();

            if (info != null
                    && info.isAvailable()) {

                String typeName = info.getTypeName();
                String apnName = info.getExtraInfo();
                if (typeName.equalsIgnoreCase("MOBILE")) {
                    if (apnName == null) {
                        NetworkClient.apn = "unknown";
                    } else {
                        NetworkClient.apn = apnName;
                    }

                    if (apnName != null) {
                        if (apnName.toLowerCase().startsWith("cmwap")
                                || apnName.toLowerCase().startsWith("uniwap")
                                || apnName.toLowerCase().startsWith("3gwap")) {
                            proxy = new HttpHost("10.0.0.172", 80);
                        }
                        else if (apnName.startsWith("#777")) {
                            // CDMA: decide by the user of the preferred APN
                            Uri uri = Uri.parse("content://telephony/carriers/preferapn");
                            Cursor mcursor = context.getContentResolver().query(
                                    uri, null, null, null, null);

                            if (mcursor.getCount() > 0) {
                                mcursor.moveToFirst();
                                String user = mcursor.getString(mcursor.getColumnIndex("user"));
                                if (user == null || user.equals("")) {
                                    // ignore
                                } else if (user.startsWith("ctwap")) {
                                    // proxy
                                    proxy = new HttpHost("10.0.0.200", 80);
                                    NetworkClient.apn = "ctwap";
                                } 
                                else if (user.toLowerCase().startsWith("wap")) {
                                    // 1x_wap
                                    proxy = new HttpHost("10.0.0.200", 80);
                                    NetworkClient.apn = "1x_wap";    
                                }
                                else if (user.startsWith("ctnet")) {
                                    // ctnet
                                    NetworkClient.apn = "ctnet";
                                }
                                else if (user.toLowerCase().startsWith("card")) {
                                    // 1x_net
                                    NetworkClient.apn = "1x_net";
                                }
                            }
                            mcursor.close();
                        }
                    }

                } else if (typeName.equalsIgnoreCase("WIFI")
                        || typeName.equalsIgnoreCase("WI FI")) {
                    NetworkClient.apn = "wifi";
                }
            }

        } catch (Exception e) {
            NetworkClient.apn = "unknown";
        }
        return proxy;
    }
    
    private static final CustomHttpClient createHttpClient(Context context) {
        CustomHttpClient httpClient = 
            CustomHttpClient.create("Mozilla/5.0 AppleWebKit/530.17(KHTML,like Gecko) Version/4.0 Mobile Safari/530.17");
        
        canRetry = true;
        HttpHost proxy = getProxy(context);
        if (proxy != null) {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        
        return httpClient;
    }

    /**
     * POST the parameters to the given URL and return the response body,
     * or an empty string when the response has no body.
     */
    public String postData(String uriAPI, List<SortableNameValuePair> postParams, boolean isCompress) {        
        // Get response data as String
        String result = null;
        
        try {
            HttpPost request = null;
        
            // index of the Host header value when the host was rewritten, -1 otherwise
            int hostHeaderIndex = -1;
            if (hostMode == 1) {
                int hostLen = NetworkClient.prodHosts.length/3;
                for (int k=0; k<hostLen; k++) {
                    if (uriAPI.contains(NetworkClient.prodHosts[0+k*3])) {
                        uriAPI = uriAPI.replace(NetworkClient.prodHosts[0+k*3],NetworkClient.prodHosts[1+k*3]);
                        hostHeaderIndex = k*3+2;
                        break;
                    }
                }
            } else if (hostMode == 2) {
                int hostLen = NetworkClient.testHosts.length/3;
                for (int k=0; k<hostLen; k++) {
                    if (uriAPI.contains(NetworkClient.testHosts[0+k*3])) {
                        uriAPI = uriAPI.replace(NetworkClient.testHosts[0+k*3],NetworkClient.testHosts[1+k*3]);
                        hostHeaderIndex = k*3+2;
                        break;
                    }
                }
            }
            request = new HttpPost(uriAPI);
                
            if (hostMode == 1 && hostHeaderIndex>0) {
                request.addHeader("Host", NetworkClient.prodHosts[hostHeaderIndex]);
            } else if (hostMode == 2 && hostHeaderIndex>0) {
                request.addHeader("Host", NetworkClient.testHosts[hostHeaderIndex]);
            }

            if (isCompress) {
                request.addHeader("Accept-Encoding", "gzip");
            }

            
            if (postParams != null && postParams.size() > 0) {
                request.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));
            }
            
            byte[] buffer = executeForBytes(request);
            if (buffer != null && buffer.length > 0) {
                result = new String(buffer, "UTF-8");
                String log = "URL=" + uriAPI + "return json=" + result;
            }
            else {
                String log= String.format("requestPostData return null. requestURL=%s", uriAPI);
                result = "";
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        
        
        return result;
    }

   
    
    public HttpResponse execute(HttpRequestBase request) {
        HttpResponse response = null;
        
        String log = "executing HttpRequest for: " + request.getURI().toString();
        
        try {
            httpClient.getConnectionManager().closeExpiredConnections();
            
            canRetry = false;
            
            response = httpClient.execute(request);
        } catch (IOException e) {
            log = TAG;
            request.abort();
            synchronized (this) {
                if (!canRetry) {
                    httpClient.shutdown();
                    httpClient = createHttpClient(appContext);
                }
            }
            
            throw sneakyThrow(e);
        } catch (NullPointerException npe) {
            log = TAG;
            request.abort();
            synchronized (this) {
                if (!canRetry) {
                    httpClient.shutdown();
                    httpClient = createHttpClient(appContext);
                }
            }
        }
        return response;
    }
    
    public byte[] executeForBytes(HttpRequestBase request) {
        try {
            HttpResponse response = this.execute(request);
            byte[] result = null;
            if (response != null) {
                switch (response.getStatusLine().getStatusCode()) {
                case 200: 
                    /* Get hold of the response entity */
                    HttpEntity entity = response.getEntity();
                    
                    InputStream instream = entity.getContent();
                    if (instream != null) {
                        Header contentEncoding = entity.getContentEncoding();
                        if (contentEncoding != null) {
                            String enc = contentEncoding.getValue();
                            if (enc != null && enc.contains("gzip")) {
                                instream = new GZIPInputStream(instream);
                            }
                        }
                    }
                    
                    byte[] buff = new byte[4096];
                    
                    if (instream instanceof GZIPInputStream) {
                        GZIPInputStream gzipInputStream = (GZIPInputStream)instream;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        int readLen = -1;
                        while ((readLen = gzipInputStream.read(buff, 0, buff.length)) != -1) {
                            bytes.write(buff, 0, readLen);
                        }
                        result = bytes.toByteArray();
                        bytes.close();
                        gzipInputStream.close();
                    } else {
                        DataInputStream dataStream = new DataInputStream(instream);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        int readLen = -1;
                        while ((readLen = dataStream.read(buff)) != -1) {
                            bytes.write(buff, 0, readLen);
                        }
                        result = bytes.toByteArray();
                        bytes.close();
                        dataStream.close();
                    }
                    
                    break;
                case 400:   
                    String json = "HTTP Code: 400, response=" + response.getStatusLine().toString() + 
                    "entity=" + EntityUtils.toString(response.getEntity());
                    break;
                case 401:
                    response.getEntity().consumeContent();
                    json = "HTTP Code: 401, response=" + response.getStatusLine().toString();
                    break;
                case 404:
                    response.getEntity().consumeContent();
                    json = "HTTP Code: 404, response=" + response.getStatusLine().toString();
                    break;
                case 500:
                    response.getEntity().consumeContent();
                    json = "HTTP Code: 500, response=" + response.getStatusLine().toString();
                    break;
                default:
                    json = "Default case for status code reached: HTTP Code: " + 
                    response.getStatusLine().getStatusCode() + ", response=" + response.getStatusLine().toString();
                    response.getEntity().consumeContent();
                    break;
                }
            }
            
            
            return result;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
