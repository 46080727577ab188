/*
 * Static shortcuts that set an Activity's content view from a layout id, or inflate a layout
 * through the Context's LayoutInflater.
 */
package common.view.layout.inflate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets and inflates layouts from their resource id.
 */
public final class LayoutInflaterUtils {

    private LayoutInflaterUtils() {
    }

    public static void setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        // With a non-null parent, the layout is attached to it and the parent is returned; with
        // null, the new root view is returned.
        return LayoutInflater.from(context).inflate(layoutId, parent);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }
}
