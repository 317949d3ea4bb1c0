/*
 * Hosts the React Native component "ObnoNia" and wires push services into the activity lifecycle.
 * On create it initializes JPush; on EMUI devices it then stops JPush, connects to HMS and
 * requests an HMS push token. Pause and resume are forwarded to JPush, and every configuration
 * change, such as a rotation, is rebroadcast as an intent for other components to pick up.
 */
package com.obnonia;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.ReactActivity;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.obnonia.utils.OSUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "ObnoNia";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushInterface.init(this);
        // On EMUI ROMs JPush is initialized and then stopped at once, leaving HMS as the push
        // channel on those devices.
        if (OSUtils.getRomType() == OSUtils.ROM_TYPE.EMUI) {
            JPushInterface.stopPush(this);
            HMSAgent.connect(this,new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Log.i("HMS connect end:", rst + "");
                }
            });
            // The token request is made right after connect is requested, without waiting for
            // onConnect; the connect result code is only logged.
            getToken();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * 监听屏幕旋转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Receivers must register for the action string "onConfigurationChanged"; the new
        // Configuration travels as the Parcelable extra "newConfig".
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getToken() {
        // Only the request's return code is logged here; nothing in this class stores or forwards
        // the token.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                Log.i("get token: end code=", rtnCode + "");
            }
        });
    }

    /**
     * Builds a JSON string from the "id" and "action" query parameters, e.g. "?action=open&id=7"
     * gives {"id":"7","action":"open"}; a missing parameter comes back as null, and JSONObject.put
     * with a null value drops the key, so it is absent from the result.
     */
    private String parseMessage(Uri openUri) {
        JSONObject info = new JSONObject();
        String action = openUri.getQueryParameter("action");
        String id = openUri.getQueryParameter("id");
        try {
            info.put("id", id);
            info.put("action", action);
        } catch (JSONException e) {
            Log.e("JSON", "parse json error");
        }
        return info.toString();
    }
}
