/*
 * Shows one icon row per emoji section, picking the grey or selected drawable from the
 * repository's name-to-icon map, and tracks a single selected position. A click asks the
 * RecyclerView to redraw the previously selected row, records the new position, notifies the
 * listener and switches the clicked row's icon directly.
 */
package com.yahoo.mobile.android.heartbeat.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiSectionSelectionAdapter extends RecyclerView.Adapter {

    private List<EmojiSection> sections;
    private OnSectionSelectedListener listener;
    private Map<String, EmojiRepository.CategoryIcons> categoryIcons;

    /**
     * -1 means nothing is selected; it only changes on a click while a listener is set.
     */
    private int selectedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SectionViewHolder) holder, position);
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.emoji_section_imageview);
        }
    }

    public interface OnSectionSelectedListener {

        public void onSectionSelected(EmojiSection section, int position);
    }

    public EmojiSectionSelectionAdapter(List<EmojiSection> sections, OnSectionSelectedListener listener) {
        if (sections == null) {
            BroadwayLog.error("EmojiSectionSelectionAdapter", "Emoji section list passed was null");
            this.sections = new ArrayList<>();
        } else {
            this.sections = sections;
        }
        this.listener = listener;

        categoryIcons = EmojiRepository.getCategoryIcons();
    }

    public SectionViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View itemView = LayoutInflater.from(context).inflate(R.layout.emoji_section_selection_item, parent, false);

        return new SectionViewHolder(itemView);
    }

    public void bindViewHolder(final SectionViewHolder holder, final int position) {
        final EmojiSection section = sections.get(position);
        if (section != null) {
            // Requires a non-null category whose name is a key in the icon map; otherwise icons is
            // null.
            final EmojiRepository.CategoryIcons icons = categoryIcons.get(section.getCategory().getName());
            holder.iconView.setImageResource(position == selectedPosition ? icons.selectedIcon : icons.greyIcon);

            // The listener captures this bind's section and position; a later bind replaces it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (selectedPosition != -1) {
                            // The old row is rebound after selectedPosition moves, so it goes back
                            // to its grey icon.
                            notifyItemChanged(selectedPosition);
                        }
                        selectedPosition = position;
                        listener.onSectionSelected(section, position);
                        // Only this holder's view is updated directly; if it is rebound later,
                        // bindViewHolder shows the selected icon again.
                        holder.iconView.setImageResource(icons.selectedIcon);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per section, with no heading rows.
        return sections.size();
    }
}
