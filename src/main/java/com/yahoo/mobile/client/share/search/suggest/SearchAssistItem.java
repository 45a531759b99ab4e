/*
 * Binds one search-assist suggestion to a row and routes taps on the row back to a controller.
 * setData stores the item and rebuilds the row from its integer type code. Codes 1, 2, 13 and 14
 * use the gossip container. Codes 3 through 8 use the card container. Each click handler forwards
 * the current item to the controller set by setSearchController. getTextView and getIconView use
 * the same type grouping to tell callers which child views hold the text and the icon.
 */
package com.yahoo.mobile.client.share.search.suggest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistController;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistData;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistItemHolder;
import com.yahoo.mobile.client.share.search.util.TypefaceUtils;

public class SearchAssistItem extends LinearLayout implements ISearchAssistItemHolder {
    /**
     * Item currently shown. Click listeners read this field when clicked rather than capturing it,
     * so after a later setData, an old listener reports the new item.
     */
    private ISearchAssistData mData;
    /**
     * Stays null until setSearchController is called, and every listener checks it, so taps before
     * then do nothing.
     */
    private ISearchAssistController mSearchAssistController;

    public SearchAssistItem(Context context) {
        super(context);
    }

    public SearchAssistItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAssistItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called only from setData, after mData is assigned. mData must be non-null here because
     * getType is called on it directly.
     */
    private void createView() {
        int type = mData.getType();
        // Codes outside both groups match no case, so the row's views keep whatever state an
        // earlier item left them in.
        switch (type) {
            case 1:
            case 2:
            case 13:
            case 14:
                buildGossipItem(type);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                buildNonGossipItem(type);
                break;
        }
    }

    /**
     * Hides the gossip container and shows the card, binds the item text, then adds a per-type
     * icon or action. Only the views a branch touches are changed. For example, text_icon is made
     * visible for codes 3 to 6 but is never hidden again here.
     */
    private void buildNonGossipItem(int type) {
        removeGossipItem();
        ((ViewGroup) findViewById(ResourceIds.Id.card)).setVisibility(View.VISIBLE);

        TextView text = (TextView) findViewById(ResourceIds.Id.text);
        text.setText(mData.getText());
        // A tap on the text always reports the item itself. Codes 7 and 8 later replace this
        // listener with their own.
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchAssistController != null) {
                    mSearchAssistController.onSearchAssistItemClick(mData);
                }

            }
        });

        Typeface yahooIconTypeface = TypefaceUtils.getYahooIconTypeface(this.getContext());
        // Code 5 fills text_icon with the trending glyph string in the icon typeface and makes the
        // glyph clickable, with the same effect as tapping the text.
        if (type == 5) {
            TextView textIcon = (TextView) findViewById(ResourceIds.Id.text_icon);
            textIcon.setText(this.getContext().getResources().getString(ResourceIds.String.yssdk_trending_icon));
            textIcon.setVisibility(View.VISIBLE);
            textIcon.setTypeface(yahooIconTypeface);
            textIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSearchAssistController != null) {
                        mSearchAssistController.onSearchAssistItemClick(mData);
                    }
                }
            });
        } else if (type == 3
                || type == 4) {
            // An item that supplies a Drawable gets it in image_icon. Otherwise the glyph already
            // in text_icon is shown in the icon typeface, and no text or listener is set on it.
            boolean hasImageIcon = mData != null && mData.getIcon() != null;

            if (hasImageIcon) {
                ImageView imageIcon = (ImageView) findViewById(ResourceIds.Id.image_icon);
                imageIcon.setImageDrawable(mData.getIcon());
            } else {
                TextView textIcon = (TextView) findViewById(ResourceIds.Id.text_icon);
                textIcon.setTypeface(yahooIconTypeface);
                textIcon.setVisibility(View.VISIBLE);
            }
        } else if (type == 6) {
            // Code 6 mirrors code 5 but uses the history glyph string.
            TextView textIcon = (TextView) findViewById(ResourceIds.Id.text_icon);
            textIcon.setText(this.getContext().getResources().getString(ResourceIds.String.yssdk_history_icon));
            textIcon.setVisibility(View.VISIBLE);
            textIcon.setTypeface(yahooIconTypeface);
            textIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSearchAssistController != null) {
                        mSearchAssistController.onSearchAssistItemClick(mData);
                    }
                }
            });
        } else if (type == 7) {
            // Codes 7 and 8 turn the card into a centred action row and give it its own text,
            // colour and listener.
            buildLocalClearHistory();
        } else if (type == 8) {
            buildShowAllHistory();
        }
    }

    private void removeGossipItem() {
        ((ViewGroup) findViewById(ResourceIds.Id.gossip_item_container)).setVisibility(View.GONE);
    }

    /**
     * Hides the card, shows the gossip container and its tip text, then styles the tip by code.
     * The mData null check comes after the containers are switched, so the visibility change
     * happens even when it returns early.
     */
    private void buildGossipItem(int type) {
        removeNonGossipItem();
        ((ViewGroup) findViewById(ResourceIds.Id.gossip_item_container)).setVisibility(View.VISIBLE);
        TextView tipView = (TextView) findViewById(ResourceIds.Id.assist_text);
        tipView.setVisibility(View.VISIBLE);

        if (mData == null) {
            return;
        }

        // Codes 13 and 14 get the history text colour and codes 1 and 2 the assist colour. For
        // example, code 13 takes the history colour but is still built as an assist row, while
        // code 14 becomes the clear-history row.
        if (type == 14) {
            tipView.setTextColor(getGossipSearchHistoryTextColor());
            buildGossipClearHistory();
        } else if (type == 13) {
            tipView.setTextColor(getGossipSearchHistoryTextColor());
            buildGossipSearchAssist(type);
        } else {
            tipView.setTextColor(getGossipSearchAssistTextColor());
            buildGossipSearchAssist(type);
        }

    }

    private void removeNonGossipItem() {
        ((ViewGroup) findViewById(ResourceIds.Id.card)).setVisibility(View.GONE);
    }

    /**
     * Left-aligns the tip, shows the add glyph in the icon typeface, and makes a tip tap report
     * the item. The add glyph calls buildQuery on the controller instead of
     * onSearchAssistItemClick.
     */
    private void buildGossipSearchAssist(int type) {
        TextView tipView = (TextView) findViewById(ResourceIds.Id.assist_text);
        tipView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        Typeface yahooIconTypeface = TypefaceUtils.getYahooIconTypeface(this.getContext());
        TextView addTextView = (TextView) findViewById(ResourceIds.Id.add);
        addTextView.setTypeface(yahooIconTypeface);
        addTextView.setVisibility(View.VISIBLE);
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchAssistController != null) {
                    mSearchAssistController.onSearchAssistItemClick(mData);
                }
            }
        });

        // Code 2 hides the add glyph that was just made visible. Codes 1 and 13 keep it and get
        // the buildQuery listener.
        if (type == 2) {
            addTextView.setVisibility(View.GONE);
        } else {
            addTextView.setVisibility(View.VISIBLE);
            addTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSearchAssistController != null) {
                        mSearchAssistController.buildQuery(mData);
                    }
                }
            });
        }
    }

    /**
     * Hides the image icon and turns the text into a centred, blue "show all history" label.
     */
    private void buildShowAllHistory() {
        ImageView imageIcon = (ImageView) findViewById(ResourceIds.Id.image_icon);
        imageIcon.setVisibility(View.GONE);

        final TextView text = (TextView) findViewById(ResourceIds.Id.text);
        text.setText(this.getContext().getResources().getString(ResourceIds.String.yssdk_show_all_history));
        text.setTextColor(this.getContext().getResources().getColor(ResourceIds.Color.yssdk_share_blue));
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // The text's layout params must be MarginLayoutParams for this cast to hold. requestLayout
        // makes the zeroed margins take effect, since setMargins alone does not relayout.
        MarginLayoutParams marginParams = (MarginLayoutParams) text.getLayoutParams();
        marginParams.setMargins(0, 0, 0, 0);
        text.requestLayout();
        // Once the controller is notified, the label switches to the loading string. A tap with no
        // controller leaves the label unchanged.
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchAssistController != null) {
                    mSearchAssistController.onSearchAssistItemClick(mData);
                    text.setText(SearchAssistItem.this.getContext().getResources().getString(ResourceIds.String.yssdk_webview_loading));
                }
            }
        });
    }

    /**
     * Centres the tip and makes it open a confirmation dialog instead of reporting the tap
     * straight away. The add glyph is hidden because this row has no query to build.
     */
    private void buildGossipClearHistory() {
        final TextView tipView = (TextView) findViewById(ResourceIds.Id.assist_text);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tipView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // One listener serves both buttons. Only the positive button notifies the
                // controller, and the negative button just dismisses the dialog.
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (mSearchAssistController != null) {
                                    mSearchAssistController.onSearchAssistItemClick(mData);
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(SearchAssistItem.this.getContext())
                        .setMessage(ResourceIds.String.yssdk_clear_history_summary)
                        .setPositiveButton(android.R.string.ok, dialogListener)
                        .setNegativeButton(android.R.string.cancel, dialogListener)
                        .show();
            }
        });

        View addTextView = findViewById(ResourceIds.Id.add);
        addTextView.setVisibility(View.GONE);
    }

    /**
     * Card-layout counterpart of the gossip clear-history row. It reuses the zero-margin, centred,
     * blue styling of buildShowAllHistory, but it reports the tap straight away with no dialog and
     * never changes its own text.
     */
    private void buildLocalClearHistory() {
        ImageView imageIcon = (ImageView) findViewById(ResourceIds.Id.image_icon);
        imageIcon.setVisibility(View.GONE);

        final TextView text = (TextView) findViewById(ResourceIds.Id.text);
        text.setText(this.getContext().getResources().getString(ResourceIds.String.yssdk_clear_history_summary));
        text.setTextColor(this.getContext().getResources().getColor(ResourceIds.Color.yssdk_share_blue));
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        MarginLayoutParams marginParams = (MarginLayoutParams) text.getLayoutParams();
        marginParams.setMargins(0, 0, 0, 0);
        text.requestLayout();
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchAssistController != null) {
                    mSearchAssistController.onSearchAssistItemClick(mData);
                }
            }
        });
    }

    /**
     * Resolves a colour resource on every call, so a tap on a gossip row picks up the colour from
     * the current Context.
     */
    private int getGossipSearchAssistTextColor() {
        return this.getContext().getResources().getColor(ResourceIds.Color.yssdk_searchassist_text);
    }

    private int getGossipSearchHistoryTextColor() {
        return this.getContext().getResources().getColor(ResourceIds.Color.yssdk_ypurple);
    }

    /**
     * Assigning mData before createView matters because every build path and listener reads the
     * field. Calling setData again on the same view rebuilds it for the new item.
     */
    @Override
    public void setData(ISearchAssistData data) {
        this.mData = data;
        this.createView();
    }

    @Override
    public TextView getTextView() {
        // A null item, or a code outside 1, 2, 13 and 14, selects the card's text view.
        boolean isGossip = mData != null && isGossipLayout(mData.getType()) == true;
        return isGossip ? (TextView) findViewById(ResourceIds.Id.assist_text)
                : (TextView) findViewById(ResourceIds.Id.text);
    }

    /**
     * Must match the first case group in createView; otherwise the views returned here would not
     * be the ones that were built.
     */
    private boolean isGossipLayout(int type) {
        return type == 2
                || type == 13
                || type == 1
                || type == 14;
    }

    @Override
    public View getIconView() {
        // Gossip rows always return the add glyph, even for code 2 where it is hidden. For card
        // rows the choice depends only on whether the item has a Drawable, not on its code. For
        // example, a code 5 item with an icon returns image_icon, even though its glyph was
        // written to text_icon.
        boolean isGossip = mData != null && isGossipLayout(mData.getType());
        boolean hasImageIcon = mData != null && mData.getIcon() != null;
        return isGossip ? findViewById(ResourceIds.Id.add) : hasImageIcon ? findViewById(ResourceIds.Id.image_icon)
                : findViewById(ResourceIds.Id.text_icon);
    }

    @Override
    public void setSearchController(ISearchAssistController searchAssistController) {
        // Can be called before or after setData, because listeners read this field when clicked.
        mSearchAssistController = searchAssistController;
    }

}
