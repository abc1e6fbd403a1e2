/*
 * Performs HTTP work over HttpURLConnection: resumable file downloads, GET requests, and form or
 * multipart POSTs, each returning a HashMap whose "errcode" is 1 on success or a numeric failure
 * code, plus "content" or "path". Parameters added with addParam are URL-encoded by buildQuery and
 * either appended to the URL (download, get) or written into the body (post). Headers from
 * addHeader go on every connection through prepareConnection. download reports to a
 * DownloadListener and stops between chunks once cancel() or the UrlRequestTask signal is set.
 * getStatusMessage turns the numeric codes into display text.
 */
package com.quararex.recommend.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.SystemClock;
import android.util.Log;

import com.quararex.recommend.image.FileUtils;
import com.quararex.recommend.image.StreamUtils;
import com.quararex.recommend.image.StringUtils;
import com.quararex.recommend.model.device.NetworkState;
import com.quararex.recommend.task.UrlRequestTask;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

public class HttpRequester{

    /**
     * Maps the codes stored under "errcode" to display text: 1 is success and 2 is the code
     * download reports after a cancel. Codes used elsewhere here but missing from the switch, such
     * as 100, 109 and 110, fall through to the default message.
     */
    public static String getStatusMessage(int status){
        String msg = null;
        switch(status){
        case 1:
            msg = "success";
            break;
        case 2:
            msg = "手工取消";
            break;
        case 101:
            msg = "请求的URL无效";
            break;
        case 102:
            msg = "输入参数无效";
            break;
        // 103 (status -1 or no Content-Length in download) and 105 (read failures) share the same
        // text, so the message alone can't tell them apart.
        case 103:
            msg = " 检测您的网络连接异常， 请稍后重新访问";
            break;
        case 104:
            msg = "文件写入失败，您的SD卡可能无法使用";
            break;
        case 105:
            msg = " 检测您的网络连接异常， 请稍后重新访问";
            break;
        case 106:
            msg = "服务器返回报文错误";
            break;
        case 107:
            msg = "请求的文件不存在";
            break;
        case 108:
            msg = "图片打开失败，可能图片路径不存在或者格式错误";
            break;
        case 200:
            msg = "系统内部错误";
            break;
        case 202:
            msg = "服务器返回错误";
            break;
        case 203:
            msg = "SD卡可能没有足够的空间";
            break;
        case 204:
            msg = "没有可用的网络";
            break;
        default:
            msg = "未知的异常错误";
        }
        return msg;
    }
    
    /**
     * Outcome of the last download loop: 0 means the stream ended normally, 1 cancelled, 2 a read
     * or write error.
     */
    public int status = 0;
    /**
     * Set by cancel() and polled once per chunk in download; this class never clears it.
     */
    protected AtomicBoolean cancelled = new AtomicBoolean(false);
    protected DownloadListener listener = null;
    /**
     * Raw maps whose keys and values are cast to String by buildQuery, post and prepareConnection.
     */
    protected HashMap params = null;
    protected HashMap headers = null;
    protected String charset = "UTF-8";
    protected UrlRequestTask cancelSignal = null;
    /**
     * A WeakReference doesn't keep the Context from being collected, so post and get check get()
     * and behave differently when it returns null.
     */
    protected WeakReference contextRef = null;
    
    public HttpRequester(Context ctx){
        this.contextRef = new WeakReference(ctx);
    }

    /**
     * Later calls overwrite "errcode", so the last putError on a map decides the reported code;
     * the listener hears about every call.
     */
    private void putError(HashMap hm, int errcode) {
        hm.put("existreason", 2);
        hm.put("errcode", errcode);
        if (this.listener != null)
            this.listener.onError(errcode);
    }
    
    /**
     * Returns null instead of throwing when the URL is malformed or opening fails;
     * prepareConnection turns that null into an IOException.
     */
    public static HttpURLConnection openConnection(String url)
    {
        HttpURLConnection conn = null;

        try
        {
            URL netUrl = new URL(url);
            // Off Wi-Fi with an Android default proxy host set, the connection goes through that
            // HTTP proxy; otherwise it connects directly.
            boolean isWifi = NetworkState.isWifi();
            if (isWifi){
                conn = (HttpURLConnection)netUrl.openConnection();
            }
            else if ( Proxy.getDefaultHost() !=null){ //wap环境
                java.net.Proxy proxy = new java.net.Proxy( java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));               
                conn = (HttpURLConnection) netUrl.openConnection(proxy);
            }
            else{
                conn = (HttpURLConnection)netUrl.openConnection();
            }

            if (conn != null)
            {
                // Six-second limits; a read that stalls throws, and download's retry loop counts
                // that as one failed attempt.
                conn.setConnectTimeout(6 * 1000);
                conn.setReadTimeout(6 * 1000);
                conn.setRequestProperty("User-Agent", "sndalib");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Cache-control", "no-cache");

                conn.setInstanceFollowRedirects(true);

                conn.setDoInput(true);
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        
        return conn;
    }
    
    /**
     * Headers with an empty key or value are skipped. Callers set Range or Content-Type
     * afterwards, so those replace any same-named header added by addHeader.
     */
    private HttpURLConnection prepareConnection(String url) throws IOException {
        HttpURLConnection conn = openConnection(url);
        if (conn == null)
            throw new IOException("no connection to " + url);

        if(conn != null && this.headers != null){
            for(Iterator it = headers.keySet().iterator();it.hasNext();){
                String key = (String)it.next();
                String value = (String)headers.get(key);
                if(!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value))
                    conn.setRequestProperty(key, value);}
        }
        return conn;
    }

    /**
     * Fetches requesturl plus the query into dir/filename, resuming from the file's current size
     * when resume is true. On success the map carries errcode 1 and "path"; each failure branch
     * returns early through putError.
     */
    public Map download(Context ctx, String requesturl, String dir,
        String filename, boolean resume)
    {
        HashMap<String, Object> result = new HashMap();
        result.put("existreason", 2);

        // With no active or available network the method returns errcode 204 before any file is
        // opened.
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService("connectivity");   
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni == null) || (!ni.isAvailable()))
        {
            putError(result, 204);
            return result;
        }   
        String realurl = appendQuery(requesturl);
        Log.d("Rmd2.1h fix2", "request url:" + realurl);
        
        StringBuffer files = new StringBuffer();
        // FileUtils appends the resolved path to files; a null stream skips everything and ends
        // with errcode 109.
        FileOutputStream fos = FileUtils.openOutputStream(ctx, dir,filename,resume, files); 
        
        if (fos != null)
        {
            String path = files.toString();
            if (this.listener != null) {
                this.listener.onUrl(realurl);
            }
            long sofarSize = 0L;
            int errcode = 0;
            try
            {
                if (resume) {
                    // Example: a 3000-byte partial file sends "Range: bytes=3000-"; without resume
                    // sofarSize stays 0 and the header asks for bytes=0-.
                    sofarSize = FileUtils.getFileSize(path);
                }
                HttpURLConnection conn = prepareConnection(realurl);
                // Must come before getContentLength, which connects; setting a request property
                // after connecting throws IllegalStateException.
                conn.setRequestProperty("Range", "bytes=" + sofarSize +"-");
                Log.d("Rmd2.1h fix2", this + " Begin to get response code:" + this);
                // For a 206 reply this is only the remaining range, not the whole file; -1 when
                // the server gives no length.
                long remain = conn.getContentLength();
                
                long totalLength = remain;
                int responseCode = conn.getResponseCode();
                Log.d("Rmd2.1h fix2", this + " Response Code:" + responseCode);
                // -1 means the reply wasn't valid HTTP.
                if (responseCode == -1)
                {
                    putError(result, 103);
                    return result;
                }
                // 416 means the requested start lies past the server's end, treated here as an
                // already complete file: the listener gets onResume, and the map gets "path" with
                // errcode 110.
                if (responseCode == 416) {
                    if (this.listener != null)
                        this.listener.onResume(sofarSize, path);
                    putError(result, 110);
                    result.put("path", path);
                    return result;
                }
                // The ranges meet at 500, which matches this branch first and becomes 107; 501 to
                // 600 become 202.
                if ((responseCode >= 400) && (responseCode <= 500)) {
                    putError(result, 107);
                    return result;
                }
                if ((responseCode >= 500) && (responseCode <= 600)) {
                    putError(result, 202);
                    return result;
                }
                // Example: 3000 bytes on disk and a 206 reply with 7000 remaining give totalLength
                // 10000.
                if (responseCode == 206) {
                    totalLength = remain + sofarSize;
                }
                else if (responseCode == 200) {
                    // the server sends the whole file: start it afresh
                    fos.getChannel().truncate(0);
                    // Resetting sofarSize with the truncation keeps progress reports and the final
                    // size check counting only the fresh copy.
                    sofarSize = 0L;
                    totalLength = remain;
                }
                else{
                    // Any other status, such as 204 or a 3xx that wasn't followed, ends with 202.
                    putError(result, 202);
                    return result;
                } 
                // Checked after the status branches, so a 206 without Content-Length still fails
                // with 103.
                if (remain == -1L) {
                    putError(result, 103);
                    return result;
                }
                if (this.listener != null) {
                    this.listener.onTotalLength(totalLength);
                }
                
                InputStream is = conn.getInputStream();
                
                if (is == null) {
                    putError(result, 105);
                    return result;
                }
                if (this.listener != null) {
                    this.listener.onStart(sofarSize);
                }
                // Reads in 1024-byte chunks and polls both cancellation sources before each one. A
                // cancel therefore takes effect between chunks, and this method leaves the partial
                // file on disk for a later resume.
                byte[] data = new byte[1024];
                while (true)
                {
                    boolean shutup = false;
                    if (this.cancelSignal != null) {
                        shutup = this.cancelSignal.isUserCancelled();
                    }
                    if ((shutup) || (this.cancelled.get()))
                    {
                        this.status = 1;
                        break;
                    }
                    int len = 0;
                    int retry = 0;
                    
                    // Up to five attempts per chunk. An IOException or an empty read while bytes
                    // are still expected costs one attempt; only empty reads sleep 200 ms. Five
                    // failures end the download with 105.
                    while (retry < 5)
                    {
                        try
                        {
                            len = is.read(data);
                            if (len <= 0)
                            {
                                // nothing read although bytes are still expected: wait and retry
                                if (remain > 0L) {
                                    // Example: a stream that ends 500 bytes early retries five
                                    // times, about one second of sleeps, then fails with 105.
                                    retry++;
                                    SystemClock.sleep(200L);
                                    continue;
                                }
                                // End of stream with nothing more expected counts as normal
                                // completion; len is -1 here, so the len < 0 check below ends the
                                // outer loop.
                                this.status = 0;
                                errcode = 1;
                            }
                            else
                            {
                                remain -= len;
                            }
                        }
                        catch (IOException ex)
                        {
                            this.status = 2;
                            errcode = 105;
                            retry++;
                            continue;
                        }
                        break;
                    }

                    if (retry == 5) {
                        this.status = 2;
                        errcode = 105;
                        break;
                    }
                    if (len < 0)
                        break;
                    try
                    {
                        // A failed write stops the loop and is reported as 203.
                        fos.write(data, 0, len);
                        sofarSize += len;
                        if (this.listener != null)
                            this.listener.onProgress(sofarSize);
                    } catch (IOException e) {
                        this.status = 2;
                        errcode = 203;
                        break;
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                // A cancel reports 2 regardless of errcode; status 2 reports the code stored by
                // whichever step failed.
                if (this.status == 1) {
                    putError(result, 2);
                    return result;
                } else if (this.status != 0) {
                    putError(result, errcode);
                    return result;
                } else if (this.status == 0) {
                    // After a normal end the byte count must match the total, e.g. 9000 of 10000
                    // bytes fails with 105.
                    if ((sofarSize != totalLength) && (totalLength != -1L)) {
                        putError(result, 105);
                        return result;
                    } else if (this.listener != null) {
                        this.listener.onComplete(path.toString());
                    }
                }
                
                
                // "existreason" stays 2 from the start of the method even here; only errcode 1 and
                // "path" mark success.
                result.put("errcode", 1);
                result.put("path", path);
            }
            catch (IOException ex)
            {
                // Failures while connecting or reading the headers land here as 105.
                putError(result, 105);
            }
            finally
            {
                try {
                    // The finally block closes the file stream on every path once it opened,
                    // including the early returns above.
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        else
        {
            putError(result, 109);
        }

        return result;
    }

    /**
     * With post true, the body is buildQuery()'s string encoded in the charset argument. With post
     * false, it is a multipart body of the params as fields, followed by bodyInputStream as one
     * file part. Responses are decoded with the instance charset from setCharset, not the
     * argument.
     */
    public Map post(String url, String charset, boolean post, InputStream bodyInputStream)
    {
        HashMap result = new HashMap();
        Context ctx = (Context)this.contextRef.get();
        // A missing or collected Context gives errcode 204 without contacting the server; unlike
        // download and get, post never checks NetworkInfo.
        ConnectivityManager cm = ctx == null ? null : (ConnectivityManager)ctx.getSystemService("connectivity");
        if (cm == null) {
            result.put("errcode", 204);
            result.put("existreason", 2);
        }
        else {
            try {
                HttpURLConnection conn = prepareConnection(url);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (post)
                {
                    OutputStream postos = conn.getOutputStream();
                    String query = buildQuery();
                    if (!StringUtils.isEmpty(query)) {
                        byte[] data = query.getBytes(charset);
                        postos.write(data, 0, data.length);
                    }
                    postos.flush();
                    postos.close();
                }
                else {
                    // A random UUID makes it unlikely that the boundary text also appears inside
                    // field values or file bytes.
                    String BOUNDARY = "--BOUNDARY_" + UUID.randomUUID().toString();
                    String PREFIX = "--";
                    String LINEEND = "\r\n";
                    StringBuilder sbuilder = new StringBuilder();

                    // The header names BOUNDARY, while each delimiter line is "--" + BOUNDARY, as
                    // multipart requires: "--BOUNDARY_<uuid>" in the header becomes
                    // "----BOUNDARY_<uuid>" in the body.
                    conn.setRequestProperty("Content-Type",
                            "multipart/form-data" + ";" + "boundary=" + BOUNDARY);
                    DataOutputStream multifos = new DataOutputStream(conn.getOutputStream());
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINEEND);
                    // The opening delimiter is written even when there are no params and no
                    // stream.
                    multifos.writeBytes(sb.toString());
                    if (this.params != null) {
                        Iterator it = this.params.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            // Each field ends with another delimiter line, so the last field's
                            // delimiter also opens the file part.
                            sbuilder.append("Content-Disposition: form-data; name=\""
                                    + (String) entry.getKey() + "\"" + LINEEND);
                            sbuilder.append(LINEEND);
                            sbuilder.append((String) entry.getValue());
                            sbuilder.append(LINEEND);
                            sbuilder.append(PREFIX);
                            sbuilder.append(BOUNDARY);
                            sbuilder.append(LINEEND);
                        }
                        // getBytes() with no argument uses the platform default charset, not the
                        // charset argument.
                        multifos.write(sbuilder.toString().getBytes());
                    }
                    // The stream is copied in 2048-byte blocks and then closed here. The closing
                    // delimiter, "--" + BOUNDARY + "--", is written only when a stream is given.
                    if (bodyInputStream != null) {
                        multifos.writeBytes("Content-Disposition:form-data;name=\"name\";filename=\"name\"" + LINEEND);
                        multifos.writeBytes(LINEEND);
                        int len = 0;
                        byte[] buffer = new byte[2048];
                        while ((len = bodyInputStream.read(buffer)) != -1) {
                            multifos.write(buffer, 0, len);
                        }
                        bodyInputStream.close();
                        multifos.writeBytes(LINEEND);

                        multifos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINEEND);
                    }
                    multifos.flush();
                    multifos.close();
                }
                InputStream bs = conn.getInputStream();
                int responseCode = conn.getResponseCode();
                // Non-200 statuses that reach this branch give 101 for the listed codes, e.g. 301,
                // and 100 otherwise, e.g. 204; "content" then holds a message with the numeric
                // status.
                if (responseCode != 200) {
                    int errcode = 100;
                    switch (responseCode) {
                        case 401:
                        case 402:
                        case 403:
                        case 404:
                        case 405:
                        case 406:
                        case 407:
                        case 408:
                        case 409:
                        case 410:
                        case 300:
                        case 301:
                        case 400:
                        case 500:
                        case 501:
                        case 502:
                        case 503:
                            errcode = 101;
                            break;
                        default:
                            errcode = 100;
                    }

                    result.put("errcode", errcode);
                    result.put("content", "服务器返回失败，错误码为:" + responseCode);
                }
                else {
                    // A body marked gzip is inflated before being read as text in this.charset.
                    String encode = conn.getHeaderField("Content-Encoding");
                    String text = null;
                    if ((encode != null) && (encode.equalsIgnoreCase("gzip"))) {
                        GZIPInputStream uncompressedStream = new GZIPInputStream(bs);
                        
                        text = StreamUtils.readStream(uncompressedStream, this.charset);
                        uncompressedStream.close();
                    }
                    else {
                        text = StreamUtils.readStream(bs, this.charset);
                    }
                    bs.close();
                    result.put("errcode", 1);
                    result.put("content", text);
                }
                
            } catch (IOException e) {
                result.put("errcode", 105);
                result.put("existreason", 2);
            }
        }

        return result;
    }

    /**
     * Sends bt as the file part of a multipart POST, together with any params; the charset
     * argument matters only in the form branch, so "UTF-8" has no effect here.
     */
    public Map postBytes(String url, byte[] bt)
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(bt);
        return post(url, "UTF-8", false, bais);
    }

    /**
     * The flag is an AtomicBoolean, so another thread can set it; only download reads it, and get
     * and post ignore it.
     */
    public void cancel() {
        this.cancelled.set(true);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * download calls isUserCancelled() on this object before each chunk, alongside the cancelled
     * flag.
     */
    public void setCancelSignal(UrlRequestTask cancelSignal) {
        this.cancelSignal = cancelSignal;
    }

    /**
     * An empty value leaves the current charset, which starts as UTF-8; it controls how get and
     * post decode responses.
     */
    public void setCharset(String charset) {
        if (!StringUtils.isEmpty(charset))
            this.charset = charset;
    }

    /**
     * A repeated name replaces the earlier value. Params become the URL query for get and
     * download, and the body for post.
     */
    public void addParam(String name, String value)
    {
        if (this.params == null) {
            this.params = new HashMap();
        }

        this.params.put(name, value);
    }

    /**
     * Pairs come out in HashMap iteration order, not insertion order. The "&" is added before the
     * null check, so with a=1 and b=null the result is "a=1&" or "&a=1", depending on order.
     */
    public String buildQuery() {
        String result = "";
        boolean first = true;
        if (this.params == null) {
            return result;
        }
        for (Iterator it = this.params.keySet().iterator(); it.hasNext(); ) {
            String key = (String)it.next();
            String value = (String)this.params.get(key);
            if (first)
                first = false;
            else {
                result = result +"&";
            }
            if (value == null)
                continue;
            // The one-argument URLEncoder.encode uses the platform default charset and turns a
            // space into "+".
            result = result  + URLEncoder.encode(key) + "=" + URLEncoder.encode(value);
        }

        return result;
    }

    /**
     * Always joins with "?", so url is expected to carry no query of its own; a blank query
     * returns url unchanged.
     */
    public String appendQuery(String url)
    {
        String query = buildQuery();
        if ((query == null) || (query.trim().equalsIgnoreCase(""))) {
            return url;
        }
        String result = url + "?" + query;
        return result;
    }

    /**
     * A later call with the same name replaces the earlier value; empty names or values are stored
     * but skipped by prepareConnection.
     */
    public void addHeader(String name, String value) {
        if (this.headers == null) {
            this.headers =  new HashMap(); 
        }

        this.headers.put(name, value);
    }

    /**
     * Without a live Context the network check is skipped and the request is still attempted;
     * "existreason" is set only when a Context is present.
     */
    public Map get(String url)
    {
        String realurl = appendQuery(url);
        Log.d("TYLib", "request url:" + realurl);
        HashMap result = new HashMap();
        if ((this.contextRef != null) && (this.contextRef.get() != null)) {
            result.put("existreason", 2);

            ConnectivityManager cm = (ConnectivityManager)((Context)this.contextRef.get()).getSystemService("connectivity");   
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if ((ni == null) || (!ni.isAvailable())) {
                putError(result, 204);
                return result;
            }
        }
        // Connection failures, HTTP error statuses (which make getInputStream throw) and read
        // errors all become errcode 105.
        try { HttpURLConnection conn = prepareConnection(realurl);
            conn.setRequestMethod("GET");

            InputStream bs = conn.getInputStream();
            String encode = conn.getHeaderField("Content-Encoding");
            String text = null;
            if ((encode != null) && (encode.equalsIgnoreCase("gzip"))) {
                GZIPInputStream uncompressedStream = new GZIPInputStream(bs);
                
                text = StreamUtils.readStream(uncompressedStream, this.charset);
                uncompressedStream.close();
            }
            else {
                text = StreamUtils.readStream(bs, this.charset);
            }
            bs.close();
            result.put("errcode", 1);
            result.put("content", text);
        }
        catch (IOException e)
        {
            result.put("errcode", 105);
            result.put("existreason", 2);
        }

        return result;
    }
}
