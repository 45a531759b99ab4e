package com.yahoo.mobile.android.heartbeat.photos;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.ViewImagePreviewBinding;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Class to display the previews of images, each with a view to allow
 * removal of that image.
 */
public class ImagePreviews extends FlowLayout {

    /**
     * Maximums number of views that we can show inside the container.
     */
    private int capacity = 999;

    /**
     * Listener interface a client should implement to receive updates on image
     * preview view being removed.
     */
    public interface ImagePreviewListener {

        void onPreviewRemoved(View view, Uri fileName);
    }

    /**
     * Constructor.
     */
    public ImagePreviews(Context context) {
        super(context);
    }

    /**
     * Constructor with attrs.
     */
    public ImagePreviews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor with attrs and defStyleAttr.
     */
    public ImagePreviews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Adds one removable preview per URI, stopping at the first null URI or once the child count
     * reaches capacity; later URIs are dropped.
     */
    public void addImages(List<Uri> mediaUris, final ImagePreviewListener imagePreviewListener) {
        if (mediaUris == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (final Uri uri : mediaUris) {
            if (uri == null || getChildCount() >= capacity) {
                return;
            }
            // The preview is inflated without attaching so it is added exactly once by addView.
            final ViewImagePreviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_image_preview, this, false);
            final View preview = binding.getRoot();
            addView(preview);
            binding.setImageUrl(uri.toString());
            // Each remove button takes away its own preview and reports the URI it was built for;
            // the listener may be null.
            binding.removeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    removeView(preview);
                    if (imagePreviewListener != null) {
                        imagePreviewListener.onPreviewRemoved(v, uri);
                    }
                }
            });
        }
    }
}
