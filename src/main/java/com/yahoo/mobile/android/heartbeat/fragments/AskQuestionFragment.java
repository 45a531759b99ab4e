/*
 * Lets the user compose a new question or edit an existing one, with a title, body text, attached
 * images, one link preview and a category. State comes from the fragment arguments or, after
 * recreation, from the saved instance state. In edit mode the question's category and images seed
 * the form. Pressing done validates the title. It then sends the question straight to the question
 * API when no new images were picked, or otherwise hands the text, images, link and new media to a
 * background service. The category is picked by the user or left to an auto-categorize pseudo
 * category, and a flag records whether the user overrode the starting category, for analytics and
 * posting.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.binding2.AskQuestionFragmentBinding;
import com.yahoo.mobile.android.heartbeat.binding2.LinkPreviewCardBinding;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoryDialogController;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CommunityRulesDialogFragment;
import com.yahoo.mobile.android.heartbeat.model.attachment.MediaAttachment;
import com.yahoo.mobile.android.heartbeat.navigation.ProgressView;
import com.yahoo.mobile.android.heartbeat.navigation.Startable;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.data.CategoryRepository;
import com.yahoo.mobile.android.heartbeat.service.QuestionPostService;
import com.yahoo.mobile.android.heartbeat.swagger.api.QuestionApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;
import com.yahoo.mobile.android.heartbeat.util.QuestionTitleUtils;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.AskQuestionViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;

/**
 * AskQuestionFragment.java
 *
 * Fragment for creating new questions or editing existing ones.
 */
public class AskQuestionFragment extends BasePostCreationFragment implements ProgressView, Startable, AskQuestionViewModel.CategorySelectedListener {

    /**
     * Sentinel id of the auto-categorize pseudo category built in createAutoCategory; it is
     * compared with equals because category ids are boxed Integers that may be null.
     */
    public static final Integer AUTO_CATEGORY_ID = Integer.MIN_VALUE;
    private AskQuestionFragmentBinding binding;
    private AskQuestionViewModel viewModel;
    private CategoryDetailViewModel categoryViewModel;
    /**
     * The question being edited; it is only read in EDIT_POST mode.
     */
    private Question question;
    /**
     * Sent as the post id when editing and passed to analytics on resume and on done.
     */
    private String questionId;
    /**
     * Starting category, taken from the arguments or from the edited question. The dialog callback
     * compares new picks against it; later selections go to categoryViewModel and never change
     * this field.
     */
    private Category category;
    /**
     * Images already on the edited question. Removing one of their previews drops its entry, and
     * whatever remains is sent with the question.
     */
    private List<ImageEntity> images;
    /**
     * Latest link preview fetched from the server; it is appended as the last body entity.
     */
    private LinkPreviewEntity link;
    /**
     * Card currently shown for the link, kept so the next link can remove it.
     */
    private View linkView;
    /**
     * Set to true when the user picks a category other than the starting one, or picks auto while
     * a starting category exists; the shown code never sets it back to false.
     */
    private boolean isManualCategory;

    @Inject
    private CategoryRepository mCategoryProvider;

    @Inject
    private SharedPrefStore mSharedPrefStore;

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Packs the arguments under the same keys onCreate reads. The mode is stored as a string and
     * parsed back with PostMode.valueOf, so mode must not be null.
     */
    public static AskQuestionFragment newInstance(final PostMode mode, final boolean loadFromDB, final String questionId, final Category category, final Question question) {
        final AskQuestionFragment fragment = new AskQuestionFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("postMode", mode.toString());
        bundle.putBoolean("byUser", loadFromDB);
        bundle.putString("questionId", questionId);
        bundle.putSerializable("category", category);
        bundle.putSerializable("question", question);
        fragment.setArguments(bundle);
        return fragment;
    }

    public AskQuestionFragment() {
        // Fills the @Inject fields at construction, so mSharedPrefStore and the network API are
        // ready before onCreate.
        DependencyInjector.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        syncActivityNavigation();

        // The page name and question id are reported on every resume, not only on the first show.
        AnalyticsTracker.setCurrentPage("compose_post");
        AnalyticsTracker.trackPageViewDetail(questionId);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments. Both use the same keys, so one read path serves a
        // fresh start and a recreation.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            mode = PostMode.valueOf(bundle.getString("postMode"));
            questionId = bundle.getString("questionId");
            category = (Category) bundle.getSerializable("category");
            question = (Question) bundle.getSerializable("question");
            // In edit mode the question overrides any passed category, using its L2 category if
            // present and otherwise L1. Existing images are pulled from its body each time,
            // including after recreation.
            if (question != null && mode == PostMode.EDIT_POST) {
                category  = question.getL2Category() != null ?
                        question.getL2Category() :
                        question.getL1Category();
                images = toImageEntities(question);
            }
            // Only saved state carries a view model, since newInstance never stores one; a fresh
            // start creates it below.
            viewModel = (AskQuestionViewModel) bundle.getSerializable("viewModel");
        }
        if (viewModel == null) {
            viewModel = new AskQuestionViewModel(getContext(), this, this);
        } else {
            // A view model restored from serialization is reattached to the new context.
            viewModel.attach(getContext());
        }
        // The auto pseudo category is handed to the presenter, and a starting category, if any, is
        // then set as its selection.
        categoryViewModel = new CategoryDetailViewModel(this, categoryCallbacks, createAutoCategory());
        if (category != null) {
            categoryViewModel.setCategory(category);
        }

        // show CommunityRules screen
        if (!mSharedPrefStore.isCommunityRulesScreenShown()) {
            showCommunityRules();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Writes the same keys onCreate reads. Null fields are skipped, so their keys come back
        // null on restore.
        super.onSaveInstanceState(outState);
        if (questionId != null) {
            outState.putSerializable("questionId", questionId);
        }
        if (mode != null) {
            outState.putString("postMode", mode.toString());
        }
        if (category != null) {
            outState.putSerializable("category", category);
        }
        if (question != null) {
            outState.putSerializable("question", question);
        }
        if (viewModel != null) {
            outState.putSerializable("viewModel", viewModel);
        }
    }

    /**
     * Collects every image from every body entity, skipping null entities and entities without
     * images; a null body gives an empty list. Example: a text entity, an entity with A, and an
     * entity with B and C give [A, B, C].
     */
    private List<ImageEntity> toImageEntities(final Post question) {
        final List<ImageEntity> list = new ArrayList<>();
        if (question.getBody() == null) {
            return list;
        } else if (question.getBody() != null) {
            for (Entity entity: question.getBody()) {
                if (entity != null && entity.getImages() != null) {
                    list.addAll(entity.getImages());
                }
            }
        }
        return list;
    }

    private void showCommunityRules() {
        CommunityRulesDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "communityRulesFragment");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Both the compose view model and the category presenter are created in onCreate, which
        // runs before this binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ask_question, container, false);
        binding.setViewModel(viewModel);
        binding.setPresenter(categoryViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only edit mode prefills the title, body and image previews from the question; the
        // toolbar title also differs by mode.
        if (mode == PostMode.EDIT_POST) {
            if (question != null) {
                populateQuestion(question);
                showImagePreviews(images);
            }
            setupToolbar(view, getResources().getString(R.string.hb_edit_question));
        } else {
            setupToolbar(view, getResources().getString(R.string.hb_post));
        }
        enableHomeButton();
    }

    @Override
    protected TextView findGalleryButton(final View parentView) {
        return (TextView) parentView.findViewById(R.id.gallery_button);
    }

    @Override
    protected ImagePreviews createImagePreviews(final View parentView) {
        return (ImagePreviews) parentView.findViewById(R.id.image_preview);
    }

    protected void showImagePreviews(final List<ImageEntity> images) {
        // Rebuilds previews from each image's large source URL, so every image needs a non-null
        // large entry. Nothing happens when the list is empty or the preview view is absent.
        if (images != null && images.size() > 0 && imagePreviews != null) {
            final List<Uri> uris = new ArrayList<>(images.size());
            for (final ImageEntity image: images) {
                uris.add(Uri.parse(image.getLarge().getSrc()));
            }
            imagePreviews.addImages(uris, existingImagePreviewListener);
        }
    }

    // Drops an already attached image from the post when its preview is removed
    protected final ImagePreviews.ImagePreviewListener existingImagePreviewListener = new ImagePreviews.ImagePreviewListener() {
        @Override
        public void onPreviewRemoved(final View removedView, final Uri uri) {
            // Matches by comparing the removed URI's string with each image's large source, the
            // same string the preview was built from. Only the first match is removed, so two
            // identical images take two removals.
            if (uri != null && images != null && images.size() > 0) {
                for (final Iterator<ImageEntity> iterator = images.iterator(); iterator.hasNext();) {
                    final ImageEntity image = iterator.next();
                    if (image != null && image.getLarge() != null && uri.toString().equals(image.getLarge().getSrc())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    };

    /**
     * Counts only images already on the question, not newly picked ones; the value is used for
     * analytics.
     */
    private int getImageCount() {
        return images != null ? images.size() : 0;
    }

    /**
     * The checks run in order: empty title, no network, then more than 140 characters. Each
     * failing check shows one snackbar and stops. Example: "  Why?  " trims to "Why?", 4
     * characters, and passes.
     */
    private void submitPost(final String title, final String body, final boolean disableFiltering) {
        // If title is empty
        final String trimmedTitle = title.trim();
        if (TextUtils.isEmpty(trimmedTitle)) {
            SnackbarUtils.showSnackbar(getView(), R.string.hb_error_empty_question);
        } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
            SnackbarUtils.showSnackbar(getView(), R.string.hb_error_no_network);
        } else if (trimmedTitle.length() > 140) {
            SnackbarUtils.showSnackbar(getView(), R.string.question_max_char_exceed_error);
        } else {
            showProgress();
            // The body is trimmed only when non-empty, so a null body stays null for buildQuestion
            // and postInBackground to handle.
            String trimmedBody = body;
            if (!TextUtils.isEmpty(trimmedBody)) {
                trimmedBody = trimmedBody.trim();
            }
            // The flag is inverted into the string sent to the API: false, as passed from the done
            // button, becomes "1", and true becomes "0".
            final String disableSmpFiltering = disableFiltering ? "0" : "1";
            // Newly picked images go through the background service; otherwise the question is
            // sent directly from here.
            if (selectedUris.size() > 0) {
                postInBackground(trimmedTitle, trimmedBody, disableSmpFiltering);
            } else {
                sendQuestion(trimmedTitle, trimmedBody, disableSmpFiltering);
            }
        }
    }

    /**
     * Builds the payload and then creates or edits the question depending on the mode. The call
     * runs on the API scheduler, and questionSubscriber receives the result on the main thread.
     */
    private void sendQuestion(final String title, final String body, final String disableSmpFiltering) {
        final NewQuestion question = buildQuestion(title, body);

        final QuestionApi questionApi = mSwaggerNetworkApi.getQuestionApi();
        if (mode == PostMode.NEW_POST) {
            subscribe(questionApi.createQuestion(disableSmpFiltering, question)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(questionSubscriber));
        } else if (mode == PostMode.EDIT_POST) {
            subscribe(questionApi.editQuestionByQuestionId(disableSmpFiltering, questionId, question)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(questionSubscriber));
        }
    }

    /**
     * Body entities are ordered text first, then one entity per existing image, then the link.
     * Example: two images and a link give [text, image 1, image 2, link]. An empty or null body
     * becomes "" in both the content and the rich content.
     */
    public NewQuestion buildQuestion(final String title, final String body) {
        final Entity entity = new Entity();
        final TextEntity textEntity = new TextEntity();
        textEntity.setContent(StringUtils.isEmpty(body) ? "" : body);
        textEntity.setRichContent(StringUtils.isEmpty(body) ? "" : body);
        entity.setText(textEntity);

        final NewQuestion newQuestion = new NewQuestion();
        newQuestion.setTitle(title);

        if (images != null && images.size() > 0) {
            final ArrayList<Entity> imageEntities = new ArrayList<>(images.size() + 1);
            imageEntities.add(entity);
            for (ImageEntity image : images) {
                final Entity imageWrapper = new Entity();
                imageWrapper.setImages(Collections.singletonList(image));
                imageEntities.add(imageWrapper);
            }
            newQuestion.setBody(imageEntities);
        } else {
            newQuestion.setBody(Collections.singletonList(entity));
        }
        if (link != null) {
            // The body is copied into a new list because the no-image branch set an immutable
            // Collections.singletonList.
            final List<Entity> entities = new ArrayList<>(newQuestion.getBody());
            entities.add(new Entity().link(link));
            newQuestion.setBody(entities);
        }

        // Level 1 sets only the L1 id. Level 2 sets the L2 id and, when known, its parent as the
        // L1 id. Example: level 2 with id 12 and parent 3 gives L2 "12" and L1 "3". A null level
        // or any other level sends no category id.
        if (categoryViewModel != null && categoryViewModel.getCategory() != null) {
            final Category selctedCategory = categoryViewModel.getCategory();
            if (selctedCategory != null && selctedCategory.getLevel() != null) {
                if (selctedCategory.getLevel() == 1) {
                    newQuestion.setL1CategoryId(Integer.toString(selctedCategory.getId()));
                } else if (selctedCategory.getLevel() == 2) {
                    newQuestion.setL2CategoryId(Integer.toString(selctedCategory.getId()));
                    if (selctedCategory.getParent() != null) {
                        newQuestion.setL1CategoryId(Integer.toString(selctedCategory.getParent()));
                    }
                }
            }
        }

        return newQuestion;
    }

    /**
     * Hands the post to QuestionPostService instead of calling the API here. The list holds the
     * text first, then one entity per existing image, then the link if any, and last the newly
     * picked URIs as a MediaAttachment. The category, mode, post id and manual-category flag go
     * along as extras. The activity finishes right after starting the service, without waiting for
     * the post.
     */
    private void postInBackground(final String title, final String body, final String disableSmpFiltering) {
        final ArrayList<Object> parcelArray = new ArrayList<>(2);

        // A null body is sent as "" here, the same as in buildQuestion.
        final TextEntity textEntity = new TextEntity().content(body == null ? "" : body);
        final Entity entity = new Entity().text(textEntity);
        parcelArray.add(entity);

        if (images != null) {
            for (ImageEntity image : images) {
                final Entity imageWrapper = new Entity();
                imageWrapper.setImages(Collections.singletonList(image));
                parcelArray.add(imageWrapper);
            }
        }
        if (link != null) {
            parcelArray.add(new Entity().link(link));
        }
        parcelArray.add(new MediaAttachment(selectedUris));

        final Intent postToServiceIntent = new Intent(getActivity(), QuestionPostService.class);

        postToServiceIntent.putExtra("TITLE", title);
        postToServiceIntent.putExtra("BODY_ENTITY", parcelArray);
        postToServiceIntent.putExtra("DISABLE_SMP_FILTERING", disableSmpFiltering);
        postToServiceIntent.putExtra("category", categoryViewModel.getCategory());
        postToServiceIntent.putExtra("postMode", mode);
        postToServiceIntent.putExtra("postId", questionId);
        postToServiceIntent.putExtra("isManualCategory", isManualCategory);

        getActivity().startService(postToServiceIntent);
        ActivityUtils.finishWithResult(getActivity(), 107);
    }


    /**
     * A link picked on the search screen, or typed in the link dialog, is attached as the preview
     * the server makes of it, shown under the images; the last one attached replaces any earlier one.
     */
    @Override
    protected Entity createAttachment(final int linkType, final String url, final Bundle bundle) {
        // Returns null right after starting the preview fetch; the link entity is stored later,
        // when the preview arrives.
        onLinkAttached(url);
        return null;
    }

    @Override
    protected void onLinkAttached(final String url) {
        // Fetches the server's preview for the URL on the API scheduler and handles it on the main
        // thread.
        subscribe(mSwaggerNetworkApi.getLinkApi().getLinkPreviewData(url)
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkPreviewEntity>() {
                    @Override
                    public void onNext(final LinkPreviewEntity preview) {
                        link = preview;
                        final LinkPreviewCardBinding shown = DataBindingUtil.inflate(getLayoutInflater(),
                                R.layout.link_preview, binding.questionContainer, false);
                        shown.setModel(new LinkPreviewViewModel(preview, AskQuestionFragment.this));
                        binding.questionContainer.removeView(linkView);
                        linkView = shown.getRoot();
                        // The card is inserted just after the image previews. Example: with
                        // imagePreviews at index 2, the card goes to index 3.
                        binding.questionContainer.addView(linkView,
                                binding.questionContainer.indexOfChild(binding.imagePreviews) + 1);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        // On failure the earlier link and its card are kept.
                        NetworkUtils.showErrorSnackbar(getView(), R.string.hb_error_generic, throwable);
                    }
                }));
    }

    /**
     * The title comes from the question. The body is filled only from the first body entity's
     * text, and other entities are ignored here.
     */
    private void populateQuestion(final Question question) {
        viewModel.setTitle(QuestionTitleUtils.getTitleText(this.question));
        if (question.getBody() != null && question.getBody().size() > 0 && question.getBody().get(0).getText() != null) {
            final TextEntity contentBody = question.getBody().get(0).getText();
            viewModel.setBody(PostUtils.getDisplayText(contentBody));
        }
    }

    /**
     * Receives the question that sendQuestion created or edited.
     */
    final Observer<Question> questionSubscriber = new Observer<Question>() {
        @Override
        public void onNext(final Question question) {
            handleQuestion(question);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable throwable) {
            // hideProgress here undoes the showProgress done in submitPost, so the user can try
            // again.
            if (mode == PostMode.EDIT_POST) {
                NetworkUtils.showErrorSnackbar(getView(), R.string.hb_error_editing_question, throwable);
            } else {
                NetworkUtils.showErrorSnackbar(getView(), R.string.hb_error_submitting_question, throwable);
            }
            hideProgress();
        }

        public void handleQuestion(Question question) {
            BroadwayLog.debug("AskQuestionFragment", "Received Question: " + question);
            // Newly picked images are cleared, and the server's question goes back to the caller
            // under "question" with RESULT_OK.
            selectedUris.clear();
            final Bundle args = new Bundle();
            args.putSerializable("question", question);
            final Intent intent = new Intent();
            intent.putExtras(args);
            // Full analytics needs both category ids; otherwise the simple event is sent. No save
            // event is sent when the title is empty.
            final Pair<Integer, Integer> categoryIds = AnalyticsTracker.getCategoryIds(categoryViewModel.getCategory());

            if (!TextUtils.isEmpty(viewModel.getTitle())) {
                if (categoryIds != null && categoryIds.first != null && categoryIds.second != null) {
                    AnalyticsTracker.trackPostSave(categoryIds.first.toString(),
                            categoryIds.second.toString(),
                            getImageCount(),
                            0,
                            viewModel.getTitle().toString(),
                            question.getId(),
                            mode == PostMode.EDIT_POST,
                            isManualCategory);
                } else {
                    AnalyticsTracker.trackPostSaveSimple(
                            getImageCount(),
                            0,
                            viewModel.getTitle().toString(),
                            question.getId(),
                            mode == PostMode.EDIT_POST,
                            isManualCategory);
                }
            }

            ActivityUtils.finishWithResultIntent(getActivity(), Activity.RESULT_OK, intent);
        }
    };

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_ask_question_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean returnValue;
        switch (item.getItemId()) {
            case R.id.action_done:
                // A null title or body becomes "" so submitPost can trim it, and filtering is not
                // disabled. The done event is tracked even when validation rejects the post.
                submitPost(viewModel.getTitle() != null ? String.valueOf(viewModel.getTitle()) : "", viewModel.getBody() != null ? String.valueOf(viewModel.getBody()) : "", false);
                AnalyticsTracker.trackComposePostDone(questionId);
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * Handles picks from the category dialog, and each non-null pick becomes the presenter's
     * selection.
     */
    private final CategoryDialogController categoryCallbacks = new CategoryDialogController() {
        @Override
        public FragmentManager getFragmentManagerCompat() {
            return getFragmentManager();
        }

        @Override
        public void onCategorySelected(final Category category) {
            if (categoryViewModel != null) {
                categoryViewModel.setCategory(category);
                if (category != null) {
                    // Picking the auto pseudo category calls setAutoCategorize(false). Picking a
                    // real category that differs from the starting one sets the manual flag and
                    // calls setAutoCategorize(true).
                    if (AUTO_CATEGORY_ID.equals(category.getId())) {
                        viewModel.setAutoCategorize(false);
                    } else {
                        // Counts as different when there was no starting category, or when both
                        // ids are known and differ. Example: with starting id 5, picking 7 gives
                        // true, while picking 5 or any null id gives false and leaves the flags
                        // alone.
                        final boolean isUserDifferentApply = AskQuestionFragment.this.category == null ||
                                !(category.getId() == null ||
                                        AskQuestionFragment.this.category.getId() == null ||
                                        category.getId().equals(AskQuestionFragment.this.category.getId()));
                        if (isUserDifferentApply) {
                            isManualCategory = true;
                            viewModel.setAutoCategorize(true);
                        }
                    }
                }
                // Switching to auto away from a starting category also counts as a manual choice.
                if (AskQuestionFragment.this.category != null &&
                        category != null &&
                        AUTO_CATEGORY_ID.equals(category.getId())) {
                    isManualCategory = true;
                    viewModel.setAutoCategorize(false);
                }
            }
        }

        @Override
        public Category getSelectedCategory() {
            return categoryViewModel != null ? categoryViewModel.getCategory() : null;
        }
    };

    /**
     * Pseudo category with only a name and AUTO_CATEGORY_ID. It needs a context, so it is built in
     * onCreate.
     */
    private Category createAutoCategory() {
        final Category autoCategory = new Category();
        autoCategory.setName(getContext().getString(R.string.category_auto_categorize));
        autoCategory.setId(AUTO_CATEGORY_ID);
        return autoCategory;
    }

    @Override
    public void showError(final int messageId, final Throwable throwable) {
        NetworkUtils.showErrorSnackbar(getView(), messageId, throwable);
    }

    @Override
    public void onCategorySelected(final Category category) {
        // Selections from the compose view model only update the presenter, and null is ignored.
        // Unlike the dialog path, this never touches isManualCategory or auto-categorize.
        if (category != null && categoryViewModel != null) {
            categoryViewModel.setCategory(category);
        }
    }

    @Override
    public void showSnackbar(final int messageId) {
        SnackbarUtils.showSnackbar(getView(), messageId);
    }

    @Override
    public void showMessage(String message) {
        // do nothing
    }

    @Override
    public void handleBackPressed() {
        // Leaves at once when the title is empty and no new images were picked; the body and
        // images already on an edited question are not counted. Otherwise the user is asked before
        // the draft is discarded.
        final String title = viewModel.getTitle() != null ? String.valueOf(viewModel.getTitle()) : null;
        if (TextUtils.isEmpty(title) && selectedUris.size() <= 0) {
            AnalyticsTracker.trackComposeReplyCancel();
            getActivity().finish();
        } else {
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.hb_discarding_post))
                    .setMessage(getString(R.string.hb_discard_post_reminder))
                    .setPositiveButton(R.string.hb_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            AnalyticsTracker.trackComposeReplyCancel();
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.hb_dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
