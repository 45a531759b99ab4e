/*
 * Builds the Android view for a box layout node: a FrameLayout holding one view per child, or a
 * horizontal RecyclerView fed with the rendered children when overflow-x is "auto" or "scroll".
 * bindData resolves the backgroundImage attribute against template-remapped data.
 * setNodeViewBackground later paints either a shadow resource or a rounded background whose bitmap
 * comes from a local drawable or an asynchronous image load. mViewType is set only by
 * createNodeViewInternal, so updateNodeView and setNodeViewLayoutParams treat the node as a frame
 * container until the view has been created.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.csslayout.CSSNode;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.adapter.NodeAdapter;
import com.yahoo.mobile.android.broadway.adapter.NodeSpacingDecoration;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.contracts.StyleApplier;
import com.yahoo.mobile.android.broadway.contracts.ViewBinder;
import com.yahoo.mobile.android.broadway.image.ImageLoadManager;
import com.yahoo.mobile.android.broadway.listeners.CardScrollListener;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.style.BoxStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BoxShadow;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.DrawableUtils;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * {@link Keep} - prevents proguard obfuscation of this class.
 */
@Keep
public class BoxNode extends LogicalNode {
    // class name for logging
    private static final String TAG = "BoxNode";

    /**
     * Used by both applyStyles and applyInlineStyles; it is protected and non-final, so a subclass
     * can swap in its own applicator.
     */
    protected StyleApplier mBoxNodeStyleApplicator = new BoxStyleApplicator();

    // attribute key holding the background image expression
    private static final String BACKGROUND_KEY = "backgroundImage";

    private String mBackgroundImageUri;

    /**
     * When non-null, the background becomes a fixed shadow resource and the placeholder stroke and
     * background image are skipped entirely.
     */
    private BoxShadow mBoxShadow;

    /**
     * Only the exact value "contain" switches image scaling from CROP to FIT_INSIDE; null or any
     * other value keeps CROP.
     */
    private String mBackgroundSize;

    private static final String BACKGROUND_SIZE_CONTAIN = "contain";

    private static final String OVERFLOW_AUTO = "auto";

    private static final String OVERFLOW_SCROLL = "scroll";

    /**
     * Read only when the view is created, so changing it afterwards has no effect until
     * createNodeViewInternal runs again.
     */
    private String mOverFlowX;

    /**
     * Keeps the unevaluated attribute expression alongside the resolved URI.
     */
    private String mBackgroundImageUriKey;

    //placeholder color
    private ColorValue mPlaceHolderColor;

    /**
     * Chooses the branch in updateNodeView, addNodeViewChildren and setNodeViewLayoutParams; it
     * defaults to frame until a view is built.
     */
    private ViewType mViewType = ViewType.FRAME_CONTAINER;

    /**
     * Exists only for scroll containers; it is given the same rendered-children list as the
     * adapter on every update so item spacing matches the items.
     */
    private NodeSpacingDecoration mDecorator;

    enum ViewType {
        FRAME_CONTAINER, SCROLL_CONTAINER
    }

    public BoxNode() {
    }

    /**
     * The base constructor copies shared state, then each child is deep-copied and inserted at its
     * original index, so the copy owns a separate subtree; with a null source only the base copy
     * runs.
     */
    public BoxNode(BoxNode source) {
        super(source);
        if (source != null) {
            int i = 0;
            for (CSSNode child : source.mChildren) {
                addChildAt(((BroadwayNode) child).deepCopy(), i++);
            }
        }
    }

    @Override
    public BoxNode deepCopy() {
        return new BoxNode(this);
    }

    @Override
    public List<BroadwayNode> getRenderedNodes() {
        // A box always renders as exactly one node, itself; its children reach the screen through
        // this node's own view.
        return Collections.singletonList((BroadwayNode) this);
    }

    @Override
    public void bindData(Map<String, Object> data, BroadwayLayoutMap layoutMap) {
        // Remapping happens before the base binding so that the base fields and the background
        // expression are evaluated against the same map.
        Map<String, Object> remappedData = getDataMapAfterTemplateRemapping(data);

        super.bindData(remappedData, layoutMap);

        // bind the image URI
        if (mAttributes != null && mAttributes.size() != 0) {
            // If the attribute is missing or its value is null, the previously bound URI and key
            // are kept unchanged.
            if (mAttributes.containsKey(BACKGROUND_KEY)) {
                final Object backgroundImageKey = mAttributes.get(BACKGROUND_KEY);
                if (backgroundImageKey != null) {
                    mBackgroundImageUriKey = backgroundImageKey.toString();
                    // The attribute value is evaluated as an expression over the remapped data; a
                    // null result clears the URI, so no image is loaded for this binding.
                    final Object object = BindUtils.evaluate(backgroundImageKey.toString(), remappedData);
                    if (object == null) {
                        mBackgroundImageUri = null;
                    } else {
                        mBackgroundImageUri = object.toString();
                    }
                }
            }
        }
    }

    @Override
    public void updateNodeView() {
        // Children are updated depth-first before this view is reconciled, so each child's current
        // view is known when comparing slots below.
        super.updateNodeView();

        int childCount = getChildCount();

        // do depth first recursion
        for (int i = 0; i < childCount; i++) {
            BroadwayNode child = getChildAt(i);
            child.updateNodeView();
        }

        // manage child views and apply bindings
        ViewGroup nodeView = (ViewGroup) getNodeView();
        // Before createNodeViewInternal has produced a view, only the recursive child updates
        // happen.
        if (nodeView != null) {
            if (mViewType == ViewType.FRAME_CONTAINER) {
                // Replace all child views only if child counts are different.
                int childViewCount = nodeView.getChildCount();
                // For example, 3 child nodes but 2 existing views removes everything and appends 3
                // freshly created child views in order.
                if (childCount != childViewCount) {
                    BroadwayLog.debug(TAG, "Replaced all child views");
                    nodeView.removeAllViews();
                    addNodeViewChildren(nodeView.getContext(), nodeView);
                } else {
                    Context context = nodeView.getContext();
                    for (int i = 0; i < childCount; i++) {
                        BroadwayNode child = getChildAt(i);
                        // With equal counts, only slots whose view is not the child's current view
                        // are replaced, at the same index, leaving matching views untouched.
                        if (nodeView.getChildAt(i) != child.getNodeView()) {
                            nodeView.removeViewAt(i);
                            nodeView.addView(child.createNodeView(context), i);
                        }
                    }
                }
            } else if (mViewType == ViewType.SCROLL_CONTAINER) {
                // Adapter and decoration receive the same list; invalidateItemDecorations forces
                // spacing to be recomputed for the new items after the full data-set notification.
                RecyclerView recyclerView = (RecyclerView) nodeView;
                NodeAdapter adapter = (NodeAdapter) recyclerView.getAdapter();
                adapter.setNodes(mRenderedChildren);
                mDecorator.setNodes(mRenderedChildren);
                adapter.notifyDataSetChanged();

                recyclerView.invalidateItemDecorations();
            }
        }
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        ViewGroup rootView;
        // Comparison is case-sensitive; any other or empty value produces a frame container.
        if (!TextUtils.isEmpty(mOverFlowX) && (mOverFlowX.equals(OVERFLOW_AUTO) || mOverFlowX.equals(OVERFLOW_SCROLL))) {
            mViewType = ViewType.SCROLL_CONTAINER;
            rootView = new RecyclerView(context);
            RecyclerView scrollContainer = (RecyclerView) rootView;
            scrollContainer.setHasFixedSize(true);
            scrollContainer.setHorizontalScrollBarEnabled(true);
            scrollContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The adapter and decoration start with the current rendered children; updateNodeView
            // replaces that list on each later update.
            scrollContainer.setAdapter(new NodeAdapter(mRenderedChildren));
            mDecorator = new NodeSpacingDecoration(mRenderedChildren);
            scrollContainer.addItemDecoration(mDecorator);
            scrollContainer.addOnScrollListener(new CardScrollListener(this));
        } else {
            mViewType = ViewType.FRAME_CONTAINER;
            rootView = new FrameLayout(context);
            // The press overlay is set before children are appended; it is a foreground, so it
            // draws above them.
            addPressOverlay((FrameLayout) rootView);
            addNodeViewChildren(context, rootView);
        }

        return rootView;
    }

    /**
     * Appends a newly created view for each child in child order, so callers must empty the group
     * first to avoid duplicates; for scroll containers it does nothing because the adapter
     * supplies item views.
     */
    public void addNodeViewChildren(Context context, View rootView) {
        if (mViewType == ViewType.FRAME_CONTAINER) {
            ViewGroup frameLayout = (ViewGroup) rootView;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                BroadwayNode child = getChildAt(i);
                final View childView = child.createNodeView(context);
                frameLayout.addView(childView);
            }
        }
    }

    // Adds a press overlay to BoxNodes with urls
    private void addPressOverlay(FrameLayout frameLayout) {
        // Only nodes with a URL get the pressed-state foreground drawable.
        if (mUrl != null) {
            final Drawable drawable = ContextCompat.getDrawable(frameLayout.getContext(), R.drawable.bw_pressed_overlay);
            frameLayout.setForeground(drawable);
        }
    }

    @Override
    // Include padding to correctly position RecyclerView children.
    protected void setNodeViewLayoutParams(View nodeView) {
        super.setNodeViewLayoutParams(nodeView);

        // Frame containers get no view padding here; only the RecyclerView receives the node's
        // computed padding.
        if (mViewType == ViewType.SCROLL_CONTAINER) {
            Rect padding = DisplayUtils.getPadding(this);
            nodeView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    @Override
    public void addLogItems(StringBuilder builder) {
        // Only set values are appended; flex is treated as unset when it equals Integer.MIN_VALUE.
        super.addLogItems(builder);

        if (!TextUtils.isEmpty(mBackgroundImageUri)) {
            builder.append(" - bgUri: ").append(mBackgroundImageUri);
        }
        if (mBoxShadow != null) {
            builder.append(" - boxShadow: ").append(mBoxShadow.toString());
        }
        if (!TextUtils.isEmpty(mBackgroundSize)) {
            builder.append(" - bgSize: ").append(mBackgroundSize);
        }
        if (!TextUtils.isEmpty(mOverFlowX)) {
            builder.append(" - overFlowX: ").append(mOverFlowX);
        }

        if (mInlineStyleSheet != null) {
            if (mInlineStyleSheet.getFlex() != Integer.MIN_VALUE) {
                builder.append(" - flex: ").append(mInlineStyleSheet.getFlex());
            }
            if (mInlineStyleSheet.getAlignItems() != null) {
                builder.append(" - alignItems: ").append(mInlineStyleSheet.getAlignItems().name());
            }
            if (mInlineStyleSheet.getJustifyContent() != null) {
                builder.append(" - justifyContent: ").append(mInlineStyleSheet.getJustifyContent().name());
            }
        }
    }

    @Override
    protected void setNodeViewBackground(View nodeView) {
        // check for box shadow and apply shadow if defined
        if (mBoxShadow != null) {
            nodeView.setBackgroundResource(R.drawable.broadway_minicard_shadow);
        } else {
            // The placeholder color becomes the stroke of the rounded background, which is
            // installed before any image is requested so something shows while the bitmap loads.
            RoundedBackgroundDrawable background = getNodeBackground(nodeView.getContext());

            if (mPlaceHolderColor != null) {
                background.setStrokeColor(mPlaceHolderColor.getValue());
            }

            applyBackgroundLayerDrawable(nodeView, background);

            // Layout sizes are in dp; they are converted to pixels and rounded, and the result
            // sizes both the decoded bitmap and the loader target.
            int imageW = Math.round(DisplayUtils.dpToPx(getLayoutWidth()));
            int imageH = Math.round(DisplayUtils.dpToPx(getLayoutHeight()));

            // Returns with the plain background already applied, because a zero-sized bitmap
            // cannot be requested; a dimension that rounds to 0 px hits this as well.
            if (imageH == 0 || imageW == 0) {
                BroadwayLog.warn(TAG, "height and width can not be zero.");
                return;
            }

            if (!TextUtils.isEmpty(mBackgroundImageUri)) {

                // check if drawable resource
                if (mBackgroundImageUri.startsWith("res:///")) {
                    // Local drawables are set without the fade animation used for loaded images.
                    background.setSkipAnimation(true);
                    final Context context = nodeView.getContext();
                    int resId = DrawableUtils.getDrawableResId(mBackgroundImageUri, context);
                    // A resource id of 0 means the name was not found; the error is logged rather
                    // than thrown, and the background stays without an image.
                    if (resId != 0) {
                        if (DrawableUtils.isNinePatchResource(resId, context)) {
                            // convert to bitmap
                            Bitmap bitampFromDrawable = DrawableUtils.drawableToBitmap(context, resId, imageW, imageH);
                            if (bitampFromDrawable != null) {
                                background.setBitmap(bitampFromDrawable);
                            } else {
                                final String errorMsg = "Can not create bitmap for resource: " + mBackgroundImageUri;
                                BroadwayLog.error(errorMsg, new IllegalStateException(errorMsg));
                            }
                        } else {
                            loadBackgroundImageFromUrl(background, "drawable://" + resId, imageW, imageH, true);
                        }
                    } else {
                        final String errorMsg = "Drawable resource not found: " + mBackgroundImageUri;
                        BroadwayLog.error(errorMsg, new MissingResourceException(errorMsg, TAG, mBackgroundImageUri));
                    }
                } else {
                    // Remote URIs are passed unchanged with null display options.
                    loadBackgroundImageFromUrl(background, mBackgroundImageUri, imageW, imageH, false);
                }
            }
        }
    }

    /**
     * Loads into a size-only target of w by h pixels, so no view is bound to the request; only
     * successful completion changes anything, while failure and cancellation leave the background
     * without a bitmap.
     */
    private void loadBackgroundImageFromUrl(final RoundedBackgroundDrawable background, String imageUrl, int w, int h, boolean isDrawable) {
        ImageSize imageSize = new ImageSize(w, h);
        // default scale type
        ViewScaleType viewScaleType = ViewScaleType.CROP;
        if (BACKGROUND_SIZE_CONTAIN.equals(mBackgroundSize)) {
            viewScaleType = ViewScaleType.FIT_INSIDE;
        }

        NonViewAware imageViewAware = new NonViewAware(imageSize, viewScaleType);
        ImageLoadManager.loadImage(imageUrl, imageViewAware, isDrawable ? ImageLoadManager.getDisplayOptions() : null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                setBackgroundImage(imageUrl, bitmap, background);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    // set the background property
    private void setBackgroundImage(String uri, Bitmap bitmap, RoundedBackgroundDrawable background) {
        // Sets the bitmap, forwards it to a debug ViewBinder when debug mode is on and one is
        // bound, then redraws the node's view if it still exists.
        BroadwayLog.debug(TAG, "Received image bitmap: " + uri);
        background.setBitmap(bitmap);

        if (BroadwaySdk.isDebugMode()) {
            // send images to a debug view.
            final ViewBinder viewBinder = DependencyInjector.get(ViewBinder.class, new Annotation[0]);
            if (viewBinder != null) {
                viewBinder.bindData(bitmap);
            }
        }

        // redraw so the updated background shows
        View nodeView = (mNodeView == null) ? null : mNodeView.get();
        if (nodeView != null) {
            nodeView.invalidate();
        }
    }

    @Override
    public void addNode(BroadwayNode node) {
        super.addNode(node);
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        mBoxNodeStyleApplicator.applyStyle(this, styleSheet);
    }

    @Override
    public void applyInlineStyles() {
        // Inline styles are optional; with none set, nothing is applied.
        if (mInlineStyleSheet != null) {
            mBoxNodeStyleApplicator.applyStyle(this, mInlineStyleSheet);
        }
    }

    /**
     * Takes effect only on the next createNodeViewInternal call.
     */
    public void setOverFlowX(String overFlowX) {
        mOverFlowX = overFlowX;
    }

    /**
     * Read each time an image load starts, so it must be set before the background is applied.
     */
    public void setBackgroundSize(String backgroundSize) {
        mBackgroundSize = backgroundSize;
    }

    public void setBoxShadow(BoxShadow boxShadow) {
        mBoxShadow = boxShadow;
    }

    public BoxShadow getBoxShadow() {
        return mBoxShadow;
    }

    /**
     * Used as the stroke color of the rounded background.
     */
    public void setPlaceHolder(ColorValue placeHolderColor) {
        this.mPlaceHolderColor = placeHolderColor;
    }

    @Override
    public void storeRemappingData(Map<String, Object> remappingData) {
        // Remapping is applied to each actual child one at a time, wrapped as a single-element
        // list; the box itself stores nothing.
        int childCount = getActualChildCount();
        for (int i = 0; i < childCount; i++) {
            BroadwayNode child = getActualChildAt(i);
            BindUtils.applyRemappingData(Collections.singletonList(child), remappingData);
        }
    }
}
