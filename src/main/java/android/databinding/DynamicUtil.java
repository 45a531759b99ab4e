package android.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Resource look-ups of the generated bindings (@color and @drawable in binding expressions). */
public class DynamicUtil {

    /**
     * Both look-ups resolve through the view's context theme, so a themed resource follows that
     * view's theme.
     */
    public static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getResources().getColor(resourceId, view.getContext().getTheme());
    }

    public static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getResources().getDrawable(resourceId, view.getContext().getTheme());
    }
}
