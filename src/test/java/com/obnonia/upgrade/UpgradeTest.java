/*
 * Follows an upgrade from UpgradeModule.download through UpgradeActivity and DownloadService. The
 * module starts the activity, the test builds it from the recorded intent, and the service
 * downloads from a MockWebServer on its own thread. Each test polls while idling the main looper
 * so posted reports run. It reads results from notification 7, the started activities and the
 * saved file. The cases are a success, a 404, an activity destroyed right after creation, and a
 * call with no current activity.
 */
package com.obnonia.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.obnonia.RunningApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class UpgradeTest extends RunningApp {

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Shared by every test in the instance. download fills it, while the no-activity test passes
     * it empty.
     */
    private final WritableMap upgrade = Arguments.createMap();

    /** JavaScript asks for the upgrade; Android starts UpgradeActivity. */
    private ActivityController<UpgradeActivity> download(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        upgrade.putString("download_url", server.url("/app.apk").toString());
        upgrade.putString("version", "2.0");
        Answer answer = new Answer();
        start().getNativeModule(UpgradeModule.class).download(upgrade, answer);
        // The module resolves with null, which Answer records as "null".
        assertEquals("null", answer.get());
        // Robolectric records the activity the module started but does not launch it. Building it
        // from that intent runs UpgradeActivity.onCreate.
        return Robolectric.buildActivity(UpgradeActivity.class, shadowOf(app).getNextStartedActivity()).create();
    }

    @Test
    public void downloadShowsProgressAndOpensTheInstaller() throws Exception {
        // A fixed seed gives the same 300 KiB on every run.
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        // Throttling sends about ten 32 KiB chunks, 40 ms apart. The download therefore spans
        // several polls and shows some percentage between 0 and 100.
        download(new MockResponse().setBody(new Buffer().write(apk)).throttleBody(32 * 1024, 40, TimeUnit.MILLISECONDS));
        assertEquals("软件下载中...稍后根据提示更新即可", ShadowToast.getTextOfLatestToast());

        boolean sawProgress = false;
        Intent installer = null;
        // Polls up to 500 times, 10 ms apart, about five seconds. Each idle runs the reports
        // posted so far, and the loop ends once the installer intent appears.
        for (int i = 0; i < 500 && installer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Notification progress = notifications.getNotification(7);
            // A missing notification counts as 0 percent.
            int percent = progress == null ? 0 : progress.extras.getInt(Notification.EXTRA_PROGRESS);
            // Only a strictly intermediate value proves progress was shown; 0 and 100 come from
            // the start and finish reports.
            sawProgress |= percent > 0 && percent < 100;
            installer = shadowOf(app).getNextStartedActivity();
        }
        // The APK is saved under SAVE_PATH, named after the version: "2.0" gives 2.0.apk.
        File saved = new File(UpgradeActivity.SAVE_PATH, "2.0.apk");
        assertTrue(sawProgress);
        // The progress notification is gone once the download has finished.
        assertEquals(0, notifications.size());
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("file://" + saved, installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        server.shutdown();
    }

    @Test
    public void failedDownloadOffersARetry() throws Exception {
        // A 404 is not successful, so the service reports failure before writing anything.
        download(new MockResponse().setResponseCode(404));
        Notification failed = null;
        for (int i = 0; i < 500 && failed == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Notification shown = notifications.getNotification(7);
            // Waits for notification 7 to carry the failure title. Earlier versions of it may
            // still be the progress bar.
            failed = shown != null && "下载失败".equals(shown.extras.getString(Notification.EXTRA_TITLE)) ? shown : null;
        }
        assertEquals("重试", failed.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the failure notification reopens UpgradeActivity with the same URL and version,
        // so the download can be retried.
        Intent retry = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(UpgradeActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(server.url("/app.apk").toString(), retry.getStringExtra("download_url"));
        assertEquals("2.0", retry.getStringExtra("version"));
        server.shutdown();
    }

    @Test
    public void upgradeActivityFinishedBeforeTheBindUnbindsIt() throws Exception {
        // Destroys the activity right after create, without idling the main looper. The test
        // expects its service connection to be recorded as unbound exactly once.
        download(new MockResponse()).destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        server.shutdown();
    }

    @Test
    public void downloadWithoutActivityIsRejected() throws Exception {
        UpgradeModule module = start().getNativeModule(UpgradeModule.class);
        // Destroying MainActivity clears the current activity, so download rejects with
        // E_ACTIVITY_DOES_NOT_EXIST.
        mainActivity.pause().stop().destroy();
        Answer answer = new Answer();
        module.download(upgrade, answer);
        assertEquals("reject:E_ACTIVITY_DOES_NOT_EXIST", answer.get());
    }
}
