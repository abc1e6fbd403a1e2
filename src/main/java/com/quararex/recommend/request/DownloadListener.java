/*
 * Callbacks from HttpRequester.download: onUrl, onTotalLength, onStart, repeated onProgress, then
 * onComplete; onError reports failures and onResume a 416 reply.
 */
package com.quararex.recommend.request;

public interface DownloadListener {
    
    public void onError(int errorCode);

    public void onTotalLength(long total);
    
    public void onResume(long sofarSize, String path);

    public void onUrl(String url);
    
    public void onStart(long startPosition);

    public void onComplete(String path);

    public void onProgress(long sofarSize);

}
