/*
 * Finds which clickable span of a TextView's text lies under a touch and acts on it when the
 * finger lifts. The touch point is moved into the text layout's coordinates and mapped to a line
 * and a character offset. The first span at that offset is then either opened as a URI through
 * IntentLauncher or clicked directly. Down and up events over a span are both consumed, and any
 * exception is logged and also counted as handled.
 */
package com.yahoo.mobile.android.broadway.util;

import android.net.Uri;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.android.broadway.service.IntentLauncher;

/**
 * Touch listener that makes clickable spans of a scroll-disabled TextView respond
 * to touch events.
 *
 */
public class ClickableSpanTouchListener implements View.OnTouchListener {

    private String tag = "ScrollDisabledTouchListener"; //$NON-NLS-1$

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        boolean handled = false;
        try {
            TextView widget = (TextView) view;
            CharSequence text = widget.getText();
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;

                int action = motionEvent.getAction();

                // Only down and up events matter: down is consumed so that the matching up keeps
                // arriving here, and only up triggers the link.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();

                    // Subtracting padding and adding scroll turns view coordinates into layout
                    // coordinates; without this, taps near the edges or in scrolled text would hit
                    // the wrong character.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();

                    if (layout != null) {
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                        if (links != null && links.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                // URL spans are opened through IntentLauncher rather than their
                                // own onClick; other spans handle the click themselves.
                                if (links[0] instanceof URLSpan) {
                                    Uri uri = Uri.parse(((URLSpan) links[0]).getURL());
                                    IntentLauncher.launchUri(view.getContext(), uri);
                                } else {
                                    links[0].onClick(widget);
                                }
                            }
                            handled = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            BroadwayLog.error(tag, "Could not load link");
            handled = true;
        }

        return handled;
    }
}
