/*
 * One row of cells plus startIndex, the index of the row's first cell in the adapter's full photo
 * list, so rows can be ordered and searched by image index.
 */
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import java.util.ArrayList;

/**
 * Information about one row in the justified view
 */
public class JustifiedViewRowInfo implements Comparable<JustifiedViewRowInfo> {

    ArrayList<JustifiedViewCellInfo> arrayJustifiedViewInfo;

    public int startIndex;

    public JustifiedViewRowInfo() {
        arrayJustifiedViewInfo = new ArrayList<JustifiedViewCellInfo>();
    }

    public ArrayList<JustifiedViewCellInfo> getArrayJustifiedViewInfo() {
        return arrayJustifiedViewInfo;
    }

    public double getRowHeight(){
        if(arrayJustifiedViewInfo.size() > 0){
            return arrayJustifiedViewInfo.get(0).getJustifiedDimension().getHeight();
        }
        return 0;
    }

    @Override
    public int compareTo(JustifiedViewRowInfo anotherRow) {
        // Rows are compared as index ranges: a row is less than another only when its last index
        // comes before the other's start, and any overlap counts as equal, so a one-cell probe
        // matches the row that contains its index.
        int endIndex = startIndex + arrayJustifiedViewInfo.size() - 1;
        int anotherEndIndex = anotherRow.startIndex + anotherRow.arrayJustifiedViewInfo.size() - 1;
        if(endIndex < anotherRow.startIndex){
            return -1;
        } else if(anotherEndIndex < startIndex){
            return 1;
        } else{
            return 0;
        }
    }


}
