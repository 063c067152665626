/*
 * Looks up two string resources by the ids held in StringIds2, returning an empty string when no
 * Context is given.
 */
package app.bridabex;

import android.content.Context;

public abstract class AppStrings {
    public static String getPrimaryLabel(Context context) {
        return context == null ? "" : context.getString(StringIds2.stringResUpperL);
    }

    public static String getSecondaryLabel(Context context) {
        return context == null ? "" : context.getString(StringIds2.stringResUpperM);
    }
}
