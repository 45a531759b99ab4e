/*
 * Packs images, in order, into rows that exactly span a given width, choosing for each row the
 * image count whose height comes closest to a target. A row's height comes from the summed
 * width-to-height ratios of its images. After the rows are built, the last row is either dropped
 * or capped at the target height. Each image then has its scaled width and height written into it.
 */
package com.yahoo.mobile.android.broadway.util;

import com.yahoo.mobile.android.broadway.model.ImageInfo;
import com.yahoo.mobile.android.broadway.model.ImageList;
import com.yahoo.mobile.android.broadway.model.JustifyMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for converting images to rows where each row is the target row height
 * without gaps
 *
 */
public class JustifiedRowLayout {

    private static final String TAG = JustifiedRowLayout.class.getSimpleName();

    public static List<ImageList> layoutRows(List<ImageInfo> imageInfos, float targetRowHeight, float
        maxRowWidth, float imageMargin,
            int maxRows, JustifyMode justifyMode) {

        int i = 0;
        // Holds the index of the last image, not a width.
        int width = imageInfos.size() - 1;
        List<ImageList> rows = new ArrayList<ImageList>();
        // Stops when the images run out or maxRows rows exist; with maxRows 0 the result is empty.
        while (i <= width && rows.size() < maxRows) {
            // Starting at MAX_VALUE means a single image that is already below the target is kept,
            // since its distance is always the smaller one.
            float previousRowHeight = Float.MAX_VALUE;
            int itemCol = i + 1;
            float rowHeight;
            // Add items until the row height drops below the target, then keep whichever count is closer
            while (true) {
                // Each extra image lowers the height. With width 1000, margin 0 and ratios 1.5 and
                // 1.0, one image gives 667 and two give 400. With a target of 500, 400 is 100 away
                // and 667 is 167 away, so both images are kept.
                rowHeight = computeRowHeight(imageInfos, i, itemCol, maxRowWidth, imageMargin);
                if (rowHeight < targetRowHeight) {
                    float closestSize = Math.abs(rowHeight - targetRowHeight);
                    float previousClosestSize = Math.abs(previousRowHeight - targetRowHeight);
                    if (closestSize > previousClosestSize) {
                        itemCol--;
                        rowHeight = previousRowHeight;
                    }
                    break;
                }
                // Once every remaining image is in the row and it is still taller than the target,
                // the row keeps that height for trimLastRow to handle.
                if (itemCol > width) {
                    break;
                }
                itemCol++;
                previousRowHeight = rowHeight;
            }
            BroadwayLog.debug(TAG, "Selected row height: " + rowHeight + " no of items in row: " + (itemCol - i));
            ImageList imageList = createRow(imageInfos, i, itemCol, rowHeight);
            // createRow returns null when the end index passes the list size; the row is then
            // skipped, but i still advances.
            if (imageList != null && imageList.getImages() != null) {
                rows.add(imageList);
            }

            // The next row starts right after the last image placed.
            i = itemCol;
        }

        return scaleRowItems(trimLastRow(rows, targetRowHeight, justifyMode));
    }

    protected static ImageList createRow(List<ImageInfo> imageInfos, int i, int j, float rowHeight) {

        // j is exclusive, so j equal to the list size is allowed.
        if (j > imageInfos.size()) {
            return null;
        }
        ImageList imageList = new ImageList();
        List<ImageInfo> images = new ArrayList<>();
        for (int index = i; index < j; ++index) {
            images.add(imageInfos.get(index));
        }
        imageList.setImages(images);
        imageList.setRowHeight(rowHeight);
        return imageList;
    }

    protected static float computeRowHeight(List<ImageInfo> imageInfos, int i, int j, float maxRowWidth, float
        imageMargin) {

        float rowHeight = 0;

        for (int k = i; k < j; ++k) {
            ImageInfo imageInfo = imageInfos.get(k);
            // The sum of ratios times the height gives the row's image width.
            float widthToHeight = imageInfo.getWidth() / imageInfo.getHeight();
            rowHeight += widthToHeight;
        }

        // Height h solves h times the ratio sum plus one margin per image equals the row width.
        // For example, width 1000, two images with margin 10 and a ratio sum of 2.5 give (1000 -
        // 20) / 2.5 = 392.
        rowHeight = (maxRowWidth - (j - i) * imageMargin) / rowHeight;
        return rowHeight;
    }

    protected static List<ImageList> trimLastRow(List<ImageList> imageList, float rowHeight, JustifyMode justifyMode) {

        int rows = imageList.size();
        if (rows > 0) {
            int index = rows - 1;
            ImageList lastRow = imageList.get(index);
            float lastRowHeight = lastRow.getRowHeight();
            // Only a last row taller than the target is changed: HIDE removes it, and other modes
            // shrink it to the target, so its images no longer fill the width.
            if (lastRowHeight > rowHeight) {
                if (justifyMode == JustifyMode.HIDE) {
                    imageList.remove(lastRow);
                } else {
                    lastRow.setRowHeight(rowHeight);
                }
            }
        }
        return imageList;
    }

    protected static List<ImageList> scaleRowItems(List<ImageList> rows) {

        for (ImageList imageList : rows) {
            float rowHeight = imageList.getRowHeight();
            List<ImageInfo> images = imageList.getImages();
            for (ImageInfo imageInfo : images) {
                imageInfo.setScaleY(rowHeight);
                // The width is the image's ratio times the row height, so images keep their aspect
                // ratio; setScaleY receives the height and setScaleX the width.
                float scaledWidth = imageInfo.getWidth() / imageInfo.getHeight() * rowHeight;
                imageInfo.setScaleX(scaledWidth);
            }
        }
        return rows;
    }

}
