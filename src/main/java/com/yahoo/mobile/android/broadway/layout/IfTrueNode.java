/*
 * Conditional layout node with no view of its own. bindData evaluates a condition expression by
 * type-based truthiness or, when none is set, a "has" expression that is true for any non-null
 * result, then builds or updates either the then-children (mChildren) or the else-children
 * (mElseCaseChildren) through the injected CardProcessor. computeRenderedChildren later renders
 * the list matching the status and renders nothing while no status is known. Both lists persist,
 * so toggling the condition reuses earlier nodes. dirty is forwarded to the parent, and style
 * application is a no-op.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * {@link Keep} - prevents proguard obfuscation of this class.
 */
@Keep
public class IfTrueNode extends LogicalNode {

    /**
     * null until bound or preset; afterwards true when the has-expression result is non-null.
     */
    private Boolean mHasStatus = null;
    /**
     * Takes precedence over the has-status in includeChildNodes.
     */
    private Boolean mConditionStatus = null;
    private String mHasKey;
    private String mConditionKey;
    /**
     * Raw else-branch layout description; nodes are built from it only when the condition is first
     * false.
     */
    private List<Map<String, Object>> mElseLayout;
    private List<Map<String, Object>> mThenLayout;
    /**
     * Else nodes are kept apart from mChildren and only appended to this list.
     */
    protected final ArrayList<CSSNode> mElseCaseChildren = new ArrayList<>(2);

    public IfTrueNode() {
    }

    /**
     * Keys are copied, the layout lists are shared by reference, and both child lists are
     * deep-copied; status fields are not copied, so the copy renders nothing until it is bound.
     */
    public IfTrueNode(IfTrueNode source) {
        super(source);
        if (source != null) {
            mHasKey = source.mHasKey;
            mConditionKey = source.mConditionKey;

            mElseLayout = source.mElseLayout;
            mThenLayout = source.mThenLayout;

            for (CSSNode cssNode : source.mElseCaseChildren) {
                BroadwayNode child = (BroadwayNode) cssNode;
                addElseNode(child.deepCopy());
            }

            for (CSSNode cssNode : source.mChildren) {
                BroadwayNode child = (BroadwayNode) cssNode;
                addNode(child.deepCopy());
            }
        }
    }

    @Override
    public IfTrueNode deepCopy() {
        return new IfTrueNode(this);
    }

    @Override
    public void dirty() {
        // Marks only the parent dirty, without the base dirty call on this node.
        if (mParent != null) {
            mParent.dirty();
        }
    }

    @Override
    public Boolean includeChildNodes() {
        // The condition status wins over the has status; with neither set the result is null,
        // meaning no branch is chosen.
        if (mConditionStatus != null) {
            return mConditionStatus;
        } else if (mHasStatus != null) {
            return mHasStatus;
        }
        return null;
    }

    Boolean getHasStatus() {
        return mHasStatus;
    }

    Boolean getConditionStatus() {
        return mConditionStatus;
    }

    /**
     * Presets the status condition.
     *
     * @param status
     */
    public void setHasStatus(boolean status) {
        // A boolean argument selects this public overload; the Object overload below is chosen for
        // expression results.
        mHasStatus = status;
    }

    private void setHasStatus(Object status) {
        // Presence test only: false, 0 and the empty string all count as present.
        if (status == null) {
            mHasStatus = false;
        } else {
            mHasStatus = true;
        }
    }

    /**
     * Truthiness by type: false, "" and 0, 0L, 0f or 0.0 give false; "0", "false", 1 and any
     * non-null non-Number, non-String object give true; null gives false.
     */
    private void setConditionStatus(Object status) {
        if (status == null) {
            mConditionStatus = false;
        } else {
            if (status instanceof Boolean) {
                mConditionStatus = (Boolean) status;
            } else if (status instanceof String) {
                mConditionStatus = ((String) status).length() != 0;
            } else if (status instanceof Number) {
                Number number = (Number) status;
                if (status instanceof Integer) {
                    mConditionStatus = number.intValue() != 0;
                } else if (status instanceof Long) {
                    mConditionStatus = number.longValue() != 0;
                } else if (status instanceof Float) {
                    mConditionStatus = Float.compare(number.floatValue(), 0) != 0;
                } else if (status instanceof Double) {
                    mConditionStatus = Double.compare(number.doubleValue(), 0) != 0;
                }
            } else {
                // any other non-null type counts as true
                mConditionStatus = true;
            }
        }
    }

    public void setThenLayout(List<Map<String, Object>> layout) {
        mThenLayout = layout;
    }

    public void setElseLayout(List<Map<String, Object>> layout) {
        mElseLayout = layout;
    }

    @Override
    public void computeRenderedChildren() {
        // null renders an empty list, true renders the then-children, and false renders the
        // else-children.
        final Boolean renderChild = includeChildNodes();
        if (renderChild == null) {
            mRenderedChildren = Collections.emptyList();
        } else if (renderChild) {
            mRenderedChildren = computeAndGetAllRenderedChildren(mChildren);
        } else {
            mRenderedChildren = computeAndGetAllRenderedChildren(mElseCaseChildren);
        }
    }

    @Override
    public void bindData(Map<String, Object> data, BroadwayLayoutMap layoutMap) {

        // The base binding receives the original data, while the expressions and child building
        // use the remapped map.
        super.bindData(data, layoutMap);
        Map<String, Object> remappedData = getDataMapAfterTemplateRemapping(data);

        // When a condition key is set, the has key is not evaluated at all.
        if (!TextUtils.isEmpty(mConditionKey)) {
            setConditionStatus(BindUtils.evaluateExpression(mConditionKey, remappedData));
        } else if (!TextUtils.isEmpty(mHasKey)) {
            setHasStatus(BindUtils.evaluateExpression(mHasKey, remappedData));
        }

        createNodeChildren(remappedData);
    }

    private List<BroadwayNode> convertToNodeList(List<CSSNode> cssNodes) {
        List<BroadwayNode> broadwayNodes = new ArrayList<>();
        for (CSSNode node : cssNodes) {
            broadwayNodes.add((BroadwayNode) node);
        }
        return broadwayNodes;
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        // The node contributes no view; its rendered children supply the views instead.
        return null;
    }

    public void addElseNode(BroadwayNode node) {
        mElseCaseChildren.add(node);
    }

    public List<Map<String, Object>> getElseCaseLayout() {
        return mElseLayout;
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        // noop
    }

    @Override
    public void applyInlineStyles() {
        // noop
    }

    @Override
    public void addLogItems(StringBuilder builder) {
        super.addLogItems(builder);

        if (!TextUtils.isEmpty(mHasKey)) {
            builder.append(" - mHasKey: ").append(mHasKey);
        }
        if (!TextUtils.isEmpty(mConditionKey)) {
            builder.append(" - mConditionKey: ").append(mConditionKey);
        }
        if (mHasStatus != null) {
            builder.append(" - mHasStatus: ").append(mHasStatus);
        }
        if (mConditionStatus != null) {
            builder.append(" - mConditionStatus: ").append(mConditionStatus);
        }
    }

    /**
     * Creates the children appropriate for the then/else cases.
     */
    private void createNodeChildren(Map<String, Object> remappedData) {
        // Switching between branches leaves the other list intact for reuse, except when status is
        // null, which discards both.
        Boolean renderNestedNodes = includeChildNodes();
        if (renderNestedNodes == null) {
            // there's not enough info to create nested ui.
            mChildren.clear();
            mElseCaseChildren.clear();
            return;
        }

        // Fetched from the injector on every call.
        CardProcessor cardProcessor = DependencyInjector.get(CardProcessor.class, new Annotation[0]);
        if (renderNestedNodes) {
            if (mChildren.size() > 0) {
                // Existing then-children are rebound in place rather than rebuilt.
                List<BroadwayNode> nodeList = convertToNodeList(mChildren);
                cardProcessor.updateLayouts(nodeList, remappedData, mLayoutMap);
            } else { //Make a new nested then node
                // The first time the condition is true, the then-nodes are built from mThenLayout.
                updateChildNode(mThenLayout, remappedData);
            }
        } else {
            final List<Map<String, Object>> elseLayout = getElseCaseLayout();
            // With no else layout, a false condition leaves the else list as it is and nothing is
            // built.
            if (elseLayout != null) {
                if (mElseCaseChildren.size() > 0) {
                    List<BroadwayNode> nodeList = convertToNodeList(mElseCaseChildren);
                    cardProcessor.updateLayouts(nodeList, remappedData, mLayoutMap);
                } else {
                    // Else nodes are appended when the observable emits, so until then the else
                    // list stays empty.
                    cardProcessor.buildLayouts(elseLayout, remappedData, mLayoutMap).subscribe(new Action1<List<BroadwayNode>>() {
                                         @Override
                                         public void call(List<BroadwayNode> broadwayNodes) {
                                             addElseNodes(broadwayNodes);
                                         }

                                         public void addElseNodes(List<BroadwayNode> nodes) {
                                             if (nodes != null) {
                                                 for (BroadwayNode node : nodes) {
                                                     addElseNode(node);
                                                 }
                                             }
                                         }
                                     }
                    );
                }
            }
        }
    }

    /**
     * @param hasKey var name or expression string to match
     */
    public void setHasKey(String hasKey) {
        // null or empty input keeps the previous key; the value is trimmed, so "  a.b " becomes
        // "a.b", and an all-space key becomes "", which bindData then skips.
        if (!TextUtils.isEmpty(hasKey)) {
            mHasKey = hasKey.trim();
        }
    }

    /**
     * @param conditionKey var name or expression string to process
     */
    public void setConditionKey(String conditionKey) {
        // Same rules as setHasKey: empty input keeps the previous key, otherwise the value is
        // stored trimmed.
        if (!TextUtils.isEmpty(conditionKey)) {
            mConditionKey = conditionKey.trim();
        }
    }

    @Override
    public void storeRemappingData(Map<String, Object> remappingData) {
        // Remapping goes to each actual then-child and then to each else-child, so both branches
        // are ready whichever one renders.
        int childCount = getActualChildCount();
        for (int i = 0; i < childCount; i++) {
            BroadwayNode child = getActualChildAt(i);
            BindUtils.applyRemappingData(Collections.singletonList(child), remappingData);
        }

        // Add any else cases.
        for (int i = 0; i < mElseCaseChildren.size(); i++) {
            BroadwayNode child = (BroadwayNode) mElseCaseChildren.get(i);
            BindUtils.applyRemappingData(Collections.singletonList(child), remappingData);
        }
    }
}
