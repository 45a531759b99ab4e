/*
 * Builds a ListNode from a parsed node map. The data key comes from the "data" entry of the attrs
 * map, and the child definitions come from the "children" list.
 */
package com.yahoo.mobile.android.broadway.nodes;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.ListNode;

import java.util.List;
import java.util.Map;

/**
 * Builder class for the list node.
 */
public class DataNodeBuilder extends NodeBuilder{

    @Override
    public BroadwayNode buildNode(final Map nodeData) {
        return createDataNode(nodeData);
    }

    public ListNode createDataNode(final Map<String, ?> nodeData) {
        final ListNode listNode = new ListNode();
        // The attrs map must be present, or this line throws NullPointerException.
        listNode.setDataKey((String) ((Map) nodeData.get("attrs")).get("data"));
        listNode.setDataMaps((List)nodeData.get("children"));
        return listNode;
    }
}
