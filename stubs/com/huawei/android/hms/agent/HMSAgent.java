// Stand-in for Huawei's HMS agent: Huawei Mobile Services live only on Huawei phones, so every call is answered
// with HMS_NOT_AVAILABLE.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    public static final int HMS_NOT_AVAILABLE = -1;
    private static final String TAG = "HMSAgent";

    public static boolean init(Application app) {
        Log.i(TAG, "init: HMS not available");
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(HMS_NOT_AVAILABLE);
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(HMS_NOT_AVAILABLE);
        }
    }
}
