/*
 * Loads emoji metadata from a bundled asset and keeps a persisted "frequently used" section,
 * exposing both through RxJava BehaviorSubjects. A subject emits at once when a cached value
 * exists, or later from the injected executor otherwise. Usage is recorded under a shared lock,
 * and each change schedules a background sort by use count, a cut to 32 entries and a write to
 * disk. buildSections groups the parsed emojis by category name into one section per declared
 * category. A static map from category name to grey and selected icon resources backs the section
 * selector.
 */
package com.yahoo.mobile.android.heartbeat.emoji;

import android.content.Context;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.ResourceUtils;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.parsers.EmojiInfoParser;
import com.yahoo.mobile.android.heartbeat.model.emojis.Emoji;
import com.yahoo.mobile.android.heartbeat.model.emojis.EmojiCategory;
import com.yahoo.mobile.android.heartbeat.model.emojis.EmojiInfo;
import com.yahoo.mobile.android.heartbeat.util.DiskUtils;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import javax.inject.Inject;

public class EmojiRepository {

    /**
     * Keys are category names, matched against EmojiCategory.getName. The frequently-used key
     * comes from the same string resource recordEmojiUsage uses to name its section. Filling the
     * map needs the application context when the class loads.
     */
    private static final Map<String, CategoryIcons> categoryIcons = new HashMap<>();

    private EmojiInfoParser emojiParser = new EmojiInfoParser();
    /**
     * Cached results; once set, the load methods emit them directly instead of rereading the asset
     * or the disk.
     */
    private EmojiInfo emojiInfo;
    private EmojiSection frequentlyUsed;

    static {
        // 'Frequently used'
        categoryIcons.put(HeartBeatApplication.getAppContext().getResources().getString(R.string.hb_frequently_used), new CategoryIcons(R.drawable.icon_emoji_nav_clock_grey, R.drawable.icon_emoji_nav_clock_selected));
        // 'Smileys & People'
        categoryIcons.put("Smileys & People", new CategoryIcons(R.drawable.icon_emoji_nav_smiley_grey, R.drawable.icon_emoji_nav_smiley_selected));
        // 'Animals'
        categoryIcons.put("Animals", new CategoryIcons(R.drawable.icon_emoji_nav_animal_grey, R.drawable.icon_emoji_nav_animal));
        // 'Foods'
        categoryIcons.put("Foods", new CategoryIcons(R.drawable.icon_emoji_nav_food_grey, R.drawable.icon_emoji_nav_food_selected));
        // Nature
        categoryIcons.put("Nature", new CategoryIcons(R.drawable.icon_emoji_nav_leaf_grey, R.drawable.icon_emoji_nav_leaf));
        // 'Activities'
        categoryIcons.put("Activities", new CategoryIcons(R.drawable.icon_emoji_nav_football_grey, R.drawable.icon_emoji_nav_football_selected));
        // 'Things'
        categoryIcons.put("Things", new CategoryIcons(R.drawable.icon_emoji_nav_lightbulb_grey, R.drawable.icon_emoji_nav_lightbulb_selected));
        // 'Symbols'
        categoryIcons.put("Symbols", new CategoryIcons(R.drawable.icon_emoji_nav_heart_grey, R.drawable.icon_emoji_nav_heart_selected));
    }

    public static Map<String, CategoryIcons> getCategoryIcons() {
        return categoryIcons;
    }

    /**
     * Shared by the disk load, the disk save and recordEmojiUsage, which all touch frequentlyUsed.
     */
    private final Object lock = new Object();


    public EmojiRepository() {
        // Must run before loadFrequentlyUsed, which needs the injected executor.
        DependencyInjector.inject(this);

        // The returned observable is ignored; the call only warms the frequentlyUsed cache from
        // disk.
        loadFrequentlyUsed(HeartBeatApplication.getAppContext());
    }

    @Inject
    private ExecutorHolder mExecutorUtils;


    /**
     * Holds drawable resource ids for a category's unselected and selected states.
     */
    public static class CategoryIcons {

        int greyIcon;

        int selectedIcon;

        public CategoryIcons(int greyIcon, int selectedIcon) {
            this.greyIcon = greyIcon;
            this.selectedIcon = selectedIcon;
        }
    }

    public Observable<EmojiInfo> loadEmojiInfo(final Context context) {
        // Each call gets a new subject. Because a BehaviorSubject replays its latest value, a
        // subscriber that attaches after the background task has emitted still receives it.
        // Neither path calls onCompleted.
        final BehaviorSubject<EmojiInfo> subject = BehaviorSubject.create();

        if (emojiInfo == null) {
            mExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final String contents = ResourceUtils.readAssetFile(context, "emojis/emojis.json");
                    if (contents != null) {
                        // String.getBytes uses the platform default charset.
                        emojiInfo = emojiParser.parseEmojiInfo(contents.getBytes());
                        subject.onNext(emojiInfo);
                    } else {
                        subject.onError(new Exception("Error parsing Emoji data"));
                    }
                }
            });
        } else {
            subject.onNext(emojiInfo);
        }

        return subject;
    }

    /**
     * Emits null when nothing is saved or the saved object is not an EmojiSection, so subscribers
     * must handle a null section.
     */
    public Observable<EmojiSection> loadFrequentlyUsed(final Context context) {
        final BehaviorSubject<EmojiSection> subject = BehaviorSubject.create();

        if (frequentlyUsed == null) {
            mExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        Object savedData = DiskUtils.readObjectFromDisk("FrequentlyUsedEmoji", context);
                        if (savedData instanceof EmojiSection) {
                            frequentlyUsed = (EmojiSection) savedData;
                            subject.onNext(frequentlyUsed);
                        } else {
                            subject.onNext(null);
                        }
                    }
                }
            });
        } else {
            subject.onNext(frequentlyUsed);
        }

        return subject;
    }

    /**
     * Only schedules work, and does nothing when there is no section or its list is null.
     */
    private void saveFrequentlyUsed(final Context context) {

        if (frequentlyUsed != null && frequentlyUsed.getEmojis() != null) {

            mExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // First sort them
                        List<Emoji> frequentlyUsedEmoji = frequentlyUsed.getEmojis();
                        // Sorts in descending use count, so the cut below keeps the 32 most used.
                        // For example, counts 5, 1, 3 become 5, 3, 1.
                        Collections.sort(frequentlyUsedEmoji, emojiUsageComparator);

                        // If we have more than 32 items, we truncate the list
                        if (frequentlyUsedEmoji.size() > 32) {
                            // subList is a view of the sorted list; copying it detaches the kept
                            // 32 from the dropped tail.
                            frequentlyUsedEmoji = new ArrayList<>(frequentlyUsedEmoji.subList(0, 32));
                            frequentlyUsed.setEmojis(frequentlyUsedEmoji);
                        }

                        // Save the frequently used data to disk

                        DiskUtils.writeObjectToDisk("FrequentlyUsedEmoji", frequentlyUsed, context);
                    }
                }
            });
        }
    }

    private static final Comparator<Emoji> emojiUsageComparator = new Comparator<Emoji>() {
        @Override
        public int compare(Emoji emoji1, Emoji emoji2) {
            return compareEmojis(emoji1, emoji2);
        }

        public int compareEmojis(Emoji emoji1, Emoji emoji2) {
            if (emoji1 != null && emoji2 != null) {
                // Subtracting the first emoji's count from the second's gives descending order. A
                // pair with a null member compares as equal.
                return (emoji2.getUseCount() - emoji1.getUseCount());
            }

            return 0;
        }
    };

    /**
     * Matches an existing entry by content equality and bumps its count. Otherwise the passed
     * Emoji instance itself is counted and stored. If no section exists yet, one is created with
     * the frequently-used name as its first member. Every path schedules a save.
     */
    public void recordEmojiUsage(Emoji emoji) {
        synchronized (lock) {
            if (frequentlyUsed != null) {

                // check if emoji exists in the List
                for (Emoji nextOne : frequentlyUsed.getEmojis()) {
                    if (nextOne != null && nextOne.getContent().equals(emoji.getContent())) {
                        nextOne.incrementUseCount();
                        // The save only queues a task, so this returns while the lock is still
                        // held; the task takes the lock afterwards.
                        saveFrequentlyUsed(HeartBeatApplication.getAppContext());
                        return;
                    }
                }

                // We have not found the emoji, add it to the list.
                emoji.incrementUseCount();
                frequentlyUsed.addEmoji(emoji);
                saveFrequentlyUsed(HeartBeatApplication.getAppContext());

            } else {

                // Create frequently used section and set emoji as its first member

                frequentlyUsed = new EmojiSection(new EmojiCategory(null, HeartBeatApplication.getAppContext().getResources().getString(R.string.hb_frequently_used)));
                emoji.incrementUseCount();
                frequentlyUsed.addEmoji(emoji);
                saveFrequentlyUsed(HeartBeatApplication.getAppContext());
            }
        }
    }

    /**
     * Returns an empty immutable list when the input or its emoji list is null. Sections follow
     * the order of getCategories. A category with no emojis gets a null list, which getEmojiCount
     * reports as 0. Emojis whose category is not declared are dropped; for example, emojis tagged
     * "Animals", "Foods" and "Animals" with only "Animals" declared give one section of two.
     */
    public List<EmojiSection> buildSections(EmojiInfo emojiInfo) {
        List<EmojiSection> result = Collections.emptyList();

        if (emojiInfo != null && emojiInfo.getEmojis() != null) {
            // first put the emojis into separate lists based on their categories
            Map<String, List<Emoji>> catEmojiMap = new HashMap<>();
            for (Emoji emoji : emojiInfo.getEmojis()) {
                List<Emoji> list = catEmojiMap.get(emoji.getCategory());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(emoji);
                catEmojiMap.put(emoji.getCategory(), list);
            }

            // Next, create the section list
            result = new ArrayList<>();
            for (EmojiCategory category : emojiInfo.getCategories()) {
                EmojiSection section = new EmojiSection(category);
                section.setEmojis(catEmojiMap.get(category.getName()));
                result.add(section);
            }
        }

        return result;
    }
}
