package com.yahoo.mobile.client.share.search.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Utility class that abstracts setting theme colors for a given {@link View}.
 * 
 */
public class ColorUtils
{
    public static final String TAG = "ColorUtils";

    /**
     * Alpha value on a 0 to 255 scale: 166 / 255 is about 0.65, giving 65% opacity.
     */
    public static final int DEFAULT_TRANSPARENCY = 166; // 65%
    public static final float SATURATION = 0.9f;
    public static final float BRIGHTNESS = 1f;
    /**
     * Holds one colour set: the solid colour for the normal state and text, and the alpha colour
     * for the pressed state.
     */
    public static class ThemeColor
    {
        public int alphaColor;
        public int solidColor;
        /** Not used for Buttons */
        public int backgroundColor;

        /**
         * Leaves backgroundColor at 0.
         */
        public ThemeColor(int clearColor, int solidColor)
        {
            super();
            this.alphaColor = clearColor;
            this.solidColor = solidColor;
        }

        public ThemeColor(int clearColor, int solidColor, int backgroundColor)
        {
            super();
            this.alphaColor = clearColor;
            this.solidColor = solidColor;
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * Utility method to set theme colors for a {@link View}. Buttons get the
     * solid color for their normal state and the alpha color for their pressed
     * state; text views get the solid color as text color.
     * 
     * @param themeColor
     *            - color to set for the specified View
     * @param arrParams
     *            - The views on which to set the colors.
     */
    public static void setViewThemeColor(ThemeColor themeColor, View ... arrParams)
    {
        if (themeColor != null)
        {
            int clearColor = themeColor.alphaColor;
            int solidColor = themeColor.solidColor;
    
            for (View view : arrParams)
            {
                if (view == null)
                {
                    Log.e(TAG, "ERROR: Cannot set theme color (view is NULL)");
                }
                else if (view instanceof Button)
                {
                    // Assumes every Button has a StateListDrawable background whose first state is
                    // normal and second is pressed, each a GradientDrawable; any other background
                    // throws a ClassCastException.
                    StateListDrawable drawableContainer = (StateListDrawable) ((Button) view).getBackground();
                    // Normal state
                    drawableContainer.selectDrawable(0); // Button's normal state
                    // mutate() keeps this colour change on this button only, instead of changing
                    // the drawable state that other views share.
                    Drawable drawable = drawableContainer.getCurrent().mutate();
                    ((GradientDrawable) drawable).setColor(solidColor);
                    // Pressed state
                    drawableContainer.selectDrawable(1); // Button's pressed state
                    drawable = drawableContainer.getCurrent().mutate();
                    ((GradientDrawable) drawable).setColor(clearColor);
                    // Show the child that matches the button's current state again
                    drawableContainer.selectDrawable(view.isPressed() ? 1 : 0);
                }
                else if (view instanceof TextView)
                {
                    ((TextView) view).setTextColor(solidColor);
                }
            }
        }
    }
}
