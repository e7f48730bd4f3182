package com.ss.union.game.sdk.core.base.init.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;

/**
 * Declared in the SDK's manifest, so Android creates it when the app starts, before any activity:
 * the SDK starts with the app. It serves no content.
 */
public class SdkInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Held first, so code reached from startInit can get the context through AppContextHolder.
        AppContextHolder.init(getContext());
        InitManager.startInit(getContext());
        // True tells Android the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Serves nothing: queries give null and writes report 0 rows changed.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
