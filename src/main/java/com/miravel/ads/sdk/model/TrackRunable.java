/*
 * Sends a GET to each URL in the given list, in order, and logs each result; the caller's list is
 * emptied as URLs are handled.
 */
package com.miravel.ads.sdk.model;

import com.miravel.ads.sdk.utils.MVLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class TrackRunable implements Runnable {
    private ArrayList urls=null;
    public TrackRunable(ArrayList urls){
        this.urls=urls;
    }
    @Override
    public void run() {

        trackUrl();
    }
    // Reports the first tracking url, then recurses over the remaining ones
    private void trackUrl(){
        int urlCount = urls.size();
        HttpURLConnection divViewCon = null;
            try {
                    // An empty list sends nothing; an exception on any URL stops the walk and
                    // leaves that URL and the rest in the list.
                    if (urlCount != 0) {
                        String url = (String) urls.get(0);
                        URL rl = new URL(url);
                        divViewCon = (HttpURLConnection) rl.openConnection();
                        // Only connecting is bounded, to 2000 ms; no read timeout is set here.
                        divViewCon.setConnectTimeout(2000);
                        divViewCon.setUseCaches(false);
                        divViewCon.setRequestMethod("GET");
                        divViewCon.setDoInput(true);
                        int responeCode = divViewCon.getResponseCode();
                        // Only codes 200 through 299 count as success; a 302 or 404 logs a
                        // failure, but that URL is still removed and the next one is tried.
                        if (responeCode < HttpURLConnection.HTTP_MULT_CHOICE && responeCode >= HttpURLConnection.HTTP_OK) {
                            MVLog.d("监测上报:成功:"+rl);
                        } else {
                            MVLog.d("监测上报:失败");
                        }
                        urls.remove(0);
                        if(urls.size()!=0)
                            trackUrl();
                    }
            } catch (Exception ex) {
                MVLog.e("监测上报:错误 Error Code="+ex.getMessage());
            } finally {
                // Disconnected on failure too, so a failed report leaves no connection open.
                if (divViewCon != null)
                    divViewCon.disconnect();
            }

    }
}
