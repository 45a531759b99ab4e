/*
 * Turns the six Roboto weights into Typeface objects through TypefaceLoader, and applies one of
 * them to a TextView based on its robotoStyle XML attribute. Each getter passes a RobotoFont
 * constant to TypefaceLoader.getTypeface, which resolves the asset path and caches the loaded
 * Typeface by that path, so after the first successful load every call for a weight returns the
 * same object. applyStyleAttributes reads the attribute, picks a getter, and hands the result to
 * applyTypeface.
 */
package com.yahoo.android.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Helper methods for applying fonts to {@link TextView} and its subclasses.
 */
public class TextViewFonts {

    /**
     * Like the other five getters, this returns Typeface.DEFAULT instead of throwing when the
     * asset cannot be loaded, so callers should not assume a Roboto face came back.
     */
    public static Typeface getLightTypeface(Context context) {
        return TypefaceLoader.getTypeface(context, TypefaceLoader.RobotoFont.ROBOTO_LIGHT);
    }

    public static Typeface getThinTypeface(Context context) {
        return TypefaceLoader.getTypeface(context, TypefaceLoader.RobotoFont.ROBOTO_THIN);
    }

    public static Typeface getMediumTypeface(Context context) {
        return TypefaceLoader.getTypeface(context, TypefaceLoader.RobotoFont.ROBOTO_MEDIUM);
    }

    public static Typeface getBoldTypeface(Context context) {
        return TypefaceLoader.getTypeface(context, TypefaceLoader.RobotoFont.ROBOTO_BOLD);
    }

    public static Typeface getBlackTypeface(Context context) {
        return TypefaceLoader.getTypeface(context, TypefaceLoader.RobotoFont.ROBOTO_BLACK);
    }

    public static Typeface getRegularTypeface(Context context) {
        return TypefaceLoader.getTypeface(context, TypefaceLoader.RobotoFont.ROBOTO_REGULAR);
    }

    /*package*/
    static void applyStyleAttributes(TextView textView, AttributeSet attrs) {
        // Package-private. A null view is ignored before any attribute lookup or theme access.
        if (textView == null) return;
        Context context = textView.getContext();
        // With defStyleAttr and defStyleRes both 0, the value comes only from the XML attributes
        // and the current theme.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, FontResources.RobotoTextViewStyleable.RobotoTextView, 0, 0);
        try {
            // robotoStyle: 1 light, 2 thin, 3 medium, 4 bold, 5 black, 6 regular
            switch (array.getInteger(FontResources.RobotoTextViewStyleable.RobotoTextView_robotoStyle, 0)) {
                case 1:
                    applyTypeface(textView, getLightTypeface(context));
                    break;
                case 2:
                    applyTypeface(textView, getThinTypeface(context));
                    break;
                case 3:
                    applyTypeface(textView, getMediumTypeface(context));
                    break;
                case 4:
                    applyTypeface(textView, getBoldTypeface(context));
                    break;
                case 5:
                    applyTypeface(textView, getBlackTypeface(context));
                    break;
                case 6:
                    applyTypeface(textView, getRegularTypeface(context));
                    break;
                // A value of 0 (attribute absent) or any number outside 1 to 6 leaves the view's
                // current typeface untouched.
                default:
                    break;
            }
        } finally {
            // Recycling in finally returns the TypedArray even if loading a typeface throws. The
            // array must not be read after this point.
            array.recycle();
        }
    }

    private static void applyTypeface(TextView textView, Typeface typeface) {
        // TypefaceLoader returns Typeface.DEFAULT on every failure path. Treating it as nothing to
        // apply keeps the typeface the view already had, instead of overwriting it with the
        // default.
        if (textView == null || typeface == null || typeface == Typeface.DEFAULT) {
            return;
        }
        textView.setTypeface(typeface);
    }
}
