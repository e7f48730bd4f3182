/*
 * Sets up and drives a shared downloader for game packages: init configures TTDownloader once,
 * with logging, dialogs, notifications, toasts, HTTP transport, settings JSON and a download HTTP
 * service. bind2 builds a non-ad AdDownloadModel, stores it in models by id and binds a status
 * listener, and unbind2 and download2 later look that model up by the same id to unbind or start
 * the action. init must run before the other public methods, because getDownloader reads the
 * context that only init sets. HttpService turns SdkFacade GET responses into the connections the
 * downloader reads bytes from.
 */
package com.ss.union.game.sdk.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.SimpleDownloadEventConfig;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.BaseDownloadMonitorListener;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.union.game.sdk.facade.SdkFacade;
import com.ss.union.game.sdk.net.builder.BaseRequest;
import com.ss.union.game.sdk.net.builder.PostRequest;
import com.ss.union.game.sdk.core.net.api.http.model.FileParam;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResult;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;
import com.ss.union.game.sdk.toolkit.utils.ToastHelper;
import com.ss.union.game.sdk.toolkit.utils.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDownloadManager {
    public static String TAG = "GameDownloadManager";

    /**
     * Application context saved by init; stays null until init runs, and getDownloader
     * dereferences it.
     */
    private Context context = null;

    /**
     * Models registered by bind2, keyed by the caller's download id; binding the same id again
     * replaces the earlier model, and nothing here removes entries.
     */
    private Map<Long, DownloadModel> models = new HashMap<>();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile GameDownloadManager sInstance = null;

    /**
     * Set as the extra value on every model that buildDownloadModel creates.
     */
    private static final long EXTRA_VALUE = 100001L;

    /**
     * Kept as a single JSON string; buildSettingsJson stores it as a string value under
     * download_notification_config rather than as a nested object.
     */
    private static final String RESUME_CONFIG_JSON = "{\"min_resume_failed_interval_time\":10000," +
            "\"min_resume_uninstall_interval_time\":10000," +
            "\"max_resume_failed_notification_show_count\":3," +
            "\"max_resume_uninstall_notification_show_count\":3}";

    /**
     * A fresh config is built on each download2 call; its labels come from DownloadEventKeys, and
     * click, completed and no-charge click events are all switched on.
     */
    private SimpleDownloadEventConfig createEventConfig() {
        return new SimpleDownloadEventConfig.Builder()
                .setClickButtonTag("click_button")
                .setClickStartLabel(DownloadEventKeys.CLICK_START)
                .setClickPauseLabel(DownloadEventKeys.CLICK_PAUSE)
                .setClickContinueLabel(DownloadEventKeys.CLICK_CONTINUE)
                .setClickInstallLabel(DownloadEventKeys.CLICK_INSTALL)
                .setOpenLabel(DownloadEventKeys.CLICK_OPEN)
                .setDownloadFailedLabel(DownloadEventKeys.DOWNLOAD_FAILED)
                .setIsEnableClickEvent(true)
                .setIsEnableCompletedEvent(true)
                .setIsEnableNoChargeClickEvent(true)
                .build();
    }

    /**
     * Called from the DownloadSettings.get callback, so a new object is built each time the
     * downloader asks for its settings.
     */
    private JSONObject buildSettingsJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("download_notification_config", RESUME_CONFIG_JSON);
            object.put("hook", 1);
            object.put("check_hijack", 1);
            object.put("need_backup", 1);
            object.put("is_enable_start_install_again", 0);
            object.put("next_install_min_interval", 10000);
        } catch (JSONException e) {
            // On a JSONException the keys put so far are kept and the partly filled object is
            // still returned.
            Logger.log(TAG, "JSONException:" + e.getMessage());
        }
        return object;
    }

    private GameDownloadManager() {
    }

    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static GameDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (GameDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new GameDownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Event label constants; the first seven click and download labels feed createEventConfig.
     */
    public static class DownloadEventKeys {

        public static final String CLICK_START = "click_start";

        /**
         * 点击暂停下载
         */
        public static final String CLICK_PAUSE = "click_pause";

        public static final String CLICK_CONTINUE = "click_continue";

        public static final String CLICK_INSTALL = "click_install";

        public static final String CLICK_OPEN = "click_open";

        public static final String DOWNLOAD_FINISH = "download_finish";
        public static final String DOWNLOAD_FAILED = "download_failed";
        public static final String INSTALL_FINISH = "install_finish";
        public static final String INSTALL_WINDOW_SHOW = "install_window_show";

        public static final String CLICK_ITEM = "click_item";

        public static final String CLICK_DELETE = "click_delete";

        public static final String POSITION = "position";

        public static final String VIDEO_WINDOW = "video_window";

        public static final String DOWNLOAD_NOTIFICATION = "download_notification";

        public static final String REC_ID = "rec_id";
        public static final String NOTICE_ID = "notice_id";
        public static final String REC_PACKAGE_NAME = "rec_package_name";


        /**
         * Filled once in the static block below with eleven labels; POSITION, VIDEO_WINDOW,
         * DOWNLOAD_NOTIFICATION and the three id and package keys are not in it.
         */
        public static final Set<String> CLICK_EVENT_LABELS = new HashSet<>();

        static {
            CLICK_EVENT_LABELS.add(CLICK_START);
            CLICK_EVENT_LABELS.add(CLICK_PAUSE);
            CLICK_EVENT_LABELS.add(CLICK_CONTINUE);
            CLICK_EVENT_LABELS.add(CLICK_INSTALL);
            CLICK_EVENT_LABELS.add(CLICK_OPEN);
            CLICK_EVENT_LABELS.add(DOWNLOAD_FINISH);
            CLICK_EVENT_LABELS.add(DOWNLOAD_FAILED);
            CLICK_EVENT_LABELS.add(INSTALL_FINISH);
            CLICK_EVENT_LABELS.add(INSTALL_WINDOW_SHOW);
            CLICK_EVENT_LABELS.add(CLICK_ITEM);
            CLICK_EVENT_LABELS.add(CLICK_DELETE);
        }
    }

    /**
     * Each call stores the application context, but the downloader is configured only on the first
     * call.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // A non-null global event logger means an earlier call already configured the downloader,
        // so a repeated call returns here after refreshing the stored context.
        if (GlobalInfo.getDownloadEventLogger() != null) return;

        // Every configure setter runs before the chain ends in initDownloader, so the downloader
        // starts with all of them in place; the file provider authority is the host package name
        // plus ".TTSSFileProvider", e.g. com.example.game gives com.example.game.TTSSFileProvider.
        TTDownloader.inst(context).getDownloadConfigure()
                .setEventLogger(new DownloadEventLogger() {
                    @Override
                    public void onEvent(@NonNull DownloadEventModel eventModel) {
                        Logger.log(TAG, "onEvent:"+eventModel.getLabel());
                    }

                    @Override
                    public void onV3Event(@NonNull DownloadEventModel eventModel) {
                        Logger.log(TAG, "onV3Event :"+eventModel.getLabel());
                    }
                })

                .setDownloadUIFactory(new DownloadUIFactory() {

                    @Override
                    public Dialog showAlertDialog(@NonNull DownloadAlertDialogInfo dialogInfo) {
                        return createAlertDialog(dialogInfo);
                    }

                    @Override
                    public Notification buildNotification(@NonNull NotificationCompat.Builder builder) {
                        Notification notification = builder.build();
                        // OR-ing the flag keeps every flag the builder set and adds
                        // FLAG_ONGOING_EVENT, which marks the download notification as ongoing.
                        notification.flags |= Notification.FLAG_ONGOING_EVENT;
                        return notification;
                    }

                    @Override
                    public void showToastWithDuration(int type, @Nullable Context context, @Nullable DownloadModel downloadModel, String message, Drawable icon, int duration) {
                        // Only the message is shown; the type, icon, model and duration arguments
                        // are not used.
                        ToastHelper.getInstance().show(message);
                    }
                })

                .setDownloadNetworkFactory(new DownloadNetworkFactory() {
                    // Requests go through SdkFacade with common params and headers turned off, so
                    // they carry only what the downloader supplies.
                    @Override
                    public void execute(String method, String url, Map<String, Object> header, IHttpCallback callback) {
                        try {
                            // Only "GET" and "POST" are handled; any other method string matches
                            // no case and nothing is sent or reported.
                            switch (method) {
                                case "GET":
                                    // With a null callback no request is made at all, since there
                                    // would be nobody to deliver the result to.
                                    if (callback != null) {
                                        HttpResponse httpResponse = SdkFacade.get(url)
                                                .setCommonParamEnabled(false)
                                                .setCommonHeaderEnabled(false)
                                                .stringResult();
                                        // A successful response hands the body string to
                                        // onResponse; otherwise the response's exception goes to
                                        // onError.
                                        if (httpResponse.isSuccess()) {
                                            callback.onResponse(httpResponse.body);
                                        } else {
                                            callback.onError(httpResponse.exception);
                                        }
                                    }
                                    break;
                                case "POST":
                                    if (callback != null) {
                                        PostRequest request = SdkFacade.post(url).setCommonParamEnabled(false).setCommonHeaderEnabled(false);
                                        // For POST the header map is sent as string parameters
                                        // through putString rather than as HTTP headers; GET
                                        // ignores the map.
                                        if (header != null && header.size() > 0) {
                                            for (Map.Entry<String, Object> entry : header.entrySet()) {
                                                if (entry != null) {
                                                    // A null map value becomes the empty string, and
                                                    // non-null values are sent through toString, e.g.
                                                    // the Integer 5 is sent as "5".
                                                    String value = "";
                                                    if (entry.getValue() != null) {
                                                        value = entry.getValue().toString();
                                                    }
                                                    request.putString(entry.getKey(), value);
                                                }
                                            }
                                        }

                                        HttpResponse httpResponse = request.stringResult();
                                        if (httpResponse.isSuccess()) {
                                            callback.onResponse(httpResponse.body);
                                        } else {
                                            callback.onError(httpResponse.exception);
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            //ignored
                        }
                    }

                    // Any exception thrown while building or sending the request is caught and
                    // dropped, so in that case the callback gets neither onResponse nor onError.
                    @Override
                    public void postBody(String url, byte[] body, String contentType, int timeout, IHttpCallback callback) {
                        try {
                            // The content type string is parsed into a FileParam.ContentType for
                            // the byte body; unlike execute, common params and headers are not
                            // turned off here, and the timeout argument is not used.
                            PostRequest request = SdkFacade.post(url).bytesBody(body, FileParam.ContentType.parse(contentType));
                            HttpResponse httpResponse = request.stringResult();
                            if (httpResponse.isSuccess()) {
                                callback.onResponse(httpResponse.body);
                            } else {
                                callback.onError(httpResponse.exception);
                            }
                        } catch (Throwable throwable) {
                            // ignored
                        }
                    }
                })

                .setActionListener(new DownloadActionListener() {
                    @Override
                    public void onItemClick(@Nullable Context context, @NonNull DownloadModel model, @Nullable DownloadController controller, @Nullable DownloadEventConfig eventConfig) {
                        Logger.log(TAG, "onItemClick");
                    }

                    @Override
                    public void onItemStart(@Nullable Context context, @NonNull DownloadModel model, @Nullable DownloadController controller) {
                        Logger.log(TAG, "onItemStart");
                    }

                    @Override
                    public void onOpenApp(@Nullable Context context, @NonNull DownloadModel model, @Nullable DownloadController controller, @Nullable DownloadEventConfig eventConfig, String url, @NonNull String openAppParams) {
                        Logger.log(TAG, "onOpenApp");
                    }
                })

                .setDownloadMonitorListener(new BaseDownloadMonitorListener() {
                    @Override
                    public void onAppDownloadMonitorSend(DownloadInfo downloadInfo, BaseException baseException, int type) {
                        super.onAppDownloadMonitorSend(downloadInfo, baseException, type);
                    }
                })

                .setDownloadSettings(new DownloadSettings() {
                    @Override
                    public JSONObject get() {
                        return buildSettingsJson();
                    }
                })

                .setAppStatusChangeListener(new AppStatusChangeListener() {

                    // Always reports the app as being in the foreground.
                    @Override
                    public boolean isAppInBackground() {
                        return false;
                    }
                })

                .setDownloadAutoInstallInterceptListener(new DownloadAutoInstallInterceptListener() {
                    // Returns false until setAutoInstallIntercept installs a replacement listener.
                    @Override
                    public boolean installIntercept(boolean b) {
                        return false;
                    }
                })

                .setFileProviderAuthority(context.getPackageName() + ".TTSSFileProvider")
                .setDownloadClearSpaceListener(new DownloadClearSpaceListener() {
                    @Override
                    public void clearStorageSpace() {
                        Logger.log(TAG, "clearStorageSpace 开始清理空间");
                    }
                })
                .initDownloader(new DownloaderBuilder(context)
                        .httpService(new HttpService()));
    }

    /**
     * Builds and shows the dialog the downloader asks for, returning null only when info is null.
     */
    private static Dialog createAlertDialog(DownloadAlertDialogInfo info) {
        if (info == null) return null;
        // A custom view takes priority: the dialog shows only that view, has no title, buttons or
        // icon, and can't be cancelled.
        if (info.mView != null) {
            AlertDialog dialog = new AlertDialog.Builder(info.mContext).create();
            dialog.setView(info.mView);
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        }

        // API 21 and above use the Theme.Dialog.TTDownload style, older versions the Old variant;
        // the id is looked up by name through ResourceHelper.
        int themeId = ResourceHelper.getStyleId(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "Theme.Dialog.TTDownload" : "Theme.Dialog.TTDownloadOld");
        AlertDialog.Builder builder = new AlertDialog.Builder(info.mContext, themeId)
                .setTitle(info.mTitle)
                .setMessage(info.mMessage)
                .setPositiveButton(info.mPositiveBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each button and the cancel path forward to the dialog status listener
                        // only when one is set, so a dialog without a listener just closes.
                        if (info.mDialogStatusChangedListener != null) {
                            info.mDialogStatusChangedListener.onPositiveBtnClick(dialog);
                        }
                    }
                })
                .setNegativeButton(info.mNegativeBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (info.mDialogStatusChangedListener != null) {
                            info.mDialogStatusChangedListener.onNegativeBtnClick(dialog);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (info.mDialogStatusChangedListener != null) {
                            info.mDialogStatusChangedListener.onCancel(dialog);
                        }
                    }
                });

        if (info.mIcon != null) {
            builder.setIcon(info.mIcon);
        }

        AlertDialog dialog = builder.show();
        // Set after show(), and taken from info, so touching outside closes the dialog only when
        // info allows it.
        dialog.setCanceledOnTouchOutside(info.mCancelableOnTouchOutside);

        return dialog;
    }

    /**
     * 构建下载用的 DownloadModel 对象
     */
    private DownloadModel buildDownloadModel(long downloadId,
                                             String downloadUrl,
                                             String packageName,
                                             String appName,
                                             String versionName) {
        // Builds the non-ad model that bind2 registers; the id given here is the same key under
        // which models stores it.
        return new AdDownloadModel.Builder()
                .setId(downloadId)
                .setVersionName(versionName)
                .setDownloadUrl(downloadUrl)
                .setPackageName(packageName)
                .setAppName(appName)
                .setExtraValue(EXTRA_VALUE)
                .setIsAd(false)//标记非广告
                .build();
    }

    /**
     * Replaces the intercept listener set in init: passing true makes installIntercept return
     * false, and passing false makes it return true, whatever flag the downloader passes in.
     */
    public void setAutoInstallIntercept(Context context, final boolean autoInstallIntercept) {
        TTDownloader.inst(context.getApplicationContext())
                .getDownloadConfigure().setDownloadAutoInstallInterceptListener(new DownloadAutoInstallInterceptListener() {
            @Override
            public boolean installIntercept(boolean b) {
                return !autoInstallIntercept;
            }
        });
    }

    /**
     * Registers the model under downloadID before binding, so unbind2 and download2 can find it
     * later by the same id.
     */
    public void bind2(Context context,
                      long downloadID,
                      String downloadUrl,
                      String packageName,
                      String appName,
                      String versionName,
                      DownloadStatusChangeListener downloadStatusChangeListener) {
        Logger.log(TAG, "bind downloadID:" + downloadID + "，downloadUrl：" + downloadUrl + ",packageName :" + packageName + ",appName:" + appName);
        DownloadModel downloadModel = buildDownloadModel(downloadID, downloadUrl, packageName, appName, versionName);
        models.put(downloadID, downloadModel);
        // The (int) cast keeps only the low 32 bits of the id, e.g. 4294967297 is passed to bind
        // as 1, while models still holds the full long.
        getDownloader().bind(context, (int) downloadID, downloadStatusChangeListener, downloadModel);
    }

    /**
     * Unbinds by the stored model's URL; an id never bound returns without doing anything, and the
     * entry stays in models.
     */
    public void unbind2(long downloadId) {
        DownloadModel downloadModel = models.get(downloadId);
        if (downloadModel == null) return;
        getDownloader().unbind(downloadModel.getDownloadUrl(), 0);
    }

    /**
     * Only downloadID and packageName-independent lookups drive the action; gameID, recID,
     * noticeID, position and packageName appear only in the log line.
     */
    public void download2(
            Activity activity,
            long downloadID,
            long gameID,
            long recID,
            long noticeID,
            String position,
            String packageName) {
        Logger.log(TAG, "download()viewToken" + downloadID + ",gameID:" + gameID + ",recID:" + recID + ",noticeID:" + noticeID
                + ",position:" + position + ",packageName:" + packageName);
        final SimpleDownloadEventConfig eventConfig = createEventConfig();

        // An id never passed to bind2 has no model, so the call returns silently and no download
        // starts.
        DownloadModel downloadModel = models.get(downloadID);
        if (downloadModel == null) return;

        // No controller is passed; 2 is the action type passed through to the downloader.
        getDownloader().action(downloadModel.getDownloadUrl(), downloadID, 2, eventConfig, null);
    }

    /**
     * Requires init first, because context is null until then.
     */
    private TTDownloader getDownloader() {
        return TTDownloader.inst(context.getApplicationContext());
    }

    /**
     * Download transport for the downloader: it issues a GET through SdkFacade and wraps the
     * response as an IDownloadHttpConnection.
     */
    private static class HttpService implements IDownloadHttpService {
        @Override
        public IDownloadHttpConnection downloadWithConnection(int id, String url, List<HttpHeader> headers) throws IOException {
            // The current time in milliseconds makes the tag per request, e.g.
            // TAG_DOWNLOAD1700000000000; cancel passes the same tag on.
            String downloadHttpRequestTag="TAG_DOWNLOAD"+ System.currentTimeMillis();
            // Common headers and params are turned off, so only the headers the downloader passes
            // are sent.
            BaseRequest request = SdkFacade.get(url).setTag(downloadHttpRequestTag).setCommonHeaderEnabled(false).setCommonParamEnabled(false);
            if (headers != null && headers.size() > 0) {
                for (HttpHeader httpHeader : headers) {
                    request.addHeader(httpHeader.getName(), httpHeader.getValue());
                }
            }
            HttpResponse<HttpResult, BaseRequest> httpResponse = request.responseResult();
            // A null response is turned into an IOException for the downloader, while a response
            // without a result falls through and returns null.
            if (httpResponse == null) throw new IOException("can't get response");
            final HttpResult httpResult = httpResponse.result;
            if (httpResult != null) {
                final InputStream stream = httpResult.getInputStream();
                // The connection reuses the single stream taken from the result, so every
                // getInputStream call returns that same stream object.
                return new IDownloadHttpConnection() {
                    @Override
                    public InputStream getInputStream() throws IOException {
                        return stream;
                    }

                    @Override
                    public int getResponseCode() throws IOException {
                        return httpResponse.code;
                    }

                    @Override
                    public void cancel() {
                        try {
                            // Passes the request tag to SdkFacade.removeHeader; anything thrown is
                            // swallowed so cancel never throws.
                            SdkFacade.removeHeader(downloadHttpRequestTag);
                        } catch (Throwable ignored) {
                        }
                    }

                    @Override
                    public void end() {
                        try {
                            if (httpResult != null) {
                                // end closes the result, which also ends the stream handed out by
                                // getInputStream; errors on close are ignored.
                                httpResult.close();
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                    @Override
                    public String getResponseHeaderField(String name) {
                        // Header lookups and the response code come straight from the captured
                        // SdkFacade response.
                        return httpResponse.header(name);
                    }
                };
            }
            return null;
        }
    }
}
