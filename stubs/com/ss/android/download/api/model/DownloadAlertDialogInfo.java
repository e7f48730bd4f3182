package com.ss.android.download.api.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Replacement (stubs/) for the download library's description of an alert dialog that the UI
 * factory shows: its text, buttons, and the listener that hears which one was chosen.
 */
public class DownloadAlertDialogInfo {
    public Context mContext;
    public String mTitle;
    public String mMessage;
    public String mPositiveBtnText;
    public String mNegativeBtnText;
    public Drawable mIcon;
    /** A custom view; when set, the factory shows it in place of text and buttons. */
    public View mView;
    public boolean mCancelableOnTouchOutside;
    public OnDialogStatusChangedListener mDialogStatusChangedListener;

    public interface OnDialogStatusChangedListener {
        void onPositiveBtnClick(DialogInterface dialog);

        void onNegativeBtnClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
