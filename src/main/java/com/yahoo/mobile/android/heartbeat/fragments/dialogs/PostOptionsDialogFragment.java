/*
 * Shows a full-width menu of actions for one piece of content: delete, report, hide, block, edit,
 * share, shadow delete, demote and ban. The caller creates it with newInstance, calls setContent
 * and one setter for each wanted action, then shows it. onViewCreated makes visible only the rows
 * whose listener is set and wires each row to call that listener with a ModerationAction and the
 * stored content, then close the menu. All of this lives in plain fields, so it must be set before
 * the view is created and is not restored if the system recreates the fragment.
 */
package com.yahoo.mobile.android.heartbeat.fragments.dialogs;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentOptionsMenuBinding;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.navigation.ImagePostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.LinkPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.GenericPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.PollPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.PostView;
import com.yahoo.mobile.android.heartbeat.navigation.QuizPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.SharePostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.TextPostBinder;
import com.yahoo.mobile.android.heartbeat.navigation.VideoPostBinder;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

public class PostOptionsDialogFragment extends DialogFragment {

    /**
     * A listener left null means its row gets no click handler and no change of visibility.
     */
    private PostView flagListener;
    private SharePostBinder shareListener;
    private TextPostBinder blockListener;
    private PollPostBinder hideListener;
    /**
     * contentId, contentView, contentType and post are passed unchanged to each listener when its
     * row is clicked.
     */
    private String contentId;
    private String editLabel;
    private View contentView;
    private GenericPostBinder editListener;
    private String title;
    private QuizPostBinder shadowDeleteListener;
    private LinkPostBinder demoteListener;
    private ImagePostBinder banUserListener;
    private VideoPostBinder moderatorDeleteListener;
    private ObjectType contentType;
    private Post post;

    private FragmentOptionsMenuBinding binding;

    public static PostOptionsDialogFragment newInstance() {
        return new PostOptionsDialogFragment();
    }

    /**
     * Call this before setEditListener, which reads contentType to pick the edit label. If
     * contentType is still null, the label falls back to the generic hb_edit text.
     */
    public void setContent(ObjectType objectType, String contentId, View view, Post post) {
        this.contentId = contentId;
        this.contentView = view;
        this.contentType = objectType;
        this.post = post;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate because the dialog is built after it. Theme 0 lets the framework
        // pick its default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_options_menu, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each row below follows one pattern: a non-null listener makes the row visible, and a
        // click calls the listener and then dismiss, so each showing of the menu performs one
        // action.
        if (binding != null) {
            if (moderatorDeleteListener != null) {
                binding.deleteThisTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moderatorDeleteListener.bind(getContext(), ModerationAction.DELETE, contentType, contentId, contentView, post);
                        dismiss();
                    }
                });
                binding.deleteThisTextView.setVisibility(View.VISIBLE);
                // A title replaces the delete row's text only when one was set, for example the
                // moderator text from setModeratorDeleteListener.
                if (title != null) {
                    binding.deleteThisTextView.setText(title);
                }
            }
            if (flagListener != null) {
                binding.reportThisTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report listener is the only one reached through showPost rather than
                        // bind. It gets FLAG together with the same content values.
                        flagListener.showPost(getContext(), ModerationAction.FLAG, contentType, contentId, contentView, post);
                        dismiss();
                    }
                });
                binding.reportThisTextView.setVisibility(View.VISIBLE);
            }
            if (hideListener != null) {
                binding.hideThisTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideListener.bind(getContext(), ModerationAction.HIDE_POST, contentType, contentId, contentView, post);
                        dismiss();
                    }
                });
                binding.hideThisTextView.setVisibility(View.VISIBLE);
            }
            if (blockListener != null) {
                binding.blockThisTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blockListener.bind(getContext(), ModerationAction.BLOCK_USER, contentType, contentId, contentView, post);
                        dismiss();
                    }
                });
                binding.blockThisTextView.setVisibility(View.VISIBLE);
            }
            if (editListener != null) {
                binding.editTextView.setVisibility(View.VISIBLE);
                // editLabel was already resolved in setEditListener. The edit listener is the only
                // one called without contentView.
                binding.editTextView.setText(editLabel);
                binding.editTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editListener.bind(getContext(), ModerationAction.EDIT, contentType, contentId, post);
                        dismiss();
                    }
                });
            }


            if (shareListener != null) {
                binding.shareTextView.setVisibility(View.VISIBLE);
                binding.shareTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareListener.bind(getContext(), ModerationAction.SHARE, contentType, contentId, contentView, post);
                        dismiss();
                    }
                });

            }
            // The shadow delete, demote and ban actions all send SHARE.
            if (shadowDeleteListener != null) {
                binding.shadowDeleteTextView.setVisibility(View.VISIBLE);
                binding.shadowDeleteTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shadowDeleteListener.bind(getContext(), ModerationAction.SHARE, contentType, contentId, contentView, post);
                        dismiss();
                    }
                });

            }

            if (demoteListener != null) {
                binding.demoteTextView.setVisibility(View.VISIBLE);
                binding.demoteTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        demoteListener.bind(getContext(), ModerationAction.SHARE, contentType, contentId, contentView, post);
                        dismiss();
                    }
                });
            }

            if (banUserListener != null) {
                binding.banTextView.setVisibility(View.VISIBLE);
                binding.banTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        banUserListener.bind(getContext(), ModerationAction.SHARE, contentType, contentId, contentView, post);
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * The label is computed now from the current contentType, so setContent has to come first.
     */
    public void setEditListener(GenericPostBinder editListener, boolean isModerator) {
        this.editListener = editListener;
        setEditLabel(this.contentType, isModerator);
    }

    public void setModeratorDeleteListener(VideoPostBinder moderatorDeleteListener, boolean isModerator) {
        this.moderatorDeleteListener = moderatorDeleteListener;
        // For a non-moderator the title is left as it was, so the delete row keeps its layout text
        // unless setTitle was called.
        if (isModerator) {
            setTitle(HeartBeatApplication.getAppContext().getString(R.string.hb_delete_moderator));
        }
    }

    public void setFlagListener(PostView flagListener) {
        this.flagListener = flagListener;
    }

    public void setHideListener(PollPostBinder hideListener) {
        this.hideListener = hideListener;
    }

    public void setBlockListener(TextPostBinder blockListener) {
        this.blockListener = blockListener;
    }

    public void setShareListener(SharePostBinder shareListener) {
        this.shareListener = shareListener;
    }


    public void setShadowDeleteListener(QuizPostBinder shadowDeleteListener) {
        this.shadowDeleteListener = shadowDeleteListener;
    }

    public void setDemoteListener(LinkPostBinder demoteListener) {
        this.demoteListener = demoteListener;
    }

    public void setBanUserListener(ImagePostBinder banUserListener) {
        this.banUserListener = banUserListener;
    }

    /**
     * Picks the string for the edit row. For example, QUESTION with isModerator true gives
     * hb_edit_question_moderator, and ANSWER with false gives hb_edit_answer. A null or any other
     * type gives hb_edit, whatever isModerator is.
     */
    public void setEditLabel(ObjectType objectType, boolean isModerator) {
        int editLabelPlural = R.string.hb_edit;
        int editLabelAns;
        int editLabelQuestion;

        if (isModerator) {
            editLabelAns = R.string.hb_edit_answer_moderator;
            editLabelQuestion = R.string.hb_edit_question_moderator;
        } else {
            editLabelAns = R.string.hb_edit_answer;
            editLabelQuestion = R.string.hb_edit_question;
        }

        if (objectType != null) {
            switch (objectType) {
                case ANSWER:
                    editLabelPlural = editLabelAns;
                    break;
                case QUESTION:
                    editLabelPlural = editLabelQuestion;
                    break;
                default:
                    break;
            }
        }
        // The application context is used, so this works even before the fragment is attached.
        editLabel = HeartBeatApplication.getAppContext().getString(editLabelPlural);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onResume() {
        // Applied on every resume, once the dialog window exists: the window spans the full width
        // of the screen and is only as tall as its visible rows.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
