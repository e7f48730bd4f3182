/*
 * Looks resources up by name and type with the app context's Resources.getIdentifier, in that
 * context's package; getString chains the string lookup into the text itself.
 */
package com.ss.union.game.sdk.toolkit.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the host app's package.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static String getString(String name) {
        return AppContextHolder.get().getString(getStringId(name));
    }

    private static int getIdentifier(String name, String type) {
        Context context = AppContextHolder.get();
        // getIdentifier returns 0 when no resource matches, so the id getters give 0 for an
        // unknown name and getString then throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
