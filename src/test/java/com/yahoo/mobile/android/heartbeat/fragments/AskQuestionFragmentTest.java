/*
 * Robolectric tests for posting a question from AskQuestionActivity against a StubServer backend.
 * Each test signs a fresh user in to the main screen and builds the ask activity from there. It
 * reaches the form through the fragment tagged questionFragmentTag and its data binding. The tests
 * cover refusal of an empty title, and a full post with a category from the two-level categories
 * dialog plus a link picked on the search-to-link web results. They also cover the categories
 * dialog across activity recreation. Outcomes are checked on the backend's recorded posts and
 * requests. category() polls a dialog's list until a row with the given name is bound.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.AskQuestionActivity;
import com.yahoo.mobile.android.heartbeat.binding2.AskQuestionFragmentBinding;
import com.yahoo.mobile.android.heartbeat.binding2.CategoryItemBinding;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoriesDialogFragment;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.mobile.client.share.search.ui.activity.SearchToLinkActivity;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareWebContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BackendService;
import stubserver.StubServer;

/** Asking a question: the empty-title mistake first, then with a chosen category and a link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class AskQuestionFragmentTest {

    @Test
    public void emptyTitleIsRefusedAndAQuestionWithATitleIsPosted() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        AppCompatActivity main = SignedInStart.mainScreen("asker" + System.nanoTime() % 100000);
        // setup takes the activity through create, start and resume, so the fragment and its view
        // exist when it is looked up.
        AppCompatActivity ask = Robolectric.buildActivity(AskQuestionActivity.class,
                new Intent(main, AskQuestionActivity.class)).setup().get();
        AskQuestionFragment fragment = (AskQuestionFragment) ask.getSupportFragmentManager()
                .findFragmentByTag("questionFragmentTag");
        AskQuestionFragmentBinding binding = DataBindingUtil.getBinding(fragment.getView());
        // The post count taken before the tap lets the refusal be checked as no new post.
        int before = backend.posts.size();

        Screens.tapAction(ask, R.id.action_done);
        SignedInStart.await(() -> false, 1);
        // Both must hold: nothing was posted and the ask screen is still open.
        assertTrue(backend.posts.size() == before && !ask.isFinishing());

        // The nanoTime suffix makes the title distinct, so the wait below matches this post and
        // not one from another test.
        String title = "Where do I find fresh figs " + System.nanoTime() % 100000 + "?";
        // The binding writes the field named answerEditText into the view model's title.
        binding.answerEditText.setText(title);
        Screens.tapAction(ask, R.id.action_done);
        // Polls until the backend holds a post with exactly this title.
        SignedInStart.await(() -> backend.posts.values().stream().anyMatch(p -> title.equals(p.title)));
    }

    @Test
    public void aQuestionWithAChosenCategoryAndASearchedLinkIsPosted() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        AppCompatActivity main = SignedInStart.mainScreen("linker" + System.nanoTime() % 100000);
        AppCompatActivity ask = Robolectric.buildActivity(AskQuestionActivity.class,
                new Intent(main, AskQuestionActivity.class)).setup().get();
        AskQuestionFragment fragment = (AskQuestionFragment) ask.getSupportFragmentManager()
                .findFragmentByTag("questionFragmentTag");
        AskQuestionFragmentBinding binding = DataBindingUtil.getBinding(fragment.getView());

        // the category bar (auto at first) opens the categories; the arrow of a topic lists its sub-categories
        TextView bar = (TextView) binding.containerLayout.getChildAt(0);
        assertEquals(ask.getString(R.string.category_auto_categorize), bar.getText().toString());
        bar.performClick();
        // Choosing takes two dialogs: a top-level row's next arrow opens the subcategories dialog,
        // and clicking a row there chooses that subcategory.
        category(ask, "categories_fragment", "Food & Drink").nextButton.performClick();
        category(ask, "subcategories_fragment", "Cooking").categoryLayout.performClick();

        // the search button opens the search-to-link screen; the picked web result comes back
        fragment.getView().findViewById(R.id.search_button).performClick();
        // The search button starts SearchToLinkActivity for a result; Robolectric only records the
        // intent, so the test builds the activity from it.
        ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
        SearchToLinkActivity search = Robolectric.buildActivity(SearchToLinkActivity.class, started.intent).setup().get();
        TextView box = search.findViewById(ResourceIds.Id.clearable_edit);
        box.setText("apple pie");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Page 0 of the search screen's pager is the web results page.
        ShareWebContentFragment web = (ShareWebContentFragment) search.getPagerContainer().getFragmentList().get(0);
        // The results URL exists only once the search has run, and the link tap below needs it to
        // compare hosts.
        SignedInStart.await(() -> web.getResultsUrl() != null);
        WebView results = (WebView) web.getView().findViewById(ResourceIds.Id.web_search_results);
        // Calling the client directly stands for a tap on a link to another host, which the web
        // page treats as a pick; with web preview off the search screen then finishes with it.
        shadowOf(results).getWebViewClient().shouldOverrideUrlLoading(results, "http://recipes.example/apple-pie");
        // Hands the search screen's result code and intent to the ask activity under the original
        // request, as the system would on return.
        shadowOf(ask).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        String title = "Which apples make the best pie " + System.nanoTime() % 100000 + "?";
        binding.answerEditText.setText(title);
        // the link's preview comes from the server's links endpoint
        SignedInStart.await(() -> backend.requests.stream().anyMatch(r -> r.startsWith("GET /api/v1/links")));
        SignedInStart.await(() -> false, 1);
        Screens.tapAction(ask, R.id.action_done);
        SignedInStart.await(() -> backend.posts.values().stream().anyMatch(p -> title.equals(p.title)));
        // Takes the first post with this title for the field checks that follow.
        BackendService.Post posted = backend.posts.values().stream().filter(p -> title.equals(p.title)).findFirst().get();
        assertEquals(Integer.valueOf(21), posted.l2);
        // The link is the second element of the post body; its url must be the page picked on the
        // results.
        JsonObject link = posted.body.get(1).getAsJsonObject().getAsJsonObject("link");
        assertEquals("http://recipes.example/apple-pie", link.get("url").getAsString());
        assertEquals("apple pie", link.get("title").getAsString());
    }

    @Test
    public void theCategoriesDialogClosesWhenTheScreenIsRecreatedAndOpensAgainWithItsRows() throws Exception {
        // Only the server has to be running here; the test looks at dialogs, not at posts.
        StubServer.start();
        AppCompatActivity main = SignedInStart.mainScreen("turner" + System.nanoTime() % 100000);
        ActivityController<AskQuestionActivity> controller = Robolectric.buildActivity(AskQuestionActivity.class,
                new Intent(main, AskQuestionActivity.class)).setup();
        categoryBar(controller.get()).performClick();
        category(controller.get(), "categories_fragment", "Food & Drink");

        // rotating rebuilds the dialog without its categories or listener: it goes, the bar opens a full one
        controller.recreate();
        // Runs the queued main-thread work so the restored dialog is gone before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // A null lookup means no dialog remains under that tag on the new activity.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("categories_fragment"));
        categoryBar(controller.get()).performClick();
        // The bar on the new activity opens a fresh dialog whose category rows are listed again.
        category(controller.get(), "categories_fragment", "Food & Drink");
    }

    /** The category bar of the ask screen. */
    private static TextView categoryBar(AppCompatActivity ask) {
        AskQuestionFragment fragment = (AskQuestionFragment) ask.getSupportFragmentManager()
                .findFragmentByTag("questionFragmentTag");
        AskQuestionFragmentBinding binding = DataBindingUtil.getBinding(fragment.getView());
        return (TextView) binding.containerLayout.getChildAt(0);
    }

    /** The row of the category dialog of this tag that names the category, once listed. */
    private static CategoryItemBinding category(AppCompatActivity activity, String tag, String name) throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // pass the found row out.
        CategoryItemBinding[] row = new CategoryItemBinding[1];
        SignedInStart.await(() -> {
            CategoriesDialogFragment dialog = (CategoriesDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            // A missing dialog, or one without a view yet, gives a null list; the loop is then
            // skipped and polling goes on.
            RecyclerView list = dialog == null || dialog.getView() == null ? null
                    : (RecyclerView) dialog.getView().findViewById(R.id.categories_recyclerview);
            // Only rows currently attached as children are searched, so the named category must be
            // among the laid-out rows.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                CategoryItemBinding item = DataBindingUtil.getBinding(list.getChildAt(i));
                if (item != null && name.equals(item.nameText.getText().toString())) {
                    // A later matching row in the same pass overwrites an earlier one.
                    row[0] = item;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }
}
