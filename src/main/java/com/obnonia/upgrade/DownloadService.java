/*
 * A bound service. onBind stores the URL and target path from the intent and returns its single
 * DownloadBinder. The caller must call addCallback before start, because every report calls the
 * callback. The binder fetches the file with OkHttp on a new thread and streams it to disk. It
 * posts each progress, finish or failure report through a main-looper Handler, and on success it
 * launches the installer.
 */
package com.obnonia.upgrade;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the APK at the bind intent's "apkUrl" to its "saveFileName", then opens the package installer on it.
 */
public class DownloadService extends Service {

    /**
     * The result of a progress report: none of UpgradeActivity.ICallbackResult's constants.
     */
    private static final String BACK_PROGRESS = "back_progress";

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by onBind and read later on the download thread, so start is only meaningful after the
     * bind has delivered the intent.
     */
    private String apkUrl;
    private String saveFileName;

    @Override
    public IBinder onBind(Intent intent) {
        apkUrl = intent.getStringExtra("apkUrl");
        saveFileName = intent.getStringExtra("saveFileName");
        return binder;
    }

    public class DownloadBinder extends Binder {

        private UpgradeActivity.ICallbackResult callback;
        /**
         * The download thread writes this flag and the binder's caller reads it from another
         * thread, so it is volatile to make the write visible.
         */
        private volatile boolean canceled;

        public void addCallback(UpgradeActivity.ICallbackResult callback) {
            this.callback = callback;
        }

        /**
         * Downloads on a background thread; every report reaches the callback on the main thread.
         */
        public void start() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }

        /**
         * True once the download stopped before it completed.
         */
        public boolean isCanceled() {
            return canceled;
        }

        private void download() {
            Request request = new Request.Builder().url(apkUrl).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // Any status outside 200–299 counts as failure: the callback gets
                // BACK_RESULT_FAILED with progress 0, and no file is opened.
                if (!response.isSuccessful()) {
                    canceled = true;
                    report(0, UpgradeActivity.ICallbackResult.BACK_RESULT_FAILED);
                    return;
                }
                File file = new File(saveFileName);
                ResponseBody body = response.body();
                // contentLength is -1 when the server sends no length. The total > 0 test below
                // then skips every intermediate report, so only 0 and the final 100 arrive.
                long total = body.contentLength();
                long done = 0;
                int progress = 0;
                // Reports 0 before the first byte, so the callback can show the bar as started.
                report(progress, BACK_PROGRESS);
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Reports only when the whole percentage changes. For example, with total
                        // 307200 the first 8192-byte read gives 819200 / 307200 = 2, which differs
                        // from 0, so 2 is reported. Both operands are long, so done * 100 cannot
                        // overflow an int.
                        if (total > 0 && done * 100 / total != progress) {
                            progress = (int) (done * 100 / total);
                            report(progress, BACK_PROGRESS);
                        }
                    }
                }
                // Runs only after the inner try has closed the output stream, so the installer is
                // handed a fully written file.
                report(100, UpgradeActivity.ICallbackResult.BACK_DOWNLOAD_FINISH);
                install(file);
            } catch (IOException e) {
                // An IOException from the call, the body read or the file write ends up here, and
                // is reported as BACK_RESULT_FAILED_NETEX with progress 0.
                canceled = true;
                report(0, UpgradeActivity.ICallbackResult.BACK_RESULT_FAILED_NETEX);
            }
        }

        private void report(final int progress, final String result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.OnBackResult(progress, result);
                }
            });
        }

        private void install(File file) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // The intent is started from a Service context rather than an Activity, so Android
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // DownloadBinder is an inner class, so this is the enclosing service's startActivity.
            startActivity(intent);
        }
    }
}
