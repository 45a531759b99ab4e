package com.yahoo.mobile.android.heartbeat.analytics;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseArray;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.compose.QuestionDetailAdapter;
import com.yahoo.mobile.android.heartbeat.data.CategoryRepository;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn the visible rows of a question stream or answer list into JSON arrays
 * and hand them to AnalyticsTracker.
 */
public class AnalyticsTracker2 {
    /**
     * Category id that means "no category"; getCategoryIds returns null for it so callers fall
     * back to the event without category ids.
     */
    private static final Integer UNSET_ID = Integer.MIN_VALUE;

    /**
     * Returns null when the layout manager is not a LinearLayoutManager or the list is null or
     * empty; the null array is still passed on to the tracker.
     */
    private static JSONArray getVisibleQuestions(List<Question> questions,
                                                 RecyclerView.LayoutManager layoutManager) {
        JSONArray postsArray = null;
        if (layoutManager instanceof LinearLayoutManager && questions != null && questions.size() > 0) {
             postsArray = buildQuestionsArray(questions, layoutManager);
        }
        return postsArray;
    }

    public static void trackQuestionImpressions(List<Question> questions,
                                                RecyclerView.LayoutManager layoutManager,
                                                Category category,
                                                CategoryRepository categoryRepository) {
        JSONArray postsArray = getVisibleQuestions(questions, layoutManager);
        // A null pair, or one with a null id, selects the simpler event that carries no category
        // ids.
        Pair<Integer, Integer> cIds = getCategoryIds(category);

        if (cIds != null && cIds.first != null && cIds.second != null) {
            AnalyticsTracker.trackStreamLoaded(postsArray, cIds.first.toString(), cIds.second.toString());
        }
        else {
            AnalyticsTracker.trackStreamLoadedSimple(postsArray);
        }
    }

    /**
     * firstPosition and lastPosition are sent as given; the posts array comes from the layout
     * manager's own visible range, not from these arguments.
     */
    public static void trackQuestionRange(List<Question> questions,
                                          RecyclerView.LayoutManager layoutManager,
                                          Category category,
                                          CategoryRepository categoryRepository,
                                          int firstPosition,
                                          int lastPosition) {
        JSONArray postsArray = getVisibleQuestions(questions, layoutManager);
        Pair<Integer, Integer> cIds = getCategoryIds(category);

        if (cIds != null && cIds.first != null && cIds.second != null) {
            AnalyticsTracker.trackScrollPosts(postsArray,
                                              cIds.first.toString(),
                                              cIds.second.toString(),
                                              Integer.toString(firstPosition),
                                              Integer.toString(lastPosition));
        }
        else {
            AnalyticsTracker.trackScrollPostsAlt(postsArray,
                                                 Integer.toString(firstPosition),
                                                 Integer.toString(lastPosition));
        }
    }

    private static JSONArray buildQuestionsArray(List<Question> questionsList, RecyclerView.LayoutManager layoutManager) {
        JSONArray postsArray = null;
        if (layoutManager instanceof LinearLayoutManager && questionsList != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // n() and o() are read as the first and last visible rows; the loop below treats them
            // as an inclusive range.
            int firstPosition = linearLayoutManager.n();
            int lastPosition = linearLayoutManager.o();

            postsArray = new JSONArray();
            for (int i = firstPosition; i <= lastPosition; ++i) {
                // Skips visible rows with no question behind them, such as a trailing progress row
                // at index questions.size(), and negative positions.
                if (questionsList.size() <= i || i < 0) {
                    continue;
                }
                Question question = questionsList.get(i);
                if (question == null) {
                    continue;
                }

                JSONObject postsObj = new JSONObject();
                int relevancyCount = question.getAnswerCount();
                int interestCount = question.getFollowerCount();

                try {
                    postsObj.put("id", question.getId());
                    // "pos" is the list index, which here equals the adapter position because rows
                    // map one to one onto questions.
                    postsObj.put("pos", i);
                    postsObj.put("n_replies", relevancyCount);
                    postsObj.put("n_likes", interestCount);
                    postsArray.put(postsObj);
                } catch (JSONException e) {
                    BroadwayLog.debug("TrackerUtils", e.getMessage());
                    CrashReporter.logHandledException(e);
                }
            }
        }
        return postsArray;
    }

    /**
     * Nothing is tracked when answersList is null, although the array is built first.
     */
    public static void trackAnswers(List<Answer> answersList, String analyticsType, RecyclerView.LayoutManager layoutManager, QuestionDetailAdapter adapter) {
        JSONArray postsArray = buildAnswersArray(answersList, layoutManager, adapter);
        if (answersList != null) {
            AnalyticsTracker.trackPostViewLoaded(postsArray, analyticsType, answersList.size());
        }
    }

    public static void trackAnswerRange(List<Answer> answersList, String analyticsType, RecyclerView.LayoutManager layoutManager, QuestionDetailAdapter adapter, int startIndex, int lastIndex) {
        JSONArray postsArray = buildAnswersArray(answersList, layoutManager, adapter);

        // adapter must not be null; getPostEntities is called before any null check.
        SparseArray<Pair<Post, QuestionDetailAdapter.ItemEntry>> postEntitySparseArray = adapter.getPostEntities();

        // Get first and last index
        if (postEntitySparseArray != null) {
            // Turns adapter positions into answer-list indexes; rows that are not answers map to
            // 0.
            startIndex = positionOf(startIndex, postEntitySparseArray, answersList);
            lastIndex = positionOf(lastIndex, postEntitySparseArray, answersList);
        }

        if (answersList != null) {
            AnalyticsTracker.trackScrollReplies(postsArray, "" + startIndex, "" + lastIndex, analyticsType);
        }
    }

    /**
     * Maps an adapter position to an index in answersList. Returns 0 when the row has no entry or
     * is not an Answer, and -1 when the answer is not in the list.
     */
    public static int positionOf(int adapterItemPosition, SparseArray<Pair<Post, QuestionDetailAdapter.ItemEntry>> postEntitySparseArray, List<Answer> answersList) {
        Pair<Post, QuestionDetailAdapter.ItemEntry> entry = postEntitySparseArray.get(adapterItemPosition);

        if (entry == null || !(entry.first instanceof Answer)) {
            return 0;
        }
        // indexOf uses equals, so with duplicate answers the first match wins.
        return  answersList.indexOf(entry.first);
    }

    /**
     * Returns the zero-based count of image-bearing body entities up to and including the one
     * whose first image equals image. Example: images in entities 0 and 2, image in entity 2 gives
     * 1. Returns -1 on null input or no image-bearing entity, and the last count when image is not
     * found.
     */
    public static int indexOfImage(Post post, ImageEntity image) {
        if (post == null || post.getBody() == null) {
            return -1;
        }
        int i = -1;
        for (Entity bodyEntity : post.getBody()) {
            if (bodyEntity != null && bodyEntity.getImages() != null && image != null && bodyEntity.getImages().size() > 0
                    && bodyEntity.getImages().get(0) != null) {
                ++i;
                if (bodyEntity.getImages().get(0).equals(image)) {
                    break;
                }
            }
        }
        return i;
    }

    private static JSONArray buildAnswersArray(List<Answer> answersList, RecyclerView.LayoutManager layoutManager, QuestionDetailAdapter adapter) {
        JSONArray postsArray = null;
        if (layoutManager instanceof LinearLayoutManager && answersList != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Stays 0..0 when there is no post-entity map, so only the first answer is reported.
            int firstPosition = 0;
            int lastPosition = 0;
            int firstVisible = linearLayoutManager.n();
            int lastVisible = linearLayoutManager.o();

            SparseArray<Pair<Post, QuestionDetailAdapter.ItemEntry>> postEntitySparseArray = adapter.getPostEntities();

            // Get first and last index
            if (postEntitySparseArray != null) {
                // Visible adapter rows include non-answer items; positionOf maps them to answer
                // indexes, and a non-answer row at either end becomes 0.
                firstPosition = positionOf(firstVisible, postEntitySparseArray, answersList);
                lastPosition = positionOf(lastVisible, postEntitySparseArray, answersList);
            }

            postsArray = new JSONArray();
            for (int i = firstPosition; i <= lastPosition; ++i) {
                // Guards against -1 from positionOf and indexes beyond the list.
                if (i >= answersList.size() || i < 0) {
                    continue;
                }
                Answer answer = answersList.get(i);

                if (answer == null) {
                    continue;
                }

                JSONObject postsObj = new JSONObject();
                int commentCount = answer.getCommentCount();
                int thankCount = answer.getThankCount();

                try {
                    postsObj.put("id", answer.getId());
                    postsObj.put("pos", i);
                    postsObj.put("n_comms", commentCount);
                    postsObj.put("n_thanks", thankCount);
                    postsArray.put(postsObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return postsArray;
    }

    /**
     * Returns (id, 0) for level 1, (parent, id) for level 2, (0, 0) for any other or null level,
     * and null for a null or unset category.
     */
    public static Pair<Integer, Integer> getCategoryIds(Category category) {
        Integer categoryId = 0;
        Integer subCategoryId = 0;
        Pair<Integer, Integer> catIds = null;
        if (category == null || UNSET_ID.equals(category.getId())) {
            catIds = null;
        }
        else if (category.getLevel() != null && category.getLevel().intValue() == 1) {
            categoryId = category.getId();
            catIds = new Pair<>(categoryId, subCategoryId);
        }
        else if (category.getLevel() != null && category.getLevel() == 2) {
            // getParent may be null, which makes callers use the event without category ids.
            categoryId = category.getParent();
            subCategoryId = category.getId();
            catIds = new Pair<>(categoryId, subCategoryId);
        }
        else {
            catIds = new Pair<>(categoryId, subCategoryId);
        }
        return catIds;
    }
}
