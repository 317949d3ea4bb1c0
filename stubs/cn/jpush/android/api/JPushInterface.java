// Stand-in for the JPush client: a push service that no registry serves for Android; each call is only logged.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";

    /**
     * This only logs; JPush's own init starts its push service.
     */
    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void stopPush(Context context) {
        Log.i(TAG, "stopPush");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }
}
