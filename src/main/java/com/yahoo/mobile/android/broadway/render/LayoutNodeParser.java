/*
 * Turns a raw layout map into a BroadwayNode by reading its "type" string and handing the whole
 * map to the NodeBuilder registered for that type. The registry is filled once in the static
 * initializer, so every parse reuses the same builder instances. A missing, empty or unknown type
 * is logged and yields null. In debug mode each built node is also passed to a ViewBinder fetched
 * from the dependency injector.
 */
package com.yahoo.mobile.android.broadway.render;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.contracts.ViewBinder;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.nodes.BoxNodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.ContainerNodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.DataNodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.ExpandableNodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.GenericNodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.IfTrueNodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.NodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.PlainNodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.TextNodeBuilder;
import com.yahoo.mobile.android.broadway.nodes.ViewNodeBuilder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LayoutNodeParser {

    private static final String LOG_TAG = LayoutNodeParser.class.getSimpleName();
    /**
     * Keys are matched exactly against the layout's type value, so a type with different casing is
     * reported as unsupported.
     */
    private static ConcurrentHashMap<String, NodeBuilder> nodeCreators = new ConcurrentHashMap<>();

    static {
        nodeCreators.put("text", new TextNodeBuilder());
        nodeCreators.put("box", new BoxNodeBuilder());
        nodeCreators.put("list", new DataNodeBuilder());
        nodeCreators.put("iftrue", new IfTrueNodeBuilder());
        nodeCreators.put("imageGrid", new GenericNodeBuilder());
        nodeCreators.put("map", new ViewNodeBuilder());
        nodeCreators.put("expand", new ExpandableNodeBuilder());
        nodeCreators.put("autoScroll", new PlainNodeBuilder());
        nodeCreators.put("input", new ContainerNodeBuilder());
    }

    public static BroadwayNode parseLayoutNode(Map<String, Object> rawData) {
        BroadwayNode layoutNode = null;
        // A missing type yields null, which TextUtils.isEmpty treats like an empty string; a
        // non-String value throws ClassCastException here.
        String nodeType = (String) rawData.get("type");
        if (TextUtils.isEmpty(nodeType)) {
            BroadwayLog.error(LOG_TAG, "Node type not specified in the layout");
        } else {
            NodeBuilder builder = nodeCreators.get(nodeType);
            if (builder != null) {
                layoutNode = builder.buildNode(rawData);
                // Runs only when a builder matched, not for rejected types.
                notifyLayoutListener(layoutNode);
            } else {
                BroadwayLog.error(LOG_TAG, "Unsupported node type received from backend: " + nodeType);
            }
        }
        return layoutNode;
    }

    private static void notifyLayoutListener(final BroadwayNode node) {
        // invoke the data binding listener, for debug mode
        if ( BroadwaySdk.isDebugMode() ) {
            // The binder is looked up on every call rather than cached, and a null result simply
            // skips binding.
            ViewBinder binder = DependencyInjector.get(ViewBinder.class, new Annotation[0]);
            if ( binder != null ) {
                binder.bindData(node);
            }
        }
    }
}
