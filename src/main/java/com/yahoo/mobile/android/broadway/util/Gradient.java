package com.yahoo.mobile.android.broadway.util;

import java.util.Arrays;

/**
 * Data object representing a gradient.
 */
public class Gradient {

    private int angle;
    private int[] colors;
    private float[] positions;

    /**
     * Initializes the gradient object with angle, array of colors, and array of positions
     * for each color.
     * <p>
     * The angle is normalized to the range 0 to 359 degrees.
     * </p><p>
     * colors is the list of ints representing RGB colors for the gradient.
     * </p><p>
     * The positions array should contain one value for each color.
     * </p>
     */
    public Gradient(int angle, int[] colors, float[] positions) {
        
        // Convert negative angles to their positive degree equivalent
        this.angle = angle % 360;
        // Java's remainder keeps the sign, so -90 % 360 is -90, shifted here to 270.
        if (this.angle < 0) {
            this.angle = this.angle + 360;
        }

        // The arrays are stored as given, not copied, so callers who change them change this
        // gradient.
        this.colors = colors;
        this.positions = positions;
    }
    
    /**
     * Angle of the gradient. Ranges from 0 to 359.
     */
    public int getAngle() {
        
        return angle;
    }

    public int[] getColors() {
        
        return colors;
    }

    public float[] getPositions() {
        
        return positions;
    }
    
    @Override
    public boolean equals(Object obj) {

        boolean equal = false;
        if (obj instanceof Gradient) {
            Gradient other = (Gradient) obj;
            // Arrays are compared by content, and two null arrays count as equal.
            equal = other.angle == this.angle && Arrays.equals(other.colors, this.colors) && Arrays.equals(other.positions, this.positions);
        }
        return equal;
    }

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 17;
        result = prime * result + angle;
        // Arrays.hashCode already yields 0 for null, matching the explicit check.
        result = prime * result + (colors == null ? 0 : Arrays.hashCode(colors));
        result = prime * result + (positions == null ? 0 : Arrays.hashCode(positions));
        return result;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("[Gradient: "); //$NON-NLS-1$
        sb.append("angle: ").append(this.angle); //$NON-NLS-1$
        sb.append(" color: ").append(Arrays.toString(this.colors)); //$NON-NLS-1$
        sb.append(" positions: ").append(Arrays.toString(positions)).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
        return sb.toString();
    }
}
