/*
 * Calls the backend's Retrofit services, built by ApiClient as the app builds them, against the
 * StubServer. Two clients act as different users because each sends its own Y cookie on every
 * request. One test follows a question, an answer, a reaction, a thanks and a comment into the
 * detail, search, stats and notification results. Other tests check paging, link preview, invites
 * and two error paths, where a failed call is turned into an ApiException by toApiException.
 * Handles and titles carry a random tag so data left on the shared server by earlier runs does not
 * match.
 */
package com.yahoo.mobile.android.heartbeat.swagger.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.yahoo.mobile.android.heartbeat.error.ApiException;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerWithCommentStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Error;
import com.yahoo.mobile.android.heartbeat.swagger.model.InviteCode;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewAnswer;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewComment;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewReaction;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewUser;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.mobile.android.heartbeat.swagger.model.NotificationStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionWithAnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.SearchQuestionStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMetaInfo;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithStats;
import com.yahoo.mobile.android.heartbeat.swagger.util.ApiClient;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.adapter.rxjava.HttpException;
import stubserver.BackendService;
import stubserver.StubServer;

/** The Retrofit services of the backend against the stand-in, as ApiClient builds them. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    /**
     * Used only for failNext; the other tests check the backend through API calls alone.
     */
    private final BackendService server = StubServer.start().service(BackendService.class);
    private final String tag = UUID.randomUUID().toString().substring(0, 8);
    /**
     * The two clients differ only in their cookie, and the server tells the users apart by it.
     */
    private final ApiClient asker = client("Y=asker-" + tag);
    private final ApiClient answerer = client("Y=answerer-" + tag);

    private static ApiClient client(final String cookie) {
        ApiClient client = new ApiClient();
        // The interceptor sets the Cookie header on every request, replacing any earlier value,
        // before the request leaves OkHttp.
        client.configureFromOkclient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request().newBuilder().header("Cookie", cookie).build();
            return chain.proceed(request);
        }).build());
        client.getAdapterBuilder().baseUrl("https://api.example/api/v1/");
        return client;
    }

    private static java.util.List<Entity> text(String content) {
        return Collections.singletonList(new Entity().text(new TextEntity().content(content)));
    }

    @Test
    public void questionAnswerCommentFlowShowsInListsCountsAndNotifications() {
        User me = asker.createService(UserApi.class)
                .createUser(new NewUser().handle("asker" + tag).name("Asker")).toBlocking().first();
        answerer.createService(UserApi.class).createUser(new NewUser().handle("answerer" + tag)).toBlocking().first();

        // Scans every level-1 category's subcategories for the one named Cooking; a later match
        // replaces an earlier one. If none exists, cooking stays null and the next line throws.
        Category cooking = null;
        for (Category l1 : asker.createService(CategoryApi.class).getCategories().toBlocking().first().getCategories()) {
            for (Category l2 : l1.getSubCategories()) {
                if ("Cooking".equals(l2.getName())) {
                    cooking = l2;
                }
            }
        }
        assertEquals(Integer.valueOf(2), cooking.getLevel());
        // The answerer follows the level-1 parent, which makes a question in its Cooking
        // subcategory produce the QUESTIONMATCH notification checked near the end.
        answerer.createService(CategoryApi.class).followCategoryByCategoryId(cooking.getParent().toString()).toBlocking().first();

        NewQuestion newQuestion = new NewQuestion();
        newQuestion.setTitle("How long to boil eggs " + tag + "?");
        newQuestion.setBody(text("Soft, not hard."));
        newQuestion.setL2CategoryId(cooking.getId().toString());
        Question question = asker.createService(QuestionApi.class).createQuestion("0", newQuestion).toBlocking().first();
        assertTrue(question.getIsByUser());
        // Only the level-2 id was sent, so the server must have filled in level 1 from that
        // category's parent.
        assertEquals(cooking.getParent(), question.getL1Category().getId());
        assertEquals("Soft, not hard.", question.getBody().get(0).getText().getRichContent());
        assertEquals(me.getId(), question.getCreator().getId());

        // The list of unanswered questions comes newest first, so the question just created is at
        // index 0.
        QuestionStream unanswered = answerer.createService(QuestionApi.class).getQuestions("answer", null, 25, 0).toBlocking().first();
        assertEquals(question.getId(), unanswered.getQuestions().get(0).getId());
        assertFalse(unanswered.getQuestions().get(0).getIsByUser());

        NewAnswer newAnswer = new NewAnswer();
        newAnswer.setQuestionId(question.getId());
        newAnswer.setBody(text("Six minutes."));
        Answer answer = answerer.createService(AnswerApi.class).createAnswer("0", newAnswer).toBlocking().first();
        asker.createService(AnswerApi.class).thankAnswerByAnswerId(answer.getId()).toBlocking().first();
        NewReaction reaction = new NewReaction();
        // A single emoji reaction by the asker; the detail view later counts 1 and reports that
        // the answerer, who is viewing it, has not reacted.
        reaction.setEmoji("\uD83D\uDC4D");
        asker.createService(AnswerApi.class).addReactionByAnswerId(answer.getId(), reaction).toBlocking().first();

        NewComment newComment = new NewComment().addBodyItem(text("Thanks!").get(0));
        newComment.setQuestionId(question.getId());
        newComment.setAnswerId(answer.getId());
        Comment comment = asker.createService(CommentApi.class).createComment("0", newComment).toBlocking().first();
        assertEquals(answer.getId(), comment.getAnswerId());

        QuestionWithAnswerStream detail = answerer.createService(QuestionApi.class)
                .getQuestionAndFields(question.getId(), "answer,highlightAnswer", null).toBlocking().first();
        assertEquals(Integer.valueOf(1), detail.getQuestion().getAnswerCount());
        assertEquals(answer.getId(), detail.getQuestion().getAnswerByUser().getId());
        Answer shown = detail.getAnswers().get(0);
        assertEquals(Integer.valueOf(1), shown.getThankCount());
        assertEquals(Integer.valueOf(1), shown.getReactions().get(0).getCount());
        // getHasUserReacted is judged for the caller: the answerer reads this detail, while the
        // reaction was the asker's.
        assertFalse(shown.getReactions().get(0).getHasUserReacted());
        assertEquals(comment.getId(), shown.getLastComment().getId());

        AnswerWithCommentStream comments = asker.createService(AnswerApi.class).getAnswerAndFields(answer.getId(), "comment").toBlocking().first();
        assertEquals(comment.getId(), comments.getComments().get(0).getId());
        // Read by the asker, who thanked the answer, so getHasUserThanked is true here.
        assertTrue(comments.getAnswer().getHasUserThanked());

        // The tag in the search text narrows the hits to this run's question, so the count is 1.
        SearchQuestionStream found = answerer.createService(QuestionApi.class).searchQuestions("boil " + tag, 0, 10).toBlocking().first();
        assertEquals(Integer.valueOf(1), found.getCount());

        UserWithStats stats = answerer.createService(UserApi.class).getUserInfo(me.getId()).toBlocking().first();
        assertEquals(Integer.valueOf(1), stats.getQuestionCount());

        UserMetaInfo meta = answerer.createService(MeApi.class).getUserMeta().toBlocking().first();
        // The answerer received four notifications: question match, thanks, reaction and comment.
        // Newest first, they are listed in the reverse of that order below.
        assertEquals(Integer.valueOf(4), meta.getUserMetaInfo().getNotificationCount());
        NotificationStream notes = answerer.createService(MeApi.class).getUserNotifications(null, 25, 0).toBlocking().first();
        assertEquals(Notification.TypeEnum.NEWCOMMENTFORANSWER, notes.getNotifications().get(0).getType());
        assertEquals(comment.getId(), notes.getNotifications().get(0).getComment().getId());
        assertEquals(Notification.TypeEnum.ANSWERREACTION, notes.getNotifications().get(1).getType());
        assertEquals(Notification.TypeEnum.ANSWERTHANKSBYASKER, notes.getNotifications().get(2).getType());
        assertEquals(Notification.TypeEnum.QUESTIONMATCH, notes.getNotifications().get(3).getType());
        // A new notification starts unviewed; after markAllNotificationsRead, the first one
        // re-read is both read and viewed.
        assertFalse(notes.getNotifications().get(0).getViewed());
        answerer.createService(NotificationApi.class).markAllNotificationsRead().toBlocking().first();
        Notification seen = answerer.createService(MeApi.class).getUserNotifications(null, 25, 0).toBlocking().first()
                .getNotifications().get(0);
        assertTrue(seen.getRead() && seen.getViewed());
    }

    @Test
    public void listsPageThroughNextParams() {
        // Three questions are created in order 0, 1 and 2, so the newest, "Paging 2", heads the
        // first page.
        for (int i = 0; i < 3; i++) {
            NewQuestion newQuestion = new NewQuestion();
            newQuestion.setTitle("Paging " + i + " " + tag);
            asker.createService(QuestionApi.class).createQuestion("0", newQuestion).toBlocking().first();
        }
        MeApi me = asker.createService(MeApi.class);
        // With page size 2, the first page holds questions 2 and 1. Its next params fetch the
        // rest, question 0, and because nothing follows, that page has no next params.
        QuestionStream first = me.getUserQuestions(null, 2, 0).toBlocking().first();
        assertEquals("Paging 2 " + tag, first.getQuestions().get(0).getTitle());
        QuestionStream last = me.getUserQuestions(first.getNextParams().getStart(), first.getNextParams().getCount(),
                first.getNextParams().getOffset()).toBlocking().first();
        assertEquals("Paging 0 " + tag, last.getQuestions().get(0).getTitle());
        assertNull(last.getNextParams());
    }

    @Test
    public void linkAndInviteAndTakenHandle() throws IOException {
        // The asserted domain and title are what the server derives for this URL.
        LinkPreviewEntity link = asker.createService(LinkApi.class).getLinkPreviewData("https://www.example.org/recipes/soft-eggs.html")
                .toBlocking().first();
        assertEquals("example.org", link.getDomain());
        assertEquals("soft eggs", link.getTitle());
        asker.createService(InviteApi.class).checkInvite(new InviteCode()).toBlocking().first();

        // The same handle is registered twice with different cookies; the second attempt must fail
        // with a 400 and error code 1001 in its JSON body.
        asker.createService(UserApi.class).createUser(new NewUser().handle("taken" + tag)).toBlocking().first();
        try {
            answerer.createService(UserApi.class).createUser(new NewUser().handle("taken" + tag)).toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            ApiException error = toApiException(e);
            assertTrue(error.getMessage().startsWith("400 "));
            assertEquals(Integer.valueOf(1001), error.convertBody(Error.class).getCode());
        }
    }

    @Test
    public void serverErrorWithAMalformedBodyFailsToConvert() {
        // The next call fails with a 500 whose body is not JSON, so converting it to Error must
        // throw IOException.
        server.failNext(500, "<html>internal error");
        try {
            asker.createService(MeApi.class).getUserMeta().toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            ApiException error = toApiException(e);
            assertTrue(error.getMessage().startsWith("500 "));
            try {
                error.convertBody(Error.class);
                fail();
            } catch (IOException malformed) {
                // the body is no JSON
            }
        }
    }

    /** As SwaggerNetworkApi maps a failed call. */
    private ApiException toApiException(RuntimeException e) {
        // toBlocking().first() wraps the checked HttpException in a RuntimeException, so the HTTP
        // error is taken from the cause. Its response, request URL and a Retrofit built from the
        // asker's adapter let ApiException convert the error body later.
        HttpException http = (HttpException) e.getCause();
        return ApiException.fromResponse(http.response().raw().request().url().toString(), http.response(),
                asker.getAdapterBuilder().build());
    }
}
