package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.MeasureOutput;
import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.contracts.StyleApplier;
import com.yahoo.mobile.android.broadway.image.LightBoxActivity;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.ImageInfo;
import com.yahoo.mobile.android.broadway.model.ImageList;
import com.yahoo.mobile.android.broadway.model.JustifyMode;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.style.GridStyleApplicator;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.mobile.android.broadway.tracking.EventList;
import com.yahoo.mobile.android.broadway.tracking.ParamMap;
import com.yahoo.mobile.android.broadway.util.AnimationUtils;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.JustifiedRowLayout;
import com.yahoo.mobile.android.broadway.views.PressedOverlayImageView;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Node that lays out bound images into justified rows and opens a lightbox when an image is
 * tapped.
 */
public class ImageGridNode extends BroadwayNode {
  protected static StyleApplier styleApplier = new GridStyleApplicator();
  private List<ImageList> rows;

  // Grid layout data
  private float targetRowHeight;
  private float cellMargin;

  private int maxItems = Integer.MAX_VALUE;
  private JustifyMode overflowMode = JustifyMode.HIDE;

  // Lightbox data
  private ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();

  private String imagesAttribute; // for data binding

  /**
   * Grid click listener will launch lightbox
   */
  private final View.OnClickListener imageClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag holds the image's running position across all rows, set in populateNodeView.
      int index = (Integer) v.getTag(AppResources.id.image_position_tag);

      // The tap is tracked before the index is checked, so negative indexes are still reported.
      getActionTracker().trackImageClick(index, ImageGridNode.this, new ParamMap(), new EventList());
      // Open lightbox only for a non-negative index
      if (index >= 0) {
        openLightBox(v.getContext(), index);
      }
    }
  };

  /**
   * Clone the base stuff
   *
   * @return deep copy of base BroadwayNode
   */
  @Override
  public BroadwayNode deepCopy() {
    return copy();
  }

  public ImageGridNode() {
    initMeasureFunction();
  }

  /**
   * Copies only layout settings and the attribute name; rows and images are filled again by
   * bindData and measure.
   */
  public ImageGridNode(ImageGridNode node) {
    super(node);

    initMeasureFunction();

    this.targetRowHeight = node.targetRowHeight;
    this.cellMargin = node.cellMargin;
    this.maxItems = node.maxItems;
    this.overflowMode = node.overflowMode;

    this.imagesAttribute = node.imagesAttribute;
  }

  private void initMeasureFunction() {
    setMeasureFunction(new ImageGridMeasureFunction());
  }

  public ImageGridNode copy() {
    return new ImageGridNode(this);
  }

  @Override
  protected View createNodeViewInternal(Context context) {
    LinearLayout layoutView = new LinearLayout(context);
    layoutView.setOrientation(LinearLayout.VERTICAL);
    return layoutView;
  }

  @Override
  protected void populateNodeView(View view) {
    super.populateNodeView(view);

    if (rows == null
        || view == null) {
      return;
    }

    Context context = view.getContext();
    ViewGroup layoutView = (ViewGroup) view;
    // The cell margin is the gap below each row and between images in a row; targetRowHeight is
    // used only by the row layout in measure.
    int dpCellMargin = Math.round(DisplayUtils.dpToPx(cellMargin));
    int imagePosition = 0;

    // for each row
    int rowCount = rows.size();
    ImageLoader loader = getImageLoader();
    for (int rowNum = 0; rowNum < rowCount; rowNum++) {
      ImageList row = rows.get(rowNum);

      // create the layout for the row
      LinearLayout rowLayout = new LinearLayout(context);
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The last row gets no bottom margin, so N rows have N-1 gaps.
      if (rowNum != rowCount - 1) {
        rowParams.setMargins(0, 0, 0, dpCellMargin);
      }
      rowLayout.setLayoutParams(rowParams);
      layoutView.addView(rowLayout);

      // for each image in the row
      List<ImageInfo> rowImages = row.getImages();
      int imageCount = rowImages.size();
      for (int imgNum = 0; imgNum < imageCount; imgNum++) {
        ImageInfo imageInfo = rowImages.get(imgNum);

        final ImageView imageView = createImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(imageClickListener);

        // set the layout parameters for the image view
        LinearLayout.LayoutParams imageViewParams =
            new LinearLayout.LayoutParams(
                    Math.round(DisplayUtils.dpToPx(imageInfo.getWidth())),
                    Math.round(DisplayUtils.dpToPx(imageInfo.getHeight())));

        // spacing margins between images
        if (imgNum != imageCount - 1) {
          imageViewParams.setMargins(0, 0, dpCellMargin, 0);
        }

        imageView.setLayoutParams(imageViewParams);
        rowLayout.addView(imageView);

        // load placeholder/image for this imageView
        imageView.setImageDrawable(createPlaceholder(context));
        // Position counts across rows, e.g. rows of 3 and 2 images give tags 0 to 4, matching
        // indexes in the images list.
        imageView.setTag(AppResources.id.image_position_tag, imagePosition);
        loader.displayImage(imageInfo.getSrc(), imageView, new SimpleImageLoadingListener() {
          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            AnimationUtils.fadeIn(imageView, 300);
          }
        });

        imagePosition++;
      }
    }
  }

  protected ImageView createImageView(Context context) {
    return new PressedOverlayImageView(context);
  }

  protected ColorDrawable createPlaceholder(Context context) {
    return new ColorDrawable(context.getResources().getColor(AppResources.color.bw_imagegrid_placeholder_color));
  }

  public CardActionTracker getActionTracker() {
    return DependencyInjector.get(CardActionTracker.class, new Annotation[0]);
  }

  protected ImageLoader getImageLoader() {
    return ImageLoader.getInstance();
  }

  private void openLightBox(Context context, int position) {
    // Out-of-range positions and an empty list open nothing.
    if (images != null && images.size() > 0 && position > -1 && position < images.size()) {
      Intent intent = new Intent(context, LightBoxActivity.class);
      intent.putExtra(LightBoxActivity.imageListKey, images);
      intent.putExtra(LightBoxActivity.selectedPositionKey, position);
      context.startActivity(intent);
    }
  }

  @Override
  public void applyStyles(StyleSheet sheet) {
    styleApplier.applyStyle(this, sheet);
  }

  @Override
  public void applyInlineStyles() {
    styleApplier.applyStyle(this, mInlineStyleSheet);
  }

  @Override
  public void bindData(Map<String, Object> data, BroadwayLayoutMap layoutMap) {
    // update the data appropriately
    data = getDataMapAfterTemplateRemapping(data);

    // if this is a remapping node, bind by rerunning the binding with new data
    super.bindData(data, layoutMap);

    // clear the image list
    images.clear();

    // image data interpretation is handled by measure at this point
    if (mAttributes.containsKey("images")) {
      imagesAttribute = (String) mAttributes.get("images");
      if (!TextUtils.isEmpty(imagesAttribute)) {
        parseImages(BindUtils.evaluateExpression(imagesAttribute, data));
      }
    }
  }

  /**
   * Construct a list of dynamic images from the supplied data content
   *
   * @param cur image data bound to this node
   */
  private void parseImages(Object cur) {

    // Anything that is not a List leaves the image list empty, so the grid measures to no rows.
    if (cur instanceof List) {
      for (Map image : (List<Map>) cur) {
        ImageInfo newImage = new ImageInfo(image);

        if (newImage != null) {
          images.add(newImage);
        }
      }
    } else {
      // there should always be image data for grid - if json is invalid, keep from appearing
      images.clear();
    }
  }

  public void setTargetRowHeight(float rowHeight) {
    targetRowHeight = rowHeight;
  }

  public void setCellMargin(float margin) {
    cellMargin = margin;
  }

  public void setMaxItems(int max) {
    maxItems = max;
  }

  public void setOverflowMode(JustifyMode mode) {
    overflowMode = mode;
  }

  protected class ImageGridMeasureFunction implements CSSNode.MeasureFunction {
    @Override
    public void measure(final CSSNode cssNode, final float width, final MeasureOutput measureOutput) {
      // Rows are rebuilt on every measure from the current images and the width offered;
      // populateNodeView draws whatever the last measure produced.
      rows = JustifiedRowLayout.layoutRows(images, targetRowHeight, width, cellMargin, maxItems, overflowMode);

      // calculate width based on row justification to parent bounding box
      float calculatedWidth = width;

      // Account for applying frames
      float mMaxWidth = getMaxWidth();

      // Check if we have a valid max width
      if (!Float.isNaN(mMaxWidth) && mMaxWidth > 0) {
        // Take the minimum of the two
        calculatedWidth = Math.min(width, mMaxWidth);
      }


      float mMinWidth = getMinWidth();
      if (!Float.isNaN(mMinWidth) && mMinWidth > 0) {
        calculatedWidth = Math.max(calculatedWidth, mMinWidth);
      }

      // Assign the calculated width
      measureOutput.width = calculatedWidth;

      // calculate height based on rows and spacing
      float calculatedHeight = 0f;
      int rowCount = rows.size();
      for (int i = 0; i < rowCount; i++) {
        ImageList row = rows.get(i);

        // Height sums each row's height with cellMargin between rows, e.g. rows of
        // 80 and 100 with spacing 4 give 184.
        if (i == 0) {
          // no spacing before the first row
          calculatedHeight += row.getRowHeight();
        } else {
          calculatedHeight += row.getRowHeight() + cellMargin;
        }
      }

      // Apply the styles to the determined height
      float mMaxHeight = getMaxHeight();

      // Check if we have a valid max height
      if (!Float.isNaN(mMaxHeight) && mMaxHeight > 0) {
        // Take the minimum of the two
        calculatedHeight = Math.min(mMaxHeight, calculatedHeight);
      }


      float mMinHeight = getMinHeight();
      if (!Float.isNaN(mMinHeight) && mMinHeight > 0) {
        calculatedHeight = Math.max(calculatedHeight, mMinHeight);
      }


      // Assign the calculated height
      measureOutput.height = calculatedHeight;
    }
  }
}
