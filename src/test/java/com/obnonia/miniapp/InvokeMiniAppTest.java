/*
 * Drives InvokeMiniAppModule from both sides. WeChat's answer is delivered by launching
 * WXEntryActivity with the extras the SDK reads, and startMiniApp is called as JavaScript would
 * call it. Only a mini-program launch answer should appear as the logged emit of MiniAppCallbak.
 * startMiniApp's outcome depends on whether the React context has a current activity.
 */
package com.obnonia.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.obnonia.RunningApp;
import com.obnonia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InvokeMiniAppTest extends RunningApp {

    /** WeChat answers by starting WXEntryActivity with the answer and its own signature. */
    private static void answer(BaseResp resp) {
        Bundle extras = new Bundle();
        // Writes the response's fields into the extras, where handleIntent reads them back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx0";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", 0x27000D00);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", a.a(content, 0x27000D00, "com.tencent.mm"));
        // create alone runs WXEntryActivity.onCreate, which hands the intent over and finishes.
        Robolectric.buildActivity(WXEntryActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras))
                .create();
    }

    @Test
    public void launchAnswerIsEmittedAsMiniAppCallbak() {
        start();
        // A SendAuth answer is not a mini-program launch, so nothing is emitted.
        answer(new SendAuth.Resp());
        assertFalse(logged("ReactNative", "MiniAppCallbak"));

        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = 0;
        resp.errStr = "ok";
        answer(resp);
        // The emitted map carries the response's errCode and errStr as set above.
        assertTrue(logged("ReactNative", "emit [MiniAppCallbak, {errCode=0, errStr=ok}]"));
    }

    @Test
    public void startAnswersWhatWeChatTookOrRejectsWithoutActivity() throws Exception {
        InvokeMiniAppModule module = start().getNativeModule(InvokeMiniAppModule.class);
        Answer answer = new Answer();
        module.startMiniApp(Arguments.createMap(), answer);
        // With MainActivity current, the call resolves with a boolean, which Answer records as the
        // text "false" here.
        assertEquals("false", answer.get());
        // The stub's onDestroy clears the current activity. The second call therefore rejects, and
        // the reused Answer returns it as the next value.
        mainActivity.pause().stop().destroy();
        module.startMiniApp(Arguments.createMap(), answer);
        assertEquals("reject:E_ACTIVITY_DOES_NOT_EXIST", answer.get());
    }
}
