/*
 * Inflates each listed layout through DataBindingUtil in one Robolectric test and checks three
 * things per row. It checks the binding's exact class, that pending bindings execute with no
 * variables set, and that the root view maps back to the same binding. The LAYOUTS table drives
 * the loop, and each row pairs a layout resource id with the binding class expected for it. A
 * themed context and the image loader are prepared once before the loop, and every inflation
 * shares them.
 */
package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.binding2.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every data-binding layout inflates through DataBindingUtil into its binding class. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    /**
     * Each row is {layout id, expected binding class}; the id is stored boxed as an Integer inside
     * Object[], which is why the loop casts it back. A data-binding layout left out of this table
     * is not covered by the test.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_moderation, ActivityModerationBinding.class},
            {R.layout.answer_tab_question_item, AnswerTabQuestionItemBinding.class},
            {R.layout.basic_appbar_layout, BasicAppbarLayoutBinding.class},
            {R.layout.comment_item, CommentItemBinding.class},
            {R.layout.comment_item_by_user, CommentItemByUserBinding.class},
            {R.layout.comment_item_inner_content, CommentItemInnerContentBinding.class},
            {R.layout.detail_page_link_preview, DetailPageLinkPreviewBinding.class},
            {R.layout.fragment_answer, FragmentAnswerBinding.class},
            {R.layout.fragment_answer_question, FragmentAnswerQuestionBinding.class},
            {R.layout.fragment_ask_question, AskQuestionFragmentBinding.class},
            {R.layout.fragment_categories, CategoriesFragmentBinding.class},
            {R.layout.fragment_comment_stream, CommentStreamFragmentBinding.class},
            {R.layout.fragment_community_rules, CommunityRulesFragmentBinding.class},
            {R.layout.fragment_create_profile, CreateProfileFragmentBinding.class},
            {R.layout.fragment_detail_question, DetailQuestionFragmentBinding.class},
            {R.layout.fragment_huddle_home, HuddleHomeFragmentBinding.class},
            {R.layout.fragment_me, FragmentMeBinding.class},
            {R.layout.fragment_me_child, FragmentMeChildBinding.class},
            {R.layout.fragment_me_questions, FragmentMeQuestionsBinding.class},
            {R.layout.fragment_notifications, FragmentNotificationsBinding.class},
            {R.layout.fragment_options_menu, FragmentOptionsMenuBinding.class},
            {R.layout.fragment_profile, FragmentProfileBinding.class},
            {R.layout.fragment_search_results, FragmentSearchResultsBinding.class},
            {R.layout.fragment_search_stream, FragmentSearchStreamBinding.class},
            {R.layout.fragment_sign_up, FragmentSignUpBinding.class},
            {R.layout.home_answer_item, HomeAnswerItemBinding.class},
            {R.layout.home_appbar_layout, HomeAppbarLayoutBinding.class},
            {R.layout.home_post_identity_row_item, HomePostIdentityRowItemBinding.class},
            {R.layout.home_question_item, HomeQuestionItemBinding.class},
            {R.layout.image_grid_item, ImageGridItemBinding.class},
            {R.layout.inline_image_item, InlineImageItemBinding.class},
            {R.layout.inline_question_detail_text_item, InlineQuestionDetailTextItemBinding.class},
            {R.layout.inline_text_item, InlineTextItemBinding.class},
            {R.layout.item_answer_detail_comment, AnswerDetailCommentBinding.class},
            {R.layout.item_answer_footer_row, AnswerFooterRowBinding.class},
            {R.layout.item_category, CategoryItemBinding.class},
            {R.layout.item_category_send_feedback, CategorySendFeedbackBinding.class},
            {R.layout.item_compose_input, ComposeInputBinding.class},
            {R.layout.item_emoji, EmojiBinding.class},
            {R.layout.item_image_preview, ImagePreviewBinding.class},
            {R.layout.item_link_preview, LinkPreviewBinding.class},
            {R.layout.item_notification, NotificationItemBinding.class},
            {R.layout.item_notifications_header, NotificationsHeaderBinding.class},
            {R.layout.item_search_answer, SearchAnswerBinding.class},
            {R.layout.item_search_count, SearchCountBinding.class},
            {R.layout.item_search_question, SearchQuestionBinding.class},
            {R.layout.link_preview, LinkPreviewCardBinding.class},
            {R.layout.me_answer_item, MeAnswerItemBinding.class},
            {R.layout.me_header, MeHeaderBinding.class},
            {R.layout.me_header_tab_layout, MeHeaderTabLayoutBinding.class},
            {R.layout.me_user_item, MeUserItemBinding.class},
            {R.layout.profile_follow_button, FollowButtonBinding.class},
            {R.layout.question_detail_answer_post_identity_row_item, QuestionDetailAnswerPostIdentityRowItemBinding.class},
            {R.layout.question_detail_category_follow_suggestion, QuestionDetailCategoryFollowSuggestionBinding.class},
            {R.layout.question_detail_footer, QuestionDetailFooterBinding.class},
            {R.layout.question_detail_question_post_identity_row_item, QuestionDetailQuestionPostIdentityRowItemBinding.class},
            {R.layout.question_detail_title, QuestionDetailTitleBinding.class},
            {R.layout.star_layout, StarLayoutBinding.class},
            {R.layout.view_image_preview, ViewImagePreviewBinding.class}
    };

    @Test
    public void everyLayoutInflatesIntoItsBindingAndBindsEmpty() {
        // Wraps the application context in an AppCompat light, no-action-bar theme, so theme
        // attributes referenced by the inflated views resolve against it.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Sets up the ImageBindingAdapters image loader with the same themed context before any
        // layout is inflated or bound.
        ImageBindingAdapters.initLoader(context);
        for (Object[] row : LAYOUTS) {
            // A null parent with attachToParent false returns a detached root; if a layout has no
            // binding mapping, the checks that follow fail for that row.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) row[0], null, false);
            // Compares classes with equals, so a subclass or any other binding class for the
            // layout does not pass.
            assertEquals(row[1], binding.getClass());
            // A binding with no variables set yet binds without failing.
            binding.executePendingBindings();
            // DataBindingUtil.getBinding reads the binding kept on the root view, so this confirms
            // the inflated root belongs to this binding.
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        }
    }
}
