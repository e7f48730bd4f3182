package com.ss.android.downloadlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.addownload.DownloadConfigure;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement (stubs/) for the download library's downloader: an action on a bound id downloads
 * its package through the registered IDownloadHttpService into files/downloads/ of the binding's
 * context and installs it, or offers a package already downloaded for install. Listeners and
 * hooks hear on the main thread.
 */
public class TTDownloader {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final String CHANNEL_ID = "tt_download";
    private static final int TOAST_TYPE_DOWNLOAD_FAILED = 1;
    private static final TTDownloader INSTANCE = new TTDownloader();

    private final DownloadConfigure configure = new DownloadConfigure();
    private final Map<Integer, Binding> bindings = new ConcurrentHashMap<>();
    private final Set<Integer> running = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    private final Map<Integer, Long> lastInstallTimes = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TTDownloader() {
    }

    /** One per process; each binding's own context serves its download. */
    public static TTDownloader inst(Context context) {
        return INSTANCE;
    }

    public DownloadConfigure getDownloadConfigure() {
        return configure;
    }

    /** A later bind under the same id replaces the earlier one. */
    public void bind(Context context, int id, DownloadStatusChangeListener listener, DownloadModel model) {
        bindings.put(id, new Binding(context, listener, model));
    }

    /** Every listener bound to the url stops hearing (hashCode 0: all of them, as callers pass). */
    public void unbind(String url, int hashCode) {
        for (Binding binding : bindings.values()) {
            if (binding.model.getDownloadUrl().equals(url)) {
                binding.listener = null;
            }
        }
    }

    /**
     * A click on a bound download, of any actionType: a package already downloaded is offered for
     * install, a running download goes on, any other starts. An unbound id does nothing.
     */
    public void action(final String url, long id, int actionType, final DownloadEventConfig eventConfig,
                       DownloadController controller) {
        final Binding binding = bindings.get((int) id);
        if (binding == null) return;
        DownloadActionListener actionListener = GlobalInfo.actionListener;
        actionListener.onItemClick(binding.context, binding.model, controller, eventConfig);
        File apk = apkFile(binding);
        if (apk.exists()) {
            askInstall(binding, apk, eventConfig);
            return;
        }
        if (!running.add((int) id)) return;
        if (eventConfig.isEnableClickEvent()) {
            logEvent(eventConfig, eventConfig.getClickStartLabel());
        }
        actionListener.onItemStart(binding.context, binding.model, controller);
        DownloadStatusChangeListener listener = binding.listener;
        if (listener != null) listener.onDownloadStart(binding.model);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(binding, url, eventConfig);
            }
        });
    }

    private void download(final Binding binding, String url, final DownloadEventConfig eventConfig) {
        final int id = (int) binding.model.getId();
        final File apk = apkFile(binding);
        File part = new File(apk.getPath() + ".part");
        final DownloadInfo info = new DownloadInfo(id, apk.getPath());
        IDownloadHttpConnection connection = null;
        try {
            connection = GlobalInfo.httpService.downloadWithConnection(id, url, new ArrayList<HttpHeader>());
            if (connection == null) throw new BaseException(0, "no response from " + url);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new BaseException(code, "HTTP " + code + " from " + url);
            String length = connection.getResponseHeaderField("Content-Length");
            if (length != null) info.setTotalBytes(Long.parseLong(length));
            apk.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int shown = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.setCurBytes(info.getCurBytes() + n);
                    final int percent = info.getTotalBytes() > 0 ? (int) (info.getCurBytes() * 100 / info.getTotalBytes()) : -1;
                    if (percent != shown) {
                        shown = percent;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(binding, info, percent);
                            }
                        });
                    }
                }
            }
            if (!part.renameTo(apk)) throw new BaseException(0, "cannot write " + apk);
            onMain(new Runnable() {
                @Override
                public void run() {
                    finished(binding, info, apk);
                }
            });
        } catch (Exception e) {
            part.delete();
            final BaseException failure = e instanceof BaseException ? (BaseException) e : new BaseException(0, e.toString());
            onMain(new Runnable() {
                @Override
                public void run() {
                    failed(binding, info, failure, eventConfig);
                }
            });
        } finally {
            if (connection != null) connection.end();
            running.remove(id);
        }
    }

    private void showProgress(Binding binding, DownloadInfo info, int percent) {
        NotificationManager manager = notificationManager(binding.context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(binding.context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(binding.model.getAppName())
                .setOnlyAlertOnce(true)
                .setProgress(100, Math.max(percent, 0), percent < 0);
        manager.notify(info.getId(), GlobalInfo.uiFactory.buildNotification(builder));
        DownloadStatusChangeListener listener = binding.listener;
        if (listener != null) listener.onDownloadActive(info, percent);
    }

    private void finished(Binding binding, DownloadInfo info, File apk) {
        notificationManager(binding.context).cancel(info.getId());
        DownloadStatusChangeListener listener = binding.listener;
        if (listener != null) listener.onDownloadFinished(info);
        boolean inBackground = GlobalInfo.appStatusChangeListener.isAppInBackground();
        if (!GlobalInfo.autoInstallInterceptListener.installIntercept(inBackground)) {
            install(binding, apk);
        }
    }

    private void failed(Binding binding, DownloadInfo info, BaseException failure, DownloadEventConfig eventConfig) {
        notificationManager(binding.context).cancel(info.getId());
        logEvent(eventConfig, eventConfig.getDownloadFailedLabel());
        GlobalInfo.monitorListener.onAppDownloadMonitorSend(info, failure,
                BaseDownloadMonitorListener.TYPE_DOWNLOAD_FAILED);
        GlobalInfo.uiFactory.showToastWithDuration(TOAST_TYPE_DOWNLOAD_FAILED, binding.context,
                binding.model, binding.model.getAppName() + " 下载失败", null, Toast.LENGTH_SHORT);
        DownloadStatusChangeListener listener = binding.listener;
        if (listener != null) listener.onDownloadFailed(info, failure);
    }

    /** Positive installs the package (a click event with the install label); negative does nothing. */
    private void askInstall(final Binding binding, final File apk, final DownloadEventConfig eventConfig) {
        DownloadAlertDialogInfo info = new DownloadAlertDialogInfo();
        info.mContext = binding.context;
        info.mTitle = binding.model.getAppName();
        info.mMessage = "安装包已下载完成，是否立即安装？";
        info.mPositiveBtnText = "立即安装";
        info.mNegativeBtnText = "取消";
        info.mCancelableOnTouchOutside = true;
        info.mDialogStatusChangedListener = new DownloadAlertDialogInfo.OnDialogStatusChangedListener() {
            @Override
            public void onPositiveBtnClick(DialogInterface dialog) {
                if (eventConfig.isEnableClickEvent()) {
                    logEvent(eventConfig, eventConfig.getClickInstallLabel());
                }
                install(binding, apk);
            }

            @Override
            public void onNegativeBtnClick(DialogInterface dialog) {
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };
        GlobalInfo.uiFactory.showAlertDialog(info);
    }

    /** Unless this download's last install began within the settings' next_install_min_interval. */
    private void install(Binding binding, File apk) {
        int id = (int) binding.model.getId();
        long now = System.currentTimeMillis();
        Long last = lastInstallTimes.get(id);
        long minInterval = GlobalInfo.settings.get().optLong("next_install_min_interval");
        if (last != null && now - last < minInterval) return;
        lastInstallTimes.put(id, now);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(binding.context, GlobalInfo.fileProviderAuthority, apk), APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        binding.context.startActivity(intent);
    }

    private static void logEvent(DownloadEventConfig eventConfig, String label) {
        GlobalInfo.eventLogger.onEvent(new DownloadEventModel(eventConfig.getClickButtonTag(), label));
    }

    private static File apkFile(Binding binding) {
        return new File(new File(binding.context.getFilesDir(), "downloads"), binding.model.getPackageName() + ".apk");
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Binding {
        final Context context;
        final DownloadModel model;
        volatile DownloadStatusChangeListener listener;

        Binding(Context context, DownloadStatusChangeListener listener, DownloadModel model) {
            this.context = context;
            this.listener = listener;
            this.model = model;
        }
    }
}
