package com.yahoo.mobile.client.share.sidebar.edit;

/**
 * Marker interface for identifying sidebar node that can be enabled in edit mode
 */
public interface EditModeItem {
}
