/*
 * Adapts SwipeRefreshLayout's no-argument refresh callback into one that carries an int id fixed
 * at construction, so a single Listener can serve several refresh sources and tell them apart.
 */
package android.databinding.generated.callback;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-to-refresh listener of the generated bindings: hands the refresh to the binding. */
public final class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Listener mListener;
    final int mSourceId;

    public OnRefreshListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        mListener._internalCallbackOnRefresh(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
