/*
 * Builds PostViewModel directly from model objects, with no server, and checks three derived
 * texts: the author label, the age label and the category label.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The identity row of a post: who wrote it, when, and in which category. */
@RunWith(RobolectricTestRunner.class)
public class PostViewModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static User user(String name, String handle) {
        User user = new User();
        user.setName(name);
        user.setHandle(handle);
        return user;
    }

    @Test
    public void authorNameNamesTheViewerOnOwnPosts() {
        Question own = new Question();
        own.setIsByUser(true);
        Answer ownAnswer = new Answer();
        ownAnswer.setIsByUser(true);
        Question other = new Question();
        other.setIsByUser(false);
        // Own posts get a fixed label chosen by post type, question or answer; for other posts the
        // author's name is shown.
        assertEquals(context.getString(R.string.hb_you),
                new PostViewModel(context, user("Ann", "ann"), ObjectType.QUESTION, own, null).getAuthorName());
        assertEquals(context.getString(R.string.hb_you_answered),
                new PostViewModel(context, user("Ann", "ann"), ObjectType.ANSWER, ownAnswer, null).getAuthorName());
        assertEquals("Bob", new PostViewModel(context, user("Bob", "bob"), ObjectType.QUESTION, other, null).getAuthorName());
        // An empty name falls back to the handle.
        assertEquals("bob", new PostViewModel(context, user("", "bob"), ObjectType.QUESTION, other, null).getAuthorName());
    }

    @Test
    public void timestampShowsTheTimeSincePosting() {
        Question question = new Question();
        question.setIsByUser(false);
        PostViewModel model = new PostViewModel(context, user("Bob", "bob"), ObjectType.QUESTION, question, null);
        // Seconds, not milliseconds: now minus 7260 s is 2 hours and 1 minute ago, which must read
        // as 2 hours with the extra minute dropped, behind the separator prefix.
        model.setTimestamp(System.currentTimeMillis() / 1000 - 2 * 3600 - 60);
        assertEquals(" \u00b7 " + context.getString(R.string.ABBR_HOUR, "2"), model.getTimestampText());
    }

    @Test
    public void categoryTextPrefersANamedSubcategory() {
        Category l1 = new Category();
        l1.setName("Science");
        Category l2 = new Category();
        l2.setName("Physics");
        Question question = new Question();
        question.setIsByUser(false);
        question.setL1Category(l1);
        question.setL2Category(l2);
        PostViewModel model = new PostViewModel(context, user("Bob", "bob"), ObjectType.QUESTION, question, null);
        // With both levels named, the subcategory wins.
        assertEquals("Physics", model.getCategoryText());
        // Blanking the subcategory name and passing the pair again through setCategories must
        // switch the label to the top-level name.
        l2.setName("");
        model.setCategories(l1, l2);
        assertEquals("Science", model.getCategoryText());
    }
}
