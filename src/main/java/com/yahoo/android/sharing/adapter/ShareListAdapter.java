/*
 * Binds each share provider to a row view showing its target's icon and label. A recycled
 * convertView is reused as is; otherwise ArrayAdapter inflates the layout. Visibility is set
 * explicitly on both paths, so a reused row that once showed an icon hides it for a target that
 * has none.
 */
package com.yahoo.android.sharing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.sharing.ShareTarget;
import com.yahoo.android.sharing.SharingResources;
import com.yahoo.android.sharing.provider.AppShareProvider;

import java.util.List;

public class ShareListAdapter extends ArrayAdapter<AppShareProvider> {
    public ShareListAdapter(Context context,
                            int resource,
                            int textViewResourceId,
                            List<AppShareProvider> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = (convertView != null)
                ? convertView
                : super.getView(position, convertView, parent);

        // The target is read on every bind, so logos and labels fetched after the list was built
        // appear on the next redraw.
        ShareTarget target = getItem(position).getTarget();
        Drawable image = target.getIcon();
        String name = target.getLabel();
        ImageView logoImage = (ImageView) view.findViewById(SharingResources.IdRes.shareItemImage);
        if (image != null) {
            logoImage.setImageDrawable(image);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not
            // a logo exists.
            logoImage.setVisibility(View.INVISIBLE);
        }
        ((TextView) view.findViewById(SharingResources.IdRes.shareItemName)).setText(name);

        return view;
    }
}
