package com.dramevo.internetgratis.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, so that a screen asks the server only then.
 */
public class Internet {
    private final Context context;

    public Internet(Context context) {
        this.context = context;
    }

    public boolean Check() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
