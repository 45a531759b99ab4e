/*
 * Adapts share providers to item views for a grid or list of targets, filling each row from the
 * provider's target. A reused convertView is refilled; otherwise ArrayAdapter inflates the layout
 * resource. The icon is shown when present and made INVISIBLE when absent, which keeps its space
 * so labels stay aligned. Visibility is set in both branches because recycled views may carry the
 * state of an earlier row.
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

public class ShareItemAdapter extends ArrayAdapter<AppShareProvider> {
    public ShareItemAdapter(Context context, int resource, int textViewResourceId, List<AppShareProvider> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ShareTarget target;
        Drawable image;
        String name;
        if (convertView != null) {
            view = convertView;
        } else {
            view = super.getView(position, convertView, parent);
        }
        // Reads from the target rather than the provider, so icons and labels set on the target
        // after the providers were built, such as fetched logos, are shown.
        target = getItem(position).getTarget();
        image = target.getIcon();
        name = target.getLabel();
        ImageView logoImage = (ImageView) view.findViewById(SharingResources.IdRes.shareItemImage);
        if (image != null) {
            logoImage.setImageDrawable(image);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.INVISIBLE);
        }
        ((TextView) view.findViewById(SharingResources.IdRes.shareItemName)).setText(name);

        return view;
    }
}
