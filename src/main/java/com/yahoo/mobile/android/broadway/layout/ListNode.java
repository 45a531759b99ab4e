/*
 * Expands a data-bound list into child nodes. bindData evaluates the data key against the remapped
 * data and turns the result into dataArray. It builds template nodes once from dataMaps, then
 * gives each Map entry of dataArray its own deep copies of those templates, bound to that entry.
 * On later binds it compares the number of Map entries with the children already present, then
 * rebinds existing children in place, appends children for new entries or removes trailing ones.
 * Ten or more new entries are built in parallel tasks of five on the injected executor while the
 * calling thread waits on a latch.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.tracking.GenericInstrumentation;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;

public class ListNode extends LogicalNode {
    private static final String TAG = ListNode.class.getSimpleName();

    /**
     * Injected by DependencyInjector.inject in the constructors; builds the template layouts and
     * binds entry data into copied nodes.
     */
    @Inject
    private CardProcessor mLayoutService;

    /**
     * Runs the parallel child-creation tasks; also injected in the constructors.
     */
    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * Prototype nodes for one data entry, built by initTemplateChildren. Each entry's children are
     * deep copies of these in the same order, so each entry owns templateChildren.size()
     * consecutive children.
     */
    protected List<BroadwayNode> templateChildren = null;
    
    /**
     * Expression evaluated against the bound data to find the list to expand.
     */
    private String dataKey;
    /**
     * Entries to expand. Only Map entries produce children and other entries are skipped
     * everywhere, so Map ordinals and array indexes differ and are converted by
     * dataIndexOfMapItem.
     */
    private List<Object> dataArray;
    /**
     * Layout definitions handed to buildLayouts to create the templates.
     */
    private List<Map<String, Object>> dataMaps;

    @Override
    public BroadwayNode deepCopy() {
        return copy();
    }

    public ListNode() {
        super();
        DependencyInjector.inject(this);
    }

    /**
     * Template children are deep-copied so the copy owns its own, while dataKey and the dataMaps
     * list reference are shared. dataArray is not copied, so the copy has no data until its own
     * bindData. With a null argument nothing is injected.
     */
    public ListNode(ListNode listNodeToCopy) {
        super(listNodeToCopy);
        if (listNodeToCopy != null) {
            DependencyInjector.inject(this);

            dataKey = listNodeToCopy.dataKey;
            dataMaps = listNodeToCopy.dataMaps;

            if (listNodeToCopy.templateChildren != null) {
                templateChildren = new ArrayList<BroadwayNode>(listNodeToCopy.templateChildren.size());
                for (BroadwayNode child : listNodeToCopy.templateChildren) {
                    templateChildren.add(child.deepCopy());
                }
            }
        }
    }

    public ListNode copy() {
        return new ListNode(this);
    }

    /**
     * Normalizes an evaluated value: a List is used as is and a single Map becomes a one-element
     * list. Anything else becomes an empty list, unless dataArray is still null; then it stays
     * null and bindData skips all child work.
     */
    private synchronized void setData(Object data) {
        if (data instanceof List<?>) {
            setDataArray((List<Object>) data);
        } else if (data instanceof Map) {
            dataArray = new ArrayList<Object>();
            dataArray.add(data);
        } else if (dataArray != null) {
            dataArray = new ArrayList<Object>();
        }
    }

    /**
     * Creates children for dataArray entries from startIndex to the end and appends them. It runs
     * under this node's lock; the worker tasks don't take that lock, so waiting here while they
     * run can't block on it.
     */
    protected synchronized void createChildNodesStartingAt(final int startIndex) {
        if (templateChildren == null || templateChildren.isEmpty()) {
            return;
        }

        final int dataSize = dataArray.size();
        final int iteratableArrayCount = dataSize - startIndex;
        // Example: startIndex 0 with 12 entries gives 12 iterations, so ceil(12/5) = 3 tasks cover
        // 0–4, 5–9 and 10–11, with a slot array of templateCount * 12. Fewer than 10 entries are
        // built on this thread.
        if (iteratableArrayCount >= 10) {
            final int templateCount = templateChildren.size();
            final BroadwayNode[] nodes = new BroadwayNode[templateCount * iteratableArrayCount];

            // 5 data items per task.
            final int numberOfThreads = (int) Math.ceil(iteratableArrayCount / 5.0f);
            final CountDownLatch latch = new CountDownLatch(numberOfThreads);
            int iterationStartIndex = startIndex;
            for (int index = 0; index < numberOfThreads; index++) {
                BroadwayLog.debug(TAG, "[createChildNodesStartingAt] triggering at startIndex: " + iterationStartIndex);

                final int start = iterationStartIndex;
                final int firstIndex = startIndex;
                mExecutorUtils.execute(new Runnable() {

                    @Override
                    public void run() {
                        int end = Math.min(start + 5, dataSize);
                        BroadwayLog.debug(TAG, "[createChildNodesStartingAt] Need to iterate through " + start + " to " + end);

                        for (int i = start; i < end; i++) {
                            Object o = dataArray.get(i);
                            if (o instanceof Map) {
                                List<BroadwayNode> newNodes = createChildNodes(i, (Map<String, Object>) o);
                                // Each entry writes only its own slots, at templateCount times its
                                // offset from startIndex. Tasks never share a slot, so the final
                                // order follows dataArray whatever order the tasks finish in.
                                int cellStartIndex = templateCount * (i - firstIndex);
                                int offset = 0;
                                for (BroadwayNode node : newNodes) {
                                    nodes[cellStartIndex + offset] = node;
                                    offset++;
                                }
                            }
                        }

                        BroadwayLog.debug(TAG, "[createChildNodesStartingAt] counting down latch!");
                        latch.countDown();
                    }
                });
                iterationStartIndex += 5;
            }

            try {
                // Waits at most three seconds. After a timeout or an interrupt, the code goes on
                // to collect whatever slots are filled.
                boolean completed = latch.await(3, TimeUnit.SECONDS);

                if (!completed) {
                    BroadwayLog.warn(TAG, "Parallel child creation await got timed-out...");
                }
            } catch (InterruptedException e) {
                BroadwayLog.warnWithThrowable(TAG, "Parallel child creation got interrupted..", e);
            }

            // Null slots are skipped; these come from non-Map entries or from slots not yet
            // filled.
            for (BroadwayNode node : nodes) {
                if (node != null) {
                    addNode(node);
                }
            }
        } else {
            ArrayList<BroadwayNode> newNodes = new ArrayList<BroadwayNode>(4);
            for (int i = startIndex; i < dataSize; i++) {
                Object o = dataArray.get(i);
                if (o instanceof Map) {
                    newNodes.addAll(createChildNodes(i, (Map<String, Object>) o));
                }
            }

            if (newNodes.size() > 0) {
                addNodes(newNodes);
            }
        }
    }

    /**
     * Deep-copies every template and gives each copy a 1-based position, so entry 0 gets position
     * 1. All copies are bound to a copy of the entry's map with its 0-based array index under
     * "_Index", which leaves the map inside dataArray unchanged.
     */
    private List<BroadwayNode> createChildNodes(int nodePosition, Map<String, Object> nodeData) {
        List<BroadwayNode> newNodes = new ArrayList<BroadwayNode>(templateChildren.size());

        BroadwayNode newNode;
        for (BroadwayNode child : templateChildren) {
            newNode = child.deepCopy();
            setNodePosition(newNode, nodePosition + 1);
            newNodes.add(newNode);
        }

        Map<String, Object> dataMapWithIndex = new HashMap<String, Object>(nodeData);
        dataMapWithIndex.put("_Index", nodePosition);

        mLayoutService.updateLayouts(newNodes, dataMapWithIndex, mLayoutMap);

        return newNodes;
    }

    /**
     * Ensures the node has instrumentation info before its position is set.
     */
    private static void setNodePosition(BroadwayNode newNode, int p) {
        if (newNode.getInstrumentationInfo() == null) {
            newNode.setInstrumentationInfo(new GenericInstrumentation());
        }
        newNode.setPosition(p);
    }

    /**
     * Evaluates the data key only when one is set; without it, dataArray keeps whatever
     * setDataArray last stored.
     */
    @Override
    public void bindData(Map<String, Object> data, BroadwayLayoutMap map) {
        Map<String, Object> swappedData = getDataMapAfterTemplateRemapping(data);

        String key = getDataKey();
        if (!TextUtils.isEmpty(key)) {
            Object value = BindUtils.evaluateExpression(key, swappedData);
            setData(value);
        }

        if (getDataArray() != null) {
            super.bindData(swappedData, map);

            // templateChildren is assigned inside the subscription callback; while it is still
            // null, createChildNodesStartingAt returns without creating children.
            if (templateChildren == null) {
                initTemplateChildren();
            }

            // Determine type of update:
            if (mChildren.size() == 0) {
                // Insertion case - create new child nodes for the entire
                // data array.
                createChildNodesStartingAt(0);
            } else {
                // Example with 2 templates and 6 existing children, so 3 entries are shown. With 5
                // Map entries iterationCount is 2: entries 0–2 are rebound and children are
                // created from the array index of the fourth Map. With 2 Map entries it is -1:
                // entries 0–1 are rebound and the last 2 children are removed.
                int numberOfDataItems = countMapItems();
                // Falls back to 1 so the division below is never by zero when there are no
                // templates.
                final int numberOfRowsPerDataItem = (templateChildren.size() > 0) ? templateChildren.size() : 1;
                int totalNumberOfViews = getActualChildCount();
                // This is the number of data entries the current children represent.
                int originalNumberOfViewsPerDataItem = totalNumberOfViews / numberOfRowsPerDataItem;
                int iterationCount = numberOfDataItems - originalNumberOfViewsPerDataItem;
                if (iterationCount == 0) {
                    // iterate through all rows and data items.
                    bindDataRange(numberOfRowsPerDataItem, 0, numberOfDataItems);
                } else if (iterationCount > 0) {
                    // rows have been appended; update the existing data items,
                    // then create new child nodes for the appended data items
                    bindDataRange(numberOfRowsPerDataItem, 0, originalNumberOfViewsPerDataItem);

                    // Add new child views
                    int startIndex = originalNumberOfViewsPerDataItem;
                    // startIndex is a Map ordinal, so it is converted to the array index of that
                    // Map, skipping any non-Map entries before it.
                    createChildNodesStartingAt(dataIndexOfMapItem(startIndex));
                } else if (iterationCount < 0) {
                    // rows have been deleted, update for all rows and data
                    // items, then
                    // remove the surplus children at the end, counted as
                    // -iterationCount * numberOfRowsPerDataItem.
                    bindDataRange(numberOfRowsPerDataItem, 0, numberOfDataItems);
                    int cellsToRemove = -iterationCount; // change sign

                    // Flatten the total count by the numberOfRowsPerDataItem to
                    // handle cases where
                    // multiple rows per dataItem.
                    // Remove in descending order.
                    int endIndex = cellsToRemove * numberOfRowsPerDataItem;
                    for (int cellCounter = 0; cellCounter < endIndex; cellCounter++) {
                        int childToRemoveIndex = getActualChildCount() - 1; // Always
                                                                            // remove
                                                                            // last
                                                                            // child.
                        removeChildAt(childToRemoveIndex);
                    }
                }
            }

        }
    }

    /**
     * Rebinds existing children in place. The dataIndex-th Map entry owns children dataIndex*rows
     * up to but not including (dataIndex+1)*rows; non-Map entries are skipped as at creation.
     */
    private void bindDataRange(int numberOfRowsPerDataItem, int start, int end) {
        // Starts one before the start-th Map's array index so the do-while's first step lands on
        // it. For [Map, "x", Map] and start 0 it goes from -1 to 0, and the next entry steps past
        // "x" to 2. The map goes to updateLayouts without the "_Index" key that createChildNodes
        // adds.
        int arrayIndex = dataIndexOfMapItem(start) - 1;
        for (int dataIndex = start; dataIndex < end; dataIndex++) {
            do {
                arrayIndex++;
            } while (!(getDataArray().get(arrayIndex) instanceof Map));
            Object obj = getDataArray().get(arrayIndex);
            Map<String, Object> dataObj = (Map<String, Object>) obj;

            List<BroadwayNode> section = new ArrayList<BroadwayNode>(numberOfRowsPerDataItem);
            for (int viewIndex = 0; viewIndex < numberOfRowsPerDataItem; viewIndex++) {
                section.add((BroadwayNode) mChildren.get((dataIndex * numberOfRowsPerDataItem) + viewIndex));
            }

            mLayoutService.updateLayouts(section, dataObj, mLayoutMap);
        }
    }

    /**
     * Builds templates from dataMaps, using the first entry as sample data when it is a Map and an
     * empty map otherwise. Does nothing without data; the result is stored by the subscription
     * callback, not returned.
     */
    public void initTemplateChildren() {
        List<Map<String, Object>> templateDataMaps = getDataMaps();

        if (dataArray == null || dataArray.size() == 0) {
            return;
        }
        
        final Map<String, Object> dataObject = getDataArray().get(0) instanceof Map<?, ?> ? (Map<String, Object>) getDataArray().get(0)
                : new HashMap<String, Object>();
        mLayoutService.buildLayouts(templateDataMaps, dataObject, mLayoutMap).subscribe(
                new Action1<List<BroadwayNode>>() {

                    @Override
                    public void call(List<BroadwayNode> t) {
                        setTemplateChildren(t);
                    }

                    public void setTemplateChildren(List<BroadwayNode> children) {
                        templateChildren = children;
                    }
                });
    }

    public void setDataArray(List<Object> dataArray) {
        this.dataArray = dataArray;
    }

    /**
     * Counts only Map entries, which are the entries that get children.
     */
    private int countMapItems() {
        int count = 0;
        for (Object o : dataArray) {
            if (o instanceof Map) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps a 0-based Map ordinal to its index in dataArray, e.g. ordinal 1 in [Map, "x", Map]
     * gives 2. An ordinal past the last Map yields dataArray.size(), so creating children from
     * there adds nothing.
     */
    private int dataIndexOfMapItem(int ordinal) {
        int count = 0;
        for (int i = 0; i < dataArray.size(); i++) {
            if (dataArray.get(i) instanceof Map) {
                if (count == ordinal) {
                    return i;
                }
                count++;
            }
        }
        return dataArray.size();
    }

    /**
     * @return the data key
     */
    public String getDataKey() {
        return dataKey;
    }

    /**
     * @return the data maps
     */
    public List<Map<String, Object>> getDataMaps() {
        return dataMaps;
    }

    /**
     * @param dataMaps
     *            the data maps to set
     */
    public void setDataMaps(List<Map<String, Object>> dataMaps) {
        this.dataMaps = dataMaps;
    }

    /**
     * @return the data array
     */
    public List<Object> getDataArray() {
        return dataArray;
    }

    @Override
    public Boolean includeChildNodes() {
        // Reports children only when there is at least one data entry.
        return getDataArray() != null && getDataArray().size() > 0;
    }

    public void addNodes(ArrayList<BroadwayNode> nodes) {
        for(BroadwayNode node : nodes){
            addNode(node);
        }
    }

    @Override
    public void dirty() {
        if (mParent != null) {
            mParent.dirty();
        }
    }

    @Override
    public void applyStyles(StyleSheet stylesheet) {
        // No styles are applied to the list node itself.
    }

    @Override
    public void applyInlineStyles() {
        // No styles are applied to the list node itself.
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        return null; // A list node doesn't make a view
    }

    @Override
    public void addLogItems(StringBuilder builder) {
        super.addLogItems(builder);

        if (!TextUtils.isEmpty(dataKey)) {
            builder.append(" - mDataKey: ").append(dataKey);
        }

        if (dataArray != null) {
            builder.append(" - mDataArray size: ").append(dataArray.size());
        }
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public int getTemplateChildCount() {
        return templateChildren == null ? 0 : templateChildren.size();
    }

    public BroadwayNode getTemplateChild(int i) {
        return templateChildren == null ? null : templateChildren.get(i);
    }

    /**
     * Passes each template child on its own as a one-element list, so the remapping goes to the
     * templates rather than to the current children.
     */
    @Override
    public void storeRemappingData(Map<String, Object> data) {
            int length = getTemplateChildCount();

            for (int index=0; index < length; index++) {

                List<BroadwayNode> row = Collections.singletonList(getTemplateChild(index));
                // Skip our immediate children
                BindUtils.applyRemappingData(row, data);
            }
    }
}
