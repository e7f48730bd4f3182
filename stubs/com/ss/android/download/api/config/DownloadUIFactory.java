package com.ss.android.download.api.config;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;

/**
 * Replacement (stubs/) for the download library's UI hook: the dialog that offers a downloaded
 * package for install, the notification shown while downloading, and the toast of a failure.
 */
public interface DownloadUIFactory {
    Dialog showAlertDialog(DownloadAlertDialogInfo dialogInfo);

    Notification buildNotification(NotificationCompat.Builder builder);

    void showToastWithDuration(int type, Context context, DownloadModel downloadModel, String message, Drawable icon,
                               int duration);
}
