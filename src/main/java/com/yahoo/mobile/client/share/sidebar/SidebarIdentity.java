/*
 * A sidebar menu item for an identity that adds a subtitle and a signed-in flag to the base item,
 * and can save and restore itself through a Bundle. writeToBundle stores the icon resource, name,
 * subtitle and flag under fixed keys, plus a bitmap copy of the icon drawable when one is set.
 * readFromBundle reads the same keys back and rebuilds the icon as a BitmapDrawable, so key names
 * must stay matched between the two.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * Sidebar menu item showing an identity: icon, title, subtitle and signed-in state.
 *
 */
public class SidebarIdentity extends SidebarMenuItem {

    private String subtitle;
    private boolean signedIn;

    public SidebarIdentity(SidebarMenu menu) {
        super(menu);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean hasSubtitle() {
        return !StringUtils.isEmpty(subtitle);
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public int getMoveTarget(int x, int y) {
        // Gives -1 for every x and y.
        return -1;
    }

    void writeToBundle(Bundle outState) {
        outState.putInt("identity_icon_res", iconResId);
        outState.putString("identity_title", getName());
        outState.putString("identity_subtitle", subtitle);
        outState.putBoolean("identity_signed_in", signedIn);
        if (icon != null) {
            writeIconDrawable(outState);
        }
    }

    void writeIconDrawable(Bundle outState) {
        outState.putParcelable("identity_icon_drawable", toBitmap(icon));
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is painted onto a new bitmap
     * at its intrinsic size; for example, an intrinsic size of -1 by 24 yields a 1 by 24 bitmap.
     */
    Bitmap toBitmap(Drawable d) {
        Bitmap bitmap;
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            // A drawable without a positive intrinsic width or height is drawn at a size of at
            // least one pixel, since Bitmap.createBitmap rejects zero or negative sizes.
            bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d
                    .getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds are set to cover the whole canvas before drawing, so the drawable fills
            // the new bitmap instead of using whatever bounds it held before.
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        }
        return bitmap;
    }

    void readFromBundle(Bundle state) {
        iconResId = state.getInt("identity_icon_res");
        setName(state.getString("identity_title"));
        subtitle = state.getString("identity_subtitle");

        // the signed-in key may be missing from the saved state
        if (state.containsKey("identity_signed_in")) {
            // If the key is absent, signedIn keeps its current value instead of being reset.
            signedIn = state.getBoolean("identity_signed_in");
        }

        if (state.containsKey("identity_icon_drawable")) {

            // The drawable is present only when writeToBundle had a non-null icon. Without it, the
            // icon field is left as it was.
            readIconDrawable(state);
        }
    }

    private void readIconDrawable(Bundle state) {
        Bitmap bitmap = (Bitmap) state.getParcelable("identity_icon_drawable");
        icon = new BitmapDrawable(bitmap);
    }
}
