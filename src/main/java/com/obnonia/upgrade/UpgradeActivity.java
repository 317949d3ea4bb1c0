/*
 * Runs an APK download behind a progress notification. onCreate posts an ongoing notification,
 * binds DownloadService with the URL and a target file under external storage, then finishes, so
 * the notification is the only visible UI. On connection the activity registers its callback and
 * starts the download. The callback then updates the progress bar, switches to a retry
 * notification on failure, or marks completion, reusing the builder and manager that must be
 * created before binding.
 */
package com.obnonia.upgrade;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.obnonia.R;

public class UpgradeActivity extends Activity {

    /**
     * One id for every post, so each update replaces the same notification instead of adding a new
     * one.
     */
    private static final int NOTIFICATION_ID = 7;
    public static final String SAVE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    protected boolean isBind;

    protected DownloadService.DownloadBinder binder;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    protected ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBind = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            isBind = true;
            binder.addCallback(callback);
            binder.start();
        }
    };

    protected ICallbackResult callback = new ICallbackResult() {

        @Override
        public void OnBackResult(Integer progress, String result) {
            // BACK_RESULT_FINISH, BACK_RESULT_FAILED and BACK_RESULT_FAILED_NETEX all go to
            // failed(), which turns the notification into a tappable retry.
            if (ICallbackResult.BACK_RESULT_FINISH.equals(result)) {
                failed();
            } else if (ICallbackResult.BACK_RESULT_FAILED.equals(result)) {
                failed();
            } else if (ICallbackResult.BACK_RESULT_FAILED_NETEX.equals(result)) {
                failed();
            } else if (ICallbackResult.BACK_DOWNLOAD_FINISH.equals(result)) {
                finish();

                builder.setContentTitle("下载完成")
                        .setOngoing(false)
                        .setContentIntent(getRetryIntent(Notification.FLAG_AUTO_CANCEL))
                        .setAutoCancel(true);

                notificationManager.notify(NOTIFICATION_ID,builder.build());
                notificationManager.cancel(NOTIFICATION_ID);
            } else {
                // Any other result is treated as progress on a 0 to 100 scale, e.g. 42 gives a bar
                // at 42 and info text 42%; progress is unboxed here, so it must not be null.
                builder.setProgress(100,progress,false);
                builder.setContentInfo(progress+"%");
                notificationManager.notify(NOTIFICATION_ID,builder.build());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createNotification();

        // The APK is named after the version extra, e.g. version 1.2.0 saves to
        // SAVE_PATH/1.2.0.apk; a missing extra yields null.apk.
        String saveFileName = SAVE_PATH + "/" + getIntent().getStringExtra("version") + ".apk";

        Intent it = new Intent(this, DownloadService.class);
        it.putExtra("apkUrl", getIntent().getStringExtra("download_url"));
        it.putExtra("saveFileName", saveFileName);
        // BIND_AUTO_CREATE creates the service if needed; the bind result is kept so onDestroy
        // unbinds only a connection that was made.
        isBind = bindService(it, conn, Service.BIND_AUTO_CREATE);

        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopService is called only when the binder exists and reports the download as canceled.
        if (isBind) {
            unbindService(conn);
        }
        // 取消下载
        if (binder != null && binder.isCanceled()) {
            Intent it = new Intent(this, DownloadService.class);
            stopService(it);
        }
    }

    private void failed(){
        finish();
        builder.setContentText("重试")
                .setContentTitle("下载失败")
                .setOngoing(false)
                .setContentIntent(getRetryIntent(Notification.FLAG_AUTO_CANCEL))
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID,builder.build());
    }

    private void createNotification(){
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(this);
        // From Lollipop the system draws the small icon from its alpha channel, so a white icon is
        // used there and the full-colour one on older versions.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            builder.setSmallIcon(R.mipmap.icon_white);
        else
            builder.setSmallIcon(R.mipmap.icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.icon))
                .setTicker("showProgressBar")
                .setContentInfo("0%")
                .setOngoing(true)
                .setContentTitle("正在下载")
                .setProgress(100,0,false);

        notificationManager.notify(NOTIFICATION_ID,builder.build());
    }

    private PendingIntent getRetryIntent(int flags){
        // Carries the same URL and version, so tapping the notification relaunches this activity
        // and restarts the download; NEW_TASK is needed because it is launched from the
        // notification, not an activity.
        Intent intent = new Intent(this, UpgradeActivity.class);
        intent.putExtra("download_url", getIntent().getStringExtra("download_url"));
        intent.putExtra("version", getIntent().getStringExtra("version"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return PendingIntent.getActivity(this, 1, intent, flags);
    }

    /**
     * Result strings the download service passes to OnBackResult with a progress value; any other
     * string is handled as a progress update.
     */
    public interface ICallbackResult {
        String BACK_RESULT_FINISH = "back_result_finish";
        String BACK_RESULT_FAILED = "back_result_failed";
        String BACK_RESULT_FAILED_NETEX = "back_result_failed_net_exception";
        String BACK_DOWNLOAD_FINISH = "back_download_finish";
        void OnBackResult(Integer progress, String result);
    }
}
