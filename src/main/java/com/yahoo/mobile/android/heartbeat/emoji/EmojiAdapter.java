/*
 * Flattens a list of emoji sections into one RecyclerView list in which each section adds a
 * heading row followed by one row per emoji. Positions are mapped back to a section or an emoji by
 * walking the section list and subtracting each section's size, so getItemCount, getItemViewType
 * and binding all depend on the same heading-then-emojis layout. Emoji rows carry their bound
 * emoji and position as view tags, which one shared click listener reads back and forwards to the
 * EmojiClickListener.
 */
package com.yahoo.mobile.android.heartbeat.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.model.emojis.Emoji;
import com.yahoo.mobile.android.heartbeat.model.emojis.EmojiCategory;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and swapped by setSections; the constructor substitutes an empty list for
     * null.
     */
    private List<EmojiSection> sections;
    private EmojiClickListener listener;

    public interface EmojiClickListener {

        /**
         * The position is the flattened adapter position, counting heading rows, or -1 when the
         * clicked view carried no position tag.
         */
        public void onEmojiClicked(Emoji emoji, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmojiViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createEmojiViewHolder only builds BaseEmojiViewHolder subclasses.
        bindViewHolder((BaseEmojiViewHolder) holder, position);
    }

    public static abstract class BaseEmojiViewHolder extends RecyclerView.ViewHolder {

        public BaseEmojiViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class EmojiViewHolder extends BaseEmojiViewHolder {

        TextView emojiTextView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiTextView = (TextView) itemView.findViewById(R.id.emoji_display_textview);
        }
    }

    public static class EmojiSectionViewHolder extends BaseEmojiViewHolder {

        TextView sectionTextView;

        public EmojiSectionViewHolder(View itemView) {
            super(itemView);
            sectionTextView = (TextView) itemView.findViewById(R.id.emoji_section_textview);
        }
    }

    /**
     * A null list is logged and replaced with an empty one, so the later loops over sections need
     * no null check.
     */
    public EmojiAdapter(List<EmojiSection> sections, EmojiClickListener listener) {
        if (sections == null) {
            BroadwayLog.error("EmojiAdapter", "Emoji section list passed was null");
            this.sections = new ArrayList<>();
        } else {
            this.sections = sections;
        }
        this.listener = listener;
    }

    public BaseEmojiViewHolder createEmojiViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        BaseEmojiViewHolder result = null;

        // Only the two ViewTypes values produce a holder; any other viewType leaves the result
        // null.
        switch (viewType) {
            case ViewTypes.SECTION_HEADING:
                result = new EmojiSectionViewHolder(LayoutInflater.from(context).inflate(R.layout.emoji_list_section_item, parent, false));
                break;
            case ViewTypes.EMOJI_ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.emoji_list_item, parent, false);
                // The shared listener is attached once, at creation; bindViewHolder rewrites the
                // tags it reads, so a recycled view reports its newly bound emoji.
                itemView.setOnClickListener(clickListener);
                result = new EmojiViewHolder(itemView);
                break;
        }

        return result;
    }

    /**
     * Dispatches on the holder class rather than the view type. Headings fall back to empty text
     * when the section, category or name is null, so a recycled heading never keeps stale text.
     */
    public void bindViewHolder(BaseEmojiViewHolder holder, int position) {
        if (holder instanceof EmojiViewHolder) {
            Emoji emoji = getEmojiAt(position);
            if (emoji != null) {
                ((EmojiViewHolder) holder).emojiTextView.setText(emoji.getContent());
                // Read back by clickListener. When the emoji is null these tags are not rewritten.
                holder.itemView.setTag(R.id.emojiData, emoji);
                holder.itemView.setTag(R.id.position, position);
            }
        } else if (holder instanceof EmojiSectionViewHolder) {
            EmojiSection section = getSectionAt(position);
            if (section != null) {
                EmojiCategory category = section.getCategory();
                if (category != null) {
                    String categoryName = category.getName() != null ? category.getName() : "";
                    ((EmojiSectionViewHolder) holder).sectionTextView.setText(categoryName);
                } else {
                    ((EmojiSectionViewHolder) holder).sectionTextView.setText("");
                }
            } else {
                ((EmojiSectionViewHolder) holder).sectionTextView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per emoji plus one heading per section. For sections with 3 and 2 emojis this
        // gives 5 + 2 = 7 rows.
        int result = 0;
        for (EmojiSection section : sections) {
            result += section.getEmojiCount();
        }
        result += sections.size();
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position that does not resolve to an emoji is treated as a heading, including a
        // position past the end.
        return (getEmojiAt(position) != null) ?
                ViewTypes.EMOJI_ITEM :
                ViewTypes.SECTION_HEADING;
    }

    /**
     * For each section, a remaining position of 0 is its heading; otherwise the heading is
     * consumed, and the position either indexes into that section's emojis or is reduced by its
     * count before moving on. With sections of 3 and 2 emojis, position 5 becomes 4, then 1 after
     * the first section, then 0 inside the second, which yields that section's first emoji.
     */
    private Emoji getEmojiAt(int position) {
        Emoji result = null;
        for (EmojiSection section : sections) {
            // The first position of each section is its heading
            if (position == 0) {
                result = null;
                break;
            }
            position--;
            if (section.getEmojiCount() > position) {
                // Only reached when the count is positive, so the list is non-null here.
                result = section.getEmojis().get(position);
                break;
            }

            position -= section.getEmojiCount();
        }
        return result;
    }

    /**
     * Subtracts each section's size plus its heading until the position lands exactly on 0. With
     * sections of 3 and 2 emojis, position 4 gives 4 − 4 = 0 at the second section, while an emoji
     * position such as 2 goes negative and returns null.
     */
    private EmojiSection getSectionAt(int position) {
        EmojiSection result = null;
        for (EmojiSection section : sections) {
            if (position == 0) {
                result = section;
                break;
            }

            position -= (section.getEmojiCount() + 1);
        }


        return result;
    }

    //region: viewtypes
    public static class ViewTypes {
        /**
         * Used only as viewType keys, so they just need to be distinct.
         */
        public static final int SECTION_HEADING = 10;
        public static final int EMOJI_ITEM = 11;
    }
    //endregion

    //region: sections
    public void setSections(List<EmojiSection> sections) {
        this.sections = sections;
    }

    public List<EmojiSection> getSections() {
        return sections;
    }
    //endregion

    //region: view setup
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The emoji can be null when the view was never bound with an emoji.
            Emoji emoji = (Emoji) view.getTag(R.id.emojiData);
            Object positionObj = view.getTag(R.id.position);
            int position = -1;
            if (positionObj instanceof  Integer) {
                position = (int) positionObj;
            }
            if (listener != null) {
                listener.onEmojiClicked(emoji, position);
            }
        }
    };
    //endregion

}
