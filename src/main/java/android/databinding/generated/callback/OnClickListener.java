package android.databinding.generated.callback;

import android.view.View;

/** Click listener of the generated bindings: hands the click to the binding with its source id. */
public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The source id tells the binding which of its click expressions fired, so one Listener
        // can serve several views.
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
