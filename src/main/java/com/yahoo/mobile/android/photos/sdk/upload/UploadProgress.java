package com.yahoo.mobile.android.photos.sdk.upload;

/**
 * Data class that encapsulates item count and upload completion in queue summaries.
 */
public class UploadProgress {

    private int count;

    private int total;

    private double fraction;

    /**
     * Constructor.
     */
    public UploadProgress() {
    }

    /**
     * Constructor.
     *
     * @param count count
     * @param total total
     * @param fraction fraction
     */
    public UploadProgress(final int count, final int total, final double fraction) {
        this.count = count;
        this.total = total;
        this.fraction = fraction;
    }

    /**
     * Set the count.
     *
     * @param value progress
     */
    public void setCount(final int value) {
        this.count = value;
    }

    /**
     * Set the completed fraction.
     *
     * @param value progress
     */
    public void setFraction(final double value) {
        this.fraction = value;
    }

    /**
     * Get the count.
     *
     * @return count
     */
    public int getCount() {
        return count;
    }

    /**
     * Get the total.
     *
     * @return total
     */
    public int getTotal() {
        return total;
    }

    /**
     * Get the fraction.
     *
     * @return fraction
     */
    public double getFraction() {
        return fraction;
    }

    @Override
    public boolean equals(final Object another) {
        if (this == another) return true;
        if (!(another instanceof UploadProgress)) return false;

        UploadProgress progress = (UploadProgress) another;

        if (count != progress.count) return false;
        if (total != progress.total) return false;
        // Exact double comparison; matches hashCode, which uses the bit pattern of fraction.
        if (fraction != progress.fraction) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = count;
        result = 31 * result + total;
        // Folds the 64-bit pattern into an int by xoring its halves.
        long temp = Double.doubleToLongBits(fraction);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
