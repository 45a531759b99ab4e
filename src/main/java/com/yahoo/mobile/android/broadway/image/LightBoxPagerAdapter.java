/*
 * Builds one page per ImageInfo, each with a thumbnail, a full image and title and source text.
 * Both images are TouchImageViews. Each page loads the thumbnail URL and the full URL through the
 * Universal Image Loader singleton. The thumbnail is shown with a fade-in only if that position's
 * full image has not yet arrived. When the full image arrives, it is flagged in fullImageLoaded
 * and cross-faded over the thumbnail, and the thumbnail's bitmap is then cleared. Single taps on
 * either image go to the TapListener. onVisibilityChanged sets the flag that hides text on pages
 * created afterwards.
 */
package com.yahoo.mobile.android.broadway.image;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.contracts.FlagListener;
import com.yahoo.mobile.android.broadway.model.ImageInfo;
import com.yahoo.mobile.android.broadway.util.AnimationUtils;
import com.yahoo.mobile.android.broadway.util.ClickableSpanTouchListener;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.mobile.android.broadway.util.ViewBackgroundUtils;
import com.yahoo.mobile.android.broadway.views.TouchImageView;

import java.util.List;

public class LightBoxPagerAdapter extends PagerAdapter implements FlagListener {

    private List<ImageInfo> items;
    private ImageLoader imageLoader;
    /**
     * Indexed by page position. It is sized once from items in the constructor and stays null when
     * items is null.
     */
    private boolean[] fullImageLoaded;
    private boolean itemTextHidden = false;
    private boolean linksTappable = false;
    private TapListener tapListener;

    private Typeface typeface;
    /**
     * One options set for both loads of every page: RGB_565 bitmaps, EXACTLY scaling and disk
     * caching.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).build();

    public LightBoxPagerAdapter(List<ImageInfo> items, boolean itemTextHidden, boolean linkTappable,
            TapListener tapListener) {
        this.items = items;
        this.imageLoader = ImageLoader.getInstance();
        if (items != null) {
            // The length is fixed here, so positions must stay below the list size given at
            // construction.
            fullImageLoaded = new boolean[items.size()];
        }
        this.itemTextHidden = itemTextHidden;
        this.linksTappable = linkTappable;
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        // This root view is the page object. isViewFromObject compares it by identity.
        final ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(
                AppResources.LayoutIds.lightbox_image_layout, container, false);

        final TouchImageView thumb = (TouchImageView) v
                .findViewById(AppResources.ViewIds.lightbox_image_thumbnail);
        final TouchImageView fullImage = (TouchImageView) v
                .findViewById(AppResources.ViewIds.lightbox_full_image);

        final TextView titleTV = (TextView) v.findViewById(AppResources.ViewIds.image_title_textview);
        final TextView sourceTV = (TextView) v.findViewById(AppResources.ViewIds.image_source_textview);

        ImageInfo i = null;

        if (items != null) {
            i = items.get(position);
        }

        // When there is no item, the view is inflated but never added to the container.
        if (i != null) {
            if (tapListener != null) {
                TouchImageView.OnSingleTapListener cl = new TouchImageView.OnSingleTapListener() {
                    @Override
                    public void onSingleTap() {
                        tapListener.onSingleTap();
                    }
                };

                if (thumb != null) {
                    thumb.setOnSingleTapListener(cl);
                }
                if (fullImage != null) {
                    fullImage.setOnSingleTapListener(cl);
                }
            }

            String titleString = i.getTitle();
            // An empty title leaves the layout's own text in place.
            if (!TextUtils.isEmpty(titleString)) {
                titleTV.setText(titleString);
            }

            String source = i.getSource();
            if (!TextUtils.isEmpty(source)) {
                // Makes a link only when links are enabled and the whole string matches WEB_URL.
                // For example, "example.com/a" becomes a link, while "Photo by staff" stays plain
                // text.
                if (linksTappable && Patterns.WEB_URL.matcher(source).matches()) {
                    final int lightBoxLinkTextColor = sourceTV.getContext()
                            .obtainStyledAttributes(AppResources.StyleIds.LightBoxLinkTextColor,
                                    AppResources.Styleables.LightBoxLinkTextColor).getColor(
                                    AppResources.Styleables.LightBoxLinkTextColor_android_textColor, -1);

                    final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            source);
                    // The span covers the whole string, so a tap anywhere on the source text opens
                    // it.
                    CharacterStyle characterStyle = new URLSpan(source);
                    spannableStringBuilder.setSpan(characterStyle, 0, source.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    // The link colour span is added only when the colour attribute resolved to
                    // something other than the -1 fallback.
                    if (lightBoxLinkTextColor != -1) {
                        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                lightBoxLinkTextColor);
                        spannableStringBuilder.setSpan(colorSpan, 0, source.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    // LinkMovementMethod is what lets the URLSpan respond to taps.
                    sourceTV.setMovementMethod(LinkMovementMethod.getInstance());
                    sourceTV.setTypeface(getTypeface(context));
                    sourceTV.setText(spannableStringBuilder);
                    sourceTV.setOnTouchListener(new ClickableSpanTouchListener());
                } else {
                    sourceTV.setTypeface(getTypeface(context));
                    sourceTV.setText(source);
                }
            }

            // Applied on every page creation, so pages built after a toggle match the current
            // state.
            ViewBackgroundUtils.setHidden(itemTextHidden, titleTV);
            ViewBackgroundUtils.setHidden(itemTextHidden, sourceTV);

            String thumbUrl = i.getSrc();
            if (!TextUtils.isEmpty(thumbUrl)) {
                imageLoader.loadImage(thumbUrl, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(final String arg0, final View arg1, final Bitmap arg2) {
                        // Skips the thumbnail if this position's full image already arrived, so a
                        // late thumbnail cannot cover it.
                        if (!fullImageLoaded[position]) {
                            thumb.setImageBitmap(arg2);
                            AnimationUtils.fadeIn(thumb, 300);
                        }
                    }
                });
            }

            String fullUrl = i.getFullSrc();
            if (!TextUtils.isEmpty(fullUrl)) {
                imageLoader.loadImage(fullUrl, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(final String arg0, final View arg1, final Bitmap arg2) {
                        // The array is null when items was null at construction.
                        if (fullImageLoaded != null) {
                            fullImageLoaded[position] = true;
                            fullImage.setImageBitmap(arg2);
                            AnimationUtils.crossFade(fullImage, thumb, 300, null,
                                    new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(final Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(final Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(final Animator animation) {
                                            // Once the cross-fade finishes, the thumbnail stops
                                            // holding its bitmap.
                                            thumb.setImageBitmap(null);
                                        }

                                        @Override
                                        public void onAnimationCancel(final Animator animation) {

                                        }
                                    });
                        }
                    }
                });
            }

            container.addView(v);
            // The tag is "LIGHT_BOX_VIEW" followed by the position, for example "LIGHT_BOX_VIEW2".
            v.setTag("LIGHT_BOX_VIEW" + position);
        }
        return v;
    }

    /**
     * Loaded on first use and reused for the source text of every page.
     */
    private Typeface getTypeface(final Context context) {
        if (typeface == null) {
            typeface = FontUtils.getTypeface(context, 500, null, null);
        }

        return typeface;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
        // Reset so a recreated page shows its thumbnail again until its full image arrives.
        fullImageLoaded[position] = false;
    }

    public static interface TapListener {
        public void onSingleTap();
    }

    @Override
    public void onVisibilityChanged(final boolean isHidden) {
        // Affects only pages created from now on. The fragment updates pages that already exist.
        itemTextHidden = isHidden;

    }

}
