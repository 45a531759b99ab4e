/*
 * A view-less logical node that reads a "nextUrl" attribute, evaluates it as an expression against
 * the bound data map, and keeps the result as a parsed Uri in nextUri. Both stylesheet and inline
 * styles go through the same NextUrlStyleApplicator. Because computeRenderedChildren is overridden
 * to do nothing, mRenderedChildren keeps LogicalNode's initial empty list. As a result, the node
 * never exposes rendered children to its parent.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.contracts.StyleApplier;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.style.NextUrlStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Map;

public class AutoScrollNode extends LogicalNode {
    private Uri nextUri;

    private final StyleApplier styleApplicator = new NextUrlStyleApplicator();

    public AutoScrollNode() {
        super();
    }

    public AutoScrollNode(AutoScrollNode source) {
        super(source);
    }

    @Override
    public void storeRemappingData(Map<String, Object> map) {
    }

    @Override
    public BroadwayNode deepCopy() {
        return new AutoScrollNode(this);
    }

    @Override
    public void bindData(Map<String, Object> dataMap, BroadwayLayoutMap layoutMap) {

        // The remapped map is the one handed to the base binding and also the one used to evaluate
        // the nextUrl expression below.
        dataMap = getDataMapAfterTemplateRemapping(dataMap);

        super.bindData(dataMap, layoutMap);

        if (mAttributes.containsKey("nextUrl")) {
            String nextUrlKey = (String) mAttributes.get("nextUrl");

            // A missing "nextUrl" attribute or an empty key skips the update entirely, so nextUri
            // keeps whatever it held before.
            if (!TextUtils.isEmpty(nextUrlKey)) {
                Object value = BindUtils.evaluate(nextUrlKey, dataMap);

                String nextUrl = null;

                if (value != null) {
                    nextUrl = (String) value;
                }

                loadNextUrl(nextUrl);
            }
        }
    }

    /**
     * A null or empty URL clears nextUri. If Uri.parse throws, the exception is logged and nextUri
     * keeps its previous value.
     */
    private void loadNextUrl(String nextUrl) {
        if (!TextUtils.isEmpty(nextUrl)) {
            try {
                nextUri = Uri.parse(nextUrl);
            } catch (Exception e) {
                BroadwayLog.errorWithThrowable("AutoScrollNode", "Could not parse nextUrl", e);
            }
        } else {
            nextUri = null;
        }
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        // This node has no view of its own.
        return null;
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        styleApplicator.applyStyle(this, styleSheet);
    }

    @Override
    public void applyInlineStyles() {
        styleApplicator.applyStyle(this, mInlineStyleSheet);
    }

    /**
     * Left empty so mRenderedChildren stays empty and getChildCount reports 0, whatever children
     * were added.
     */
    @Override
    public void computeRenderedChildren() {

    }

    public void setNextUri(Uri nextUri) {
        this.nextUri = nextUri;
    }
}
