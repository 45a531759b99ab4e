/*
 * Resolves @color and @drawable values for a binding's view through that view's Context, using the
 * theme-aware Resources call where the device's API level has it.
 */
package android.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/** Resource look-ups of the generated bindings (@color and @drawable in binding expressions). */
public class DynamicUtil {

    public static int getColorFromResource(View view, int resourceId) {
        // getColor(int, Theme) exists from API 23; older devices use the form without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return view.getContext().getResources().getColor(resourceId, view.getContext().getTheme());
        }
        return view.getContext().getResources().getColor(resourceId);
    }

    public static Drawable getDrawableFromResource(View view, int resourceId) {
        // getDrawable(int, Theme) exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return view.getContext().getResources().getDrawable(resourceId, view.getContext().getTheme());
        }
        return view.getContext().getResources().getDrawable(resourceId);
    }
}
