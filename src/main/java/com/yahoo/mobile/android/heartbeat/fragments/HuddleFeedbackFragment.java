/*
 * Feedback form with an email, a description, an optional screenshot and an optional tag.
 * sendFeedback checks the inputs and builds a Feedback with custom fields. On success it finishes
 * the activity with RESULT_OK; on failure it shows a snackbar. A screenshot is picked through a
 * chooser with request code 1. Its URI is resolved on a background executor, and the image is
 * loaded on the main thread with Universal Image Loader, which fills the screenshot bitmap. A long
 * press offers to remove it. The tag spinner shows a placeholder at position 0, which maps to no
 * tag.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.photos.ImageChooserHelper;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;
import com.yahoo.mobile.android.heartbeat.util.AppInfo;
import com.yahoo.mobile.android.heartbeat.util.KeyboardUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.mobile.client.android.libs.feedback.FeedbackManager;
import com.yahoo.mobile.client.android.libs.feedback.model.Feedback;
import com.yahoo.mobile.client.android.libs.feedback.submit.FeedbackSubmitter;
import com.yahoo.squidi.DependencyInjector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HuddleFeedbackFragment extends HuddleBaseFragment {
    /**
     * Null while the placeholder is selected or when the spinner container is hidden, so the
     * feedback is sent without a tag.
     */
    private String feedbackTag;

    @Inject
    private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;

    /**
     * Used for two hops: loadScreenshot runs on its background side and posts the preview work
     * back to the main thread.
     */
    @Inject
    private ExecutorHolder mExecutorUtils;

    @BindView(R.id.email_et)
    EditText mEmailEditText;

    @BindView(R.id.feedback_et)
    EditText mFeedbackEditText;

    @BindView(R.id.screenshot_button)
    Button mAttachScreenShotButton;

    @BindView(R.id.send_button)
    Button mSendFeedbackButton;

    @BindView(R.id.image_preview)
    ImageView mScreenshotImageView;

    @BindView(R.id.tag_list)
    Spinner mFeedbackTagSpinner;

    @BindView(R.id.hb_tag_container)
    View mFeedbackTagSpinnerContainer;

    /**
     * The bitmap sent with the feedback, where null means no screenshot. It is set only when image
     * loading completes, and cleared on successful send or when the user removes it.
     */
    private Bitmap screenshot;
    private Uri screenshotUri;

    public HuddleFeedbackFragment() {
        DependencyInjector.inject(this);
    }

    public static HuddleFeedbackFragment newInstance() {
        return new HuddleFeedbackFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_huddle_feedback, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Called first so the bound fields used below are already set.
        super.onViewCreated(view, savedInstanceState);

        mAttachScreenShotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                attachScreenshot();
            }
        });

        mSendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sendFeedback();
            }
        });

        setupTagSpinner();
        registerScreenshotLongClick();

        // Focuses the email field with the keyboard open, since it is the first value checked on
        // send.
        KeyboardUtils.showKeyboard(mEmailEditText, getContext());
        setupToolbar(view, getString(R.string.hb_feedback_fragment_title));
        enableHomeButton();
    }

    public void sendFeedback() {
        String email = mEmailEditText.getText().toString().trim();
        String description = mFeedbackEditText.getText().toString().trim();

        // Checks the email before the description. For example, a valid email with a description
        // of "   " trims to empty and only shows the empty-message snackbar.
        if (!AppInfo.isValidEmail(email)) {
            SnackbarUtils.showSnackbar(getView(),  R.string.hb_feedback_invalid_email);
        } else if(TextUtils.isEmpty(description)) {
            SnackbarUtils.showSnackbar(getView(),  R.string.hb_feedback_empty_message);
        } else {
            Map<String, Object> customFields = new HashMap<>();

            customFields.put("yId", AppAccountManager.getCachedUsername());

            Map<String, Object> deviceDescription = AppInfo.getDeviceInfo(getContext());
            // Device info and feature flags are added only when present, so a null map leaves that
            // key out of customFields.
            if (deviceDescription != null) {
                customFields.put("buildInfo", deviceDescription);
            }

            // Attach the user's feature flags to the report
            Map<String, Object> featureFlags = mUserFeatureFlagSharedPrefStore.getAllFlags();
            if (featureFlags != null) {
                customFields.put("featureFlags", featureFlags);
            }

            // Logs are not attached. The screenshot and tag may each be null when the user chose
            // none.
            Feedback feedback = new Feedback.Builder("YOUR_FEEDBACK_APP_KEY")
                    .setIncludeLogs(false)
                    .setDescription(description)
                    .setScreenshot(screenshot)
                    .setEmail(email)
                    .setTags(feedbackTag)
                    .setCustomFields(customFields)
                    .build();

            try {
                // The callback finishes the activity only on success. On failure the form stays
                // open with its inputs, so the user can retry.
                FeedbackSubmitter.submit(getContext(), feedback, new FeedbackSubmitter.Callback() {
                    @Override
                    public void onSuccess() {
                        BroadwayLog.debug("HuddleFeedbackFragment", "Successfully sent feedback");
                        screenshot = null;
                        ActivityUtils.finishWithResult(getActivity(), Activity.RESULT_OK);
                    }

                    @Override
                    public void onFailure() {
                        BroadwayLog.error("HuddleFeedbackFragment", "Failed to send feedback");
                        SnackbarUtils.showSnackbar(getView(), R.string.hb_error_sending_feedback);
                    }
                });
            } catch (IOException e) {
                // An IOException is only logged, so the user sees no message in that case.
                BroadwayLog.errorWithThrowable("HuddleFeedbackFragment", "error sending feedback ", e);
            }
        }
    }

    protected void attachScreenshot() {
        Intent captureIntent = ImageChooserHelper.createPickerIntent();
        // Request code 1 must match the case handled in onActivityResult.
        startActivityForResult(Intent.createChooser(captureIntent, "Select Picture"), 1);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // This override does not call super, so the base class's handling of request code 202 does
        // not run for this fragment. A cancelled pick is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // loadScreenshot runs on the executor rather than the calling thread. Its own
                    // post back to the main thread handles the view update.
                    mExecutorUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadScreenshot(intent);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void reload() {

    }

    private void loadScreenshot(Intent intent) {
        List<Uri> uris = ImageChooserHelper.getPickedUris(intent, getContext());
        // Only the first picked URI is used. An empty list leaves the current screenshot
        // unchanged.
        if (uris.size() > 0 && uris.get(0) != null) {
            screenshotUri = uris.get(0);

            // View updates must run on the main thread, so the display step is posted there.
            mExecutorUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    // The view may already have been nulled by onDestroyView before this runs.
                    if (mScreenshotImageView == null) {
                        return;
                    }
                    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                    // The false argument tells the loader not to measure the view's actual size
                    // when choosing the decode size.
                    com.nostra13.universalimageloader.core.imageaware.ImageViewAware imageAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(mScreenshotImageView, false);
                    imageLoader.displayImage(screenshotUri.toString(), imageAware, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Checked again because loading completes later, possibly after the
                            // view is gone. The bitmap below is kept either way, so it is still
                            // sent.
                            if (mScreenshotImageView != null) {
                                mScreenshotImageView.setImageBitmap(loadedImage);
                                mScreenshotImageView.setVisibility(View.VISIBLE);
                            }
                            screenshot = loadedImage;
                        }
                    });


                }
            });
        }
    }

    private void registerScreenshotLongClick() {
        mScreenshotImageView.setOnLongClickListener(screenshotLongClickListener);
    }

    /**
     * Yes clears both the URI and the bitmap and hides the preview. No only closes the dialog.
     * Returning true consumes the long press.
     */
    View.OnLongClickListener screenshotLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {

            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext())
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.hb_remove_screenshot_title)
            .setMessage(R.string.hb_removed_screenshot_message)
            .setPositiveButton(R.string.hb_dialog_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    screenshotUri = null;
                    mScreenshotImageView.setImageBitmap(null);
                    mScreenshotImageView.setVisibility(View.GONE);
                    mScreenshotImageView.invalidate();
                    screenshot = null;
                    SnackbarUtils.showSnackbar(getView(), R.string.hb_removed_screenshot);
                    dialog.dismiss();
                }

            }).setNegativeButton(R.string.hb_dialog_no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialogBuilder.show();
            return true;
        }
    };

    private void setupTagSpinner() {
        final List<String> tags = FeedbackManager.getInstance().getProductTags();
        // With no product tags, the whole tag row is hidden and feedbackTag stays null.
        if (tags == null || tags.size() <= 0) {
            mFeedbackTagSpinnerContainer.setVisibility(View.GONE);
            return;
        }

        List<String> spinnerList = new ArrayList<>();
        // The placeholder takes position 0, so the product tags start at position 1.
        spinnerList.add(getResources().getString(R.string.feedback_tag));
        spinnerList.addAll(tags);
        ArrayAdapter<String> userArrayAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                        spinnerList);
        userArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        mFeedbackTagSpinner.setAdapter(userArrayAdapter);
        mFeedbackTagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // For tags ["bug", "idea"], the list is [placeholder, bug, idea]. Position 2 gives
                // "idea", and position 0 clears the tag back to null.
                feedbackTag = position == 0 ? null : mFeedbackTagSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
