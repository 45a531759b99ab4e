/*
 * Maps data-binding layouts to binding objects in two steps. getLayoutId turns a root view tag
 * such as "layout/fragment_me_0" into its R.layout id. getDataBinder then turns that id into a
 * binding: it loads the class that getBindingClass names under BINDING_PACKAGE and calls its
 * static bind(View, DataBindingComponent) through reflection. The two switch tables are edited
 * separately, so a layout listed in getLayoutId but missing from getBindingClass still ends in a
 * null binding. Class names do not follow from layout names, so each entry is written out. The
 * class and its method are looked up again on every bind call.
 */
package android.databinding;

import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;

import java.lang.reflect.InvocationTargetException;

/**
 * The layout table the data-binding compiler generates for DataBindingUtil: each data-binding
 * layout of the app (root tag "layout/NAME_0") to its binding class in binding2/, whose static
 * bind(View, DataBindingComponent) builds the binding.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    /**
     * Ends with a dot so that appending a simple name from getBindingClass gives the fully
     * qualified name Class.forName needs.
     */
    private static final String BINDING_PACKAGE = "com.yahoo.mobile.android.heartbeat.binding2.";

    /**
     * Returns null for a layout id that getBindingClass does not list, so the caller can treat the
     * view as having no binding. For a listed id, a failure to load the class or run bind is
     * thrown rather than returned as null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String bindingClass = getBindingClass(layoutId);
        if (bindingClass == null) {
            // No reflection happens for an unlisted layout.
            return null;
        }
        try {
            // invoke gets a null target because bind is static, and its arguments must follow the
            // getMethod signature order of View then DataBindingComponent.
            return (ViewDataBinding) Class.forName(BINDING_PACKAGE + bindingClass)
                    .getMethod("bind", View.class, DataBindingComponent.class)
                    .invoke(null, view, bindingComponent);
        } catch (InvocationTargetException e) {
            // An exception thrown inside bind arrives wrapped. Unchecked ones are rethrown
            // unchanged, so callers see the original type and stack, while checked exceptions and
            // Errors are wrapped in IllegalStateException.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Reached for ClassNotFoundException, NoSuchMethodException or IllegalAccessException,
            // for example a class missing from the binding package or one without a public static
            // bind of that signature. The InvocationTargetException catch must stay above this one
            // because it is a subclass, and Java rejects a subclass catch placed after its
            // superclass.
            throw new IllegalStateException("No binding class " + bindingClass, e);
        }
    }

    /**
     * Ignores all its arguments and returns null for every layout id, including the ids listed in
     * getBindingClass.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout of the app has a merge root, so none binds several root views.
        return null;
    }

    /**
     * Returns the simple name of the binding class for a layout id, or null for any id not listed.
     * The names cannot be derived from the layout names: item_emoji maps to EmojiBinding, while
     * comment_item maps to CommentItemBinding.
     */
    private static String getBindingClass(int layoutId) {
        switch (layoutId) {
            // Example: a root tagged "layout/activity_moderation_0" gets this id from getLayoutId,
            // and getDataBinder then loads ActivityModerationBinding from BINDING_PACKAGE.
            case R.layout.activity_moderation:
                return "ActivityModerationBinding";
            case R.layout.answer_tab_question_item:
                return "AnswerTabQuestionItemBinding";
            case R.layout.basic_appbar_layout:
                return "BasicAppbarLayoutBinding";
            case R.layout.comment_item:
                return "CommentItemBinding";
            case R.layout.comment_item_by_user:
                return "CommentItemByUserBinding";
            case R.layout.comment_item_inner_content:
                return "CommentItemInnerContentBinding";
            case R.layout.detail_page_link_preview:
                return "DetailPageLinkPreviewBinding";
            case R.layout.fragment_answer:
                return "FragmentAnswerBinding";
            case R.layout.fragment_answer_question:
                return "FragmentAnswerQuestionBinding";
            // Here the class name reverses the layout name's word order, with Fragment moved to
            // the end, so a new entry must copy the name of the class that actually exists.
            case R.layout.fragment_ask_question:
                return "AskQuestionFragmentBinding";
            case R.layout.fragment_categories:
                return "CategoriesFragmentBinding";
            case R.layout.fragment_comment_stream:
                return "CommentStreamFragmentBinding";
            case R.layout.fragment_community_rules:
                return "CommunityRulesFragmentBinding";
            case R.layout.fragment_create_profile:
                return "CreateProfileFragmentBinding";
            case R.layout.fragment_detail_question:
                return "DetailQuestionFragmentBinding";
            case R.layout.fragment_huddle_home:
                return "HuddleHomeFragmentBinding";
            case R.layout.fragment_me:
                return "FragmentMeBinding";
            case R.layout.fragment_me_child:
                return "FragmentMeChildBinding";
            case R.layout.fragment_me_questions:
                return "FragmentMeQuestionsBinding";
            case R.layout.fragment_notifications:
                return "FragmentNotificationsBinding";
            case R.layout.fragment_options_menu:
                return "FragmentOptionsMenuBinding";
            case R.layout.fragment_profile:
                return "FragmentProfileBinding";
            case R.layout.fragment_search_results:
                return "FragmentSearchResultsBinding";
            case R.layout.fragment_search_stream:
                return "FragmentSearchStreamBinding";
            case R.layout.fragment_sign_up:
                return "FragmentSignUpBinding";
            case R.layout.home_answer_item:
                return "HomeAnswerItemBinding";
            case R.layout.home_appbar_layout:
                return "HomeAppbarLayoutBinding";
            case R.layout.home_post_identity_row_item:
                return "HomePostIdentityRowItemBinding";
            case R.layout.home_question_item:
                return "HomeQuestionItemBinding";
            case R.layout.image_grid_item:
                return "ImageGridItemBinding";
            case R.layout.inline_image_item:
                return "InlineImageItemBinding";
            case R.layout.inline_question_detail_text_item:
                return "InlineQuestionDetailTextItemBinding";
            case R.layout.inline_text_item:
                return "InlineTextItemBinding";
            case R.layout.item_answer_detail_comment:
                return "AnswerDetailCommentBinding";
            case R.layout.item_answer_footer_row:
                return "AnswerFooterRowBinding";
            case R.layout.item_category:
                return "CategoryItemBinding";
            case R.layout.item_category_send_feedback:
                return "CategorySendFeedbackBinding";
            case R.layout.item_compose_input:
                return "ComposeInputBinding";
            case R.layout.item_emoji:
                return "EmojiBinding";
            case R.layout.item_image_preview:
                return "ImagePreviewBinding";
            case R.layout.item_link_preview:
                return "LinkPreviewBinding";
            case R.layout.item_notification:
                return "NotificationItemBinding";
            case R.layout.item_notifications_header:
                return "NotificationsHeaderBinding";
            case R.layout.item_search_answer:
                return "SearchAnswerBinding";
            case R.layout.item_search_count:
                return "SearchCountBinding";
            case R.layout.item_search_question:
                return "SearchQuestionBinding";
            case R.layout.link_preview:
                return "LinkPreviewCardBinding";
            case R.layout.me_answer_item:
                return "MeAnswerItemBinding";
            case R.layout.me_header:
                return "MeHeaderBinding";
            case R.layout.me_header_tab_layout:
                return "MeHeaderTabLayoutBinding";
            case R.layout.me_user_item:
                return "MeUserItemBinding";
            case R.layout.profile_follow_button:
                return "FollowButtonBinding";
            case R.layout.question_detail_answer_post_identity_row_item:
                return "QuestionDetailAnswerPostIdentityRowItemBinding";
            case R.layout.question_detail_category_follow_suggestion:
                return "QuestionDetailCategoryFollowSuggestionBinding";
            case R.layout.question_detail_footer:
                return "QuestionDetailFooterBinding";
            case R.layout.question_detail_question_post_identity_row_item:
                return "QuestionDetailQuestionPostIdentityRowItemBinding";
            case R.layout.question_detail_title:
                return "QuestionDetailTitleBinding";
            case R.layout.star_layout:
                return "StarLayoutBinding";
            case R.layout.view_image_preview:
                return "ViewImagePreviewBinding";
        }
        // Reached for any id outside the table, including the 0 that getLayoutId returns for an
        // unknown tag, which makes getDataBinder return null.
        return null;
    }

    /**
     * Matches the whole tag exactly and case-sensitively, so only the listed "_0" forms resolve;
     * "layout/fragment_me_1" or "Layout/fragment_me_0" return 0.
     */
    int getLayoutId(String tag) {
        // A view without a tag has no layout. Returning here also avoids the NullPointerException
        // that a switch on a null String throws.
        if (tag == null) {
            return 0;
        }
        // A String switch compares by hash and then by equals. Each case here must have a matching
        // case for the same layout in getBindingClass for the tag to end in a binding.
        switch (tag) {
            case "layout/activity_moderation_0":
                return R.layout.activity_moderation;
            case "layout/answer_tab_question_item_0":
                return R.layout.answer_tab_question_item;
            case "layout/basic_appbar_layout_0":
                return R.layout.basic_appbar_layout;
            case "layout/comment_item_0":
                return R.layout.comment_item;
            case "layout/comment_item_by_user_0":
                return R.layout.comment_item_by_user;
            case "layout/comment_item_inner_content_0":
                return R.layout.comment_item_inner_content;
            case "layout/detail_page_link_preview_0":
                return R.layout.detail_page_link_preview;
            case "layout/fragment_answer_0":
                return R.layout.fragment_answer;
            case "layout/fragment_answer_question_0":
                return R.layout.fragment_answer_question;
            case "layout/fragment_ask_question_0":
                return R.layout.fragment_ask_question;
            case "layout/fragment_categories_0":
                return R.layout.fragment_categories;
            case "layout/fragment_comment_stream_0":
                return R.layout.fragment_comment_stream;
            case "layout/fragment_community_rules_0":
                return R.layout.fragment_community_rules;
            case "layout/fragment_create_profile_0":
                return R.layout.fragment_create_profile;
            case "layout/fragment_detail_question_0":
                return R.layout.fragment_detail_question;
            case "layout/fragment_huddle_home_0":
                return R.layout.fragment_huddle_home;
            case "layout/fragment_me_0":
                return R.layout.fragment_me;
            case "layout/fragment_me_child_0":
                return R.layout.fragment_me_child;
            case "layout/fragment_me_questions_0":
                return R.layout.fragment_me_questions;
            case "layout/fragment_notifications_0":
                return R.layout.fragment_notifications;
            case "layout/fragment_options_menu_0":
                return R.layout.fragment_options_menu;
            case "layout/fragment_profile_0":
                return R.layout.fragment_profile;
            case "layout/fragment_search_results_0":
                return R.layout.fragment_search_results;
            case "layout/fragment_search_stream_0":
                return R.layout.fragment_search_stream;
            case "layout/fragment_sign_up_0":
                return R.layout.fragment_sign_up;
            case "layout/home_answer_item_0":
                return R.layout.home_answer_item;
            case "layout/home_appbar_layout_0":
                return R.layout.home_appbar_layout;
            case "layout/home_post_identity_row_item_0":
                return R.layout.home_post_identity_row_item;
            case "layout/home_question_item_0":
                return R.layout.home_question_item;
            case "layout/image_grid_item_0":
                return R.layout.image_grid_item;
            case "layout/inline_image_item_0":
                return R.layout.inline_image_item;
            case "layout/inline_question_detail_text_item_0":
                return R.layout.inline_question_detail_text_item;
            case "layout/inline_text_item_0":
                return R.layout.inline_text_item;
            case "layout/item_answer_detail_comment_0":
                return R.layout.item_answer_detail_comment;
            case "layout/item_answer_footer_row_0":
                return R.layout.item_answer_footer_row;
            case "layout/item_category_0":
                return R.layout.item_category;
            case "layout/item_category_send_feedback_0":
                return R.layout.item_category_send_feedback;
            case "layout/item_compose_input_0":
                return R.layout.item_compose_input;
            case "layout/item_emoji_0":
                return R.layout.item_emoji;
            case "layout/item_image_preview_0":
                return R.layout.item_image_preview;
            case "layout/item_link_preview_0":
                return R.layout.item_link_preview;
            case "layout/item_notification_0":
                return R.layout.item_notification;
            case "layout/item_notifications_header_0":
                return R.layout.item_notifications_header;
            case "layout/item_search_answer_0":
                return R.layout.item_search_answer;
            case "layout/item_search_count_0":
                return R.layout.item_search_count;
            case "layout/item_search_question_0":
                return R.layout.item_search_question;
            case "layout/link_preview_0":
                return R.layout.link_preview;
            case "layout/me_answer_item_0":
                return R.layout.me_answer_item;
            case "layout/me_header_0":
                return R.layout.me_header;
            case "layout/me_header_tab_layout_0":
                return R.layout.me_header_tab_layout;
            case "layout/me_user_item_0":
                return R.layout.me_user_item;
            case "layout/profile_follow_button_0":
                return R.layout.profile_follow_button;
            case "layout/question_detail_answer_post_identity_row_item_0":
                return R.layout.question_detail_answer_post_identity_row_item;
            case "layout/question_detail_category_follow_suggestion_0":
                return R.layout.question_detail_category_follow_suggestion;
            case "layout/question_detail_footer_0":
                return R.layout.question_detail_footer;
            case "layout/question_detail_question_post_identity_row_item_0":
                return R.layout.question_detail_question_post_identity_row_item;
            case "layout/question_detail_title_0":
                return R.layout.question_detail_title;
            case "layout/star_layout_0":
                return R.layout.star_layout;
            case "layout/view_image_preview_0":
                return R.layout.view_image_preview;
        }
        // 0 marks an unknown tag. It is not a valid resource id, so it cannot be mistaken for one
        // of the listed layouts.
        return 0;
    }

    /**
     * Returns null for every id, so no binding-variable id gets a name from this mapper.
     */
    String convertBrIdToString(int id) {
        return null;
    }
}
