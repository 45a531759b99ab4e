package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import java.util.ArrayList;

/**
 * Generates the rows and the cells of a justified view
 */
public class JustifiedViewAlgorithm {


    /**
     * Generate the rows and the cells of a justified view
     *
     * @param arrayJustifiedViewInfo
     *            JustifiedCellInfo array
     * @param finalRowWidth
     *            The width of rows to use
     * @param rowHeight
     *            The height of rows to target
     * @param maxNumberOfImages
     *            minimum number of images a row must hold before a new row is started
     * @param padding
     *            padding
     * @return final justified view rows
     */
    public ArrayList<JustifiedViewRowInfo> arrayJustifiedRowsArrangementFromJustifiedViewCells(ArrayList<JustifiedViewCellInfo> arrayJustifiedViewInfo, double finalRowWidth, double rowHeight, int maxNumberOfImages, double padding) {

        // Generate and populate row information
        ArrayList<JustifiedViewRowInfo> arrayJustifiedRows = new ArrayList<JustifiedViewRowInfo>();
        // Starts with one empty row, so the result never holds zero rows, even for empty input.
        JustifiedViewRowInfo row = new JustifiedViewRowInfo();
        arrayJustifiedRows.add(row);

        // We'll calculate the widths of rows as we iterate through the cells
        double rowWidth = 0;

        // Iterate through cells
        for (JustifiedViewCellInfo cell : arrayJustifiedViewInfo) {

            // Calculate the scale
            double factor = rowHeight / cell.getOriginalDimension().getHeight();

            // Calculate the justified size for the current image at the target row height
            cell.setJustifiedSizeToSizeMultipliedByRatio(cell.getOriginalDimension(), factor);

            // Add the current image to the row if it will still fit or if the
            // row was empty

            // Calculate the width of the final image given the scale
            double cellWidth = cell.getJustifiedDimension().getWidth();

            // Calculate how much width will we have left after adding the image
            // to the current row
            double widthLeftAfterAddingToRow = rowWidth + cellWidth - finalRowWidth;

            // Decide whether we should add image to a row, or start new row
            boolean shouldAddToRow = true;

            // If there are no images in the row, we should add to the row nomatter what
            if (rowWidth == 0) {
                shouldAddToRow = true;
            } else if (widthLeftAfterAddingToRow <= 0) {
                // If the image still fits in the row, we will add
                // the image to the row
                shouldAddToRow = true;
            } else if (widthLeftAfterAddingToRow < (finalRowWidth - rowWidth)) {
                // If, after adding current image, remaining free space would
                // be less than the free space before we add it, then we add it
                shouldAddToRow = true;
            } else if (row.getArrayJustifiedViewInfo().size() < maxNumberOfImages) {
                // The row doesn't hold "maxNumberOfImages" images yet
                shouldAddToRow = true;
            } else {
                shouldAddToRow = false;
            }

            // Given the above, then we add to the row or start new row
            if (shouldAddToRow) {
                rowWidth += cellWidth;
            } else {
                // If we can't add to the row, create a new row, and add cell to it.
                // Note that the current rowWidth is reset to cellWidth
                row = new JustifiedViewRowInfo();
                arrayJustifiedRows.add(row);
                rowWidth = cellWidth;
            }
            // Either way, we add the current cell to the current row
            row.getArrayJustifiedViewInfo().add(cell);
        }

        // Catch the special case where the last row has fewer than "maxNumberOfImages" thumbnails in it.
        if (arrayJustifiedRows.size() > 1 && row.getArrayJustifiedViewInfo().size() < maxNumberOfImages) {
            arrayJustifiedRows.get(arrayJustifiedRows.size() - 2).getArrayJustifiedViewInfo().addAll(row.getArrayJustifiedViewInfo());
            arrayJustifiedRows.remove(arrayJustifiedRows.size() - 1);
        }

        // Adjust images for each row
        for (JustifiedViewRowInfo justifiedRow : arrayJustifiedRows) {
            double actualWidth = 0;
            // first get the current width
            for (JustifiedViewCellInfo justifiedViewInfo : justifiedRow.getArrayJustifiedViewInfo()) {
                actualWidth += justifiedViewInfo.getJustifiedDimension().getWidth();
            }

            // now add the padding in
            double calcWidth = actualWidth;
            // Each gap between n cells costs one padding, so n-1 paddings are taken from the
            // width. E.g. 1000 wide with 3 cells and padding 4 leaves 992 for the images.
            double targetRowWidth = finalRowWidth - (justifiedRow.getArrayJustifiedViewInfo().size() - 1) * padding;
            // A single factor per row keeps all of its cells at one shared height while filling
            // the width exactly. An empty row, possible only for empty input, divides by zero
            // here.
            double factor = targetRowWidth / calcWidth;
            for (JustifiedViewCellInfo justifiedViewInfo : justifiedRow.getArrayJustifiedViewInfo()) {
                justifiedViewInfo.setJustifiedSizeToSizeMultipliedByRatio(justifiedViewInfo.getJustifiedDimension(), factor);
            }
        }

        return arrayJustifiedRows;
    }

}
