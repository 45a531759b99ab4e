/*
 * Styles image grid nodes: after the base attributes, it sets the target row height, cell margin,
 * item limit and last-row mode on an ImageGridNode. Float sizes go through isValidFloat, so
 * negative values, NaN and the unset value are ignored.
 */
package com.yahoo.mobile.android.broadway.style;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.ImageGridNode;
import com.yahoo.mobile.android.broadway.model.JustifyMode;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

public class GridStyleApplicator extends BaseStyleApplicator {

    @Override
    public void applyStyle(BroadwayNode broadwayNode, StyleSheet styleSheet) {
        super.applyStyle(broadwayNode, styleSheet);

        if (!canApply(broadwayNode, styleSheet)) {
            return;
        }
        ImageGridNode gridNode = (ImageGridNode) broadwayNode;

        // Set the target row height and the cell margin
        float rowHeight = styleSheet.getRowHeight();
        // Negative values and UNSET_INT are ignored.
        if (isValidFloat(rowHeight)) {
            // For example, a row height of 120.0 is applied, while -1.0 leaves the grid's current
            // target height.
            gridNode.setTargetRowHeight(rowHeight);
        }

        float cellMargin = styleSheet.getCellMargin();
        if (isValidFloat(cellMargin)) {
            gridNode.setCellMargin(cellMargin);
        }

        // Maximum number of rows
        int maxRows = styleSheet.getMaxRows();
        // Zero is excluded as well as negatives and the unset value, so maxRows 0 cannot set the
        // limit to nothing. A value of 3 reaches setMaxItems(3).
        if (isValidInt(maxRows) && maxRows != 0) {
            gridNode.setMaxItems(maxRows);
        }

        // Last row type
        JustifyMode lastRowType = styleSheet.getLastRow();
        // A null last-row mode leaves the grid's current overflow mode.
        if (lastRowType != null) {
            gridNode.setOverflowMode(lastRowType);
        }
    }
}
