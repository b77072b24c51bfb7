/*
 * Sends a blocking form POST through the shared App.mOkHttpClient and returns the body text. The
 * call waits for the network, so Android rejects it on the main thread.
 */
package com.garmenex.ChinaPlas.util.network;

import android.content.Context;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.util.LogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkHelper {
    public static final String TAG = "NetworkHelper";
    public static Context mContext;

    /**
     * Returns "" on a non-2xx status or an IOException, so a failure looks the same as an empty
     * body.
     */
    public static String post(String url, FormBody formBody) {
        String strResponse = "";
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = null;
        try {
            response = App.mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                strResponse = response.body().string();
                LogUtil.i(TAG, "Successful");
                return strResponse;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Closing the body in finally releases the connection even when a non-2xx body is
            // never read.
            if (response != null)
                response.body().close();
        }
        return strResponse;
    }
}
