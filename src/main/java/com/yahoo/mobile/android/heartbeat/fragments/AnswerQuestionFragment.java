package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentAnswerQuestionBinding;
import com.yahoo.mobile.android.heartbeat.compose.ComposeAdapter;
import com.yahoo.mobile.android.heartbeat.entitypreview.TextEditorViewModel;
import com.yahoo.mobile.android.heartbeat.model.attachment.MediaAttachment;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.Startable;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.service.AnswerPostService;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;

/**
 * Writes a new answer to a question, or edits one, and hands it to AnswerPostService. Picked
 * photos and attached links join the answer's entities, shown as rows of the compose list.
 */
public class AnswerQuestionFragment extends BasePostCreationFragment implements Startable,
        TextEditorViewModel.EntityListener {

    /**
     * Used only to fetch link previews for attached URLs.
     */
    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    private FragmentAnswerQuestionBinding binding;
    private Question question;
    private Answer answer;
    private BasePostCreationFragment.PostMode postMode;
    private Screen source;
    /**
     * The compose adapter is given this same list, so every change to it must be followed by a
     * matching adapter notification. After onCreate it always holds at least one entity.
     */
    private final List<Entity> entities = new ArrayList<>();

    /**
     * Any argument may be null. Each is stored as a Serializable, so it comes back with the
     * fragment's arguments after re-creation.
     */
    public static AnswerQuestionFragment newInstance(Question question, BasePostCreationFragment.PostMode postMode,
                                                     Answer answer, Screen source) {
        AnswerQuestionFragment fragment = new AnswerQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putSerializable("postMode", postMode);
        args.putSerializable("answer", answer);
        args.putSerializable("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question = (Question) getArguments().getSerializable("question");
        answer = (Answer) getArguments().getSerializable("answer");
        postMode = (BasePostCreationFragment.PostMode) getArguments().getSerializable("postMode");
        source = (Screen) getArguments().getSerializable("source");
        // An edited answer starts from its existing body entities, in their stored order.
        if (answer != null && answer.getBody() != null) {
            entities.addAll(answer.getBody());
        }
        // A new answer, or an edit whose body is null or empty, gets one blank text entity so the
        // list always has a row to type into.
        if (entities.isEmpty()) {
            entities.add(new Entity().text(new TextEntity().content("")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_answer_question, container, false);
        // Without a question the header keeps its layout text.
        if (question != null) {
            binding.mQuestionText.setText(question.getTitle());
        }
        binding.mComposeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares entities rather than copying it, and this fragment is its entity
        // listener.
        binding.mComposeList.setAdapter(new ComposeAdapter(entities, this));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any mode other than EDIT_POST, including null, shows the answer title.
        setupToolbar(view, getString(postMode == BasePostCreationFragment.PostMode.EDIT_POST
                ? R.string.hb_title_activity_edit_answer : R.string.hb_title_activity_answer_question));
        enableHomeButton();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ask_question_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            postAnswer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The answer's text: the text entities, one paragraph each. */
    private String getAnswerText() {
        StringBuilder text = new StringBuilder();
        // Entities without text, or with null content, are skipped, and the newline goes only
        // between pieces. For example "a", an image, then " b " gives "a\n b" after trim.
        for (Entity entity : entities) {
            if (entity.getText() != null && entity.getText().getContent() != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(entity.getText().getContent());
            }
        }
        return text.toString().trim();
    }

    /**
     * Refuses an empty answer with a snackbar. Otherwise it hands everything to AnswerPostService
     * and finishes at once with RESULT_OK, before the post completes.
     */
    private void postAnswer() {
        // Like the ask and comment screens, an answer without text or attachment is refused.
        if (getAnswerText().isEmpty() && entities.size() < 2) {
            SnackbarUtils.showSnackbar(getView(), R.string.hb_error_empty_answer);
            return;
        }
        Intent intent = new Intent(getActivity(), AnswerPostService.class);
        // Copied into an ArrayList so the list travels as a Serializable snapshot; rows added
        // later do not change the extra.
        intent.putExtra("BODY_ENTITY", new ArrayList<>(entities));
        // With no question or answer the ids are sent as null extras; postId is null for a new
        // answer.
        intent.putExtra("questionId", question != null ? question.getId() : null);
        intent.putExtra("postMode", postMode);
        intent.putExtra("postId", answer != null ? answer.getId() : null);
        intent.putExtra("answerText", getAnswerText());
        // The source goes as its enum name, or null.
        intent.putExtra("source", source != null ? source.name() : null);
        // answerCount is left out entirely when unknown rather than sent as null.
        if (question != null && question.getAnswerCount() != null) {
            intent.putExtra("answerCount", question.getAnswerCount());
        }
        getActivity().startService(intent);
        ActivityUtils.finishWithResult(getActivity(), Activity.RESULT_OK);
    }

    /** The compose list shows the picked photos; there is no separate preview strip. */
    @Override
    protected ImagePreviews createImagePreviews(View view) {
        return null;
    }

    /** Each picked photo becomes an image row of the answer; the post service uploads it. */
    @Override
    protected void addAttachments(List<Uri> uris) {
        // A null list adds nothing; each URI becomes its own single-photo row.
        if (uris != null) {
            for (Uri uri : uris) {
                addEntity(new MediaAttachment(Collections.singletonList(uri)));
            }
        }
    }

    /** A link picked on the search screen joins the answer as its preview. */
    @Override
    protected Entity createAttachment(int linkType, String url, Bundle bundle) {
        // Returns null because the preview arrives asynchronously and onLinkAttached adds it as a
        // row itself.
        onLinkAttached(url);
        return null;
    }

    /** A link, from search or the link dialog, joins the answer as the preview the server makes. */
    @Override
    protected void onLinkAttached(String url) {
        // Fetched on the API scheduler and delivered on the main thread, since addEntity touches
        // the RecyclerView adapter. The subscription is handed to subscribe.
        subscribe(mSwaggerNetworkApi.getLinkApi().getLinkPreviewData(url)
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkPreviewEntity>() {
                    @Override
                    public void onNext(LinkPreviewEntity preview) {
                        // Each emitted preview is appended as a link row at the end of the list.
                        addEntity(new Entity().link(preview));
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed fetch adds no row, so the link does not become part of the
                        // answer.
                        NetworkUtils.showErrorSnackbar(getView(), R.string.hb_error_generic, throwable);
                    }
                }));
    }

    /**
     * Needs binding from onCreateView; only the new last position is notified.
     */
    private void addEntity(Entity entity) {
        entities.add(entity);
        binding.mComposeList.getAdapter().notifyItemInserted(entities.size() - 1);
    }

    /** Back: leave without posting. */
    @Override
    public void handleBackPressed() {
        // Nothing is saved; the entities typed so far are dropped with the screen.
        ActivityUtils.finishWithResult(getActivity(), Activity.RESULT_CANCELED);
    }

    @Override
    public void onEntityFocusChanged(View v, boolean hasFocus, Entity entity) {
    }

    @Override
    public void onEntityClicked(View v, Entity entity) {
    }
}
