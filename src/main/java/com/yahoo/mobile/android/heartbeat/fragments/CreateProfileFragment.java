/*
 * Runs the create-or-edit profile form. CreateProfileViewModel calls back into this fragment
 * through ProgressView, ProfileViewCallbacks and ActivityLauncher to show errors, messages and
 * completion. Text watchers mark the email, name and username fields as required and turn entered
 * text bold. Choosing a profile or cover image is a chain: a callback sets imageRequestType and
 * opens the superclass's image source dialog, the chosen URI arrives in addAttachments and is sent
 * to the CropImage cropper, and onActivityResult stores the crop result on the view model
 * according to imageRequestType. That chain leaves the fragment, so imageRequestType and the view
 * model are kept in the saved state.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import static com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel.ImageType.COVER_IMAGE;
import static com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel.ImageType.PROFILE_IMAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.binding2.CreateProfileFragmentBinding;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.ProgressView;
import com.yahoo.mobile.android.heartbeat.navigation.SettingsView;
import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel.ImageType;
import com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel.ProfileViewCallbacks;

import java.util.List;

/**
 * Provides UI for creating or editing a user profile.
 */
public class CreateProfileFragment extends BasePostCreationFragment implements ProgressView,
        ActivityLauncher, ProfileViewCallbacks {

    private CreateProfileFragmentBinding binding;
    private CreateProfileViewModel viewModel;
    /**
     * Static, so all instances share one value; each onCreate overwrites it from its arguments or
     * saved state, and onSaveInstanceState writes it back.
     */
    private static boolean isEditing;
    /**
     * Set only when the host context implements SettingsView, otherwise null, and cleared on
     * detach; onCreateView passes it to the view model.
     */
    private SettingsView listener;

    /**
     * Records which image the pending pick and crop are for; it stays null until onCancel or
     * onBack sets it, and while it is null nothing is cropped or stored.
     */
    private ImageType imageRequestType;

    public static CreateProfileFragment newInstance(boolean editing) {
        CreateProfileFragment fragment = new CreateProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEditing", editing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingsView) {
            listener = (SettingsView) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState;
        // On restore, the view model and both fields come from the saved state; otherwise they
        // come from the arguments, which hold no imageRequestType, so it reads as null.
        if (savedInstanceState != null) {
            viewModel = (CreateProfileViewModel) savedInstanceState.getSerializable("viewModel");
        } else {
            bundle = getArguments();
        }

        if (bundle != null) {
            isEditing = bundle.getBoolean("isEditing");
            imageRequestType = (ImageType) bundle.getSerializable("imageRequestType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewModel != null) {
            outState.putSerializable("viewModel", viewModel);
        }
        outState.putBoolean("isEditing", isEditing);

        if (imageRequestType != null) {
            outState.putSerializable("imageRequestType", imageRequestType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_profile,
                container, false);

        // A restored view model is re-initialized with the new context and callbacks instead of
        // being replaced, so it keeps its state.
        if (viewModel == null) {
            viewModel = new CreateProfileViewModel(getContext(), this, listener, this, isEditing,
                    this);
        } else {
            viewModel.initialize(getContext(), this, listener, this, isEditing, this);
        }
        binding.setPresenter(viewModel);

        // Only email, name and username get a RequiredFieldWatcher; bio gets only the bold-text
        // watcher. Every field shares the scroll-on-focus listener.
        final RequiredFieldWatcher mailWatcher = new RequiredFieldWatcher(binding.emailLayout);
        EditText emailEdittext = binding.emailLayout.getEditText();
        // getEditText returns null for a TextInputLayout without an EditText child, so each hookup
        // is guarded.
        if (emailEdittext != null) {
            emailEdittext.addTextChangedListener(mailWatcher);
            emailEdittext.setOnFocusChangeListener(focusChangeListener);
        }

        final RequiredFieldWatcher nameWatcher = new RequiredFieldWatcher(binding.nameLayout);
        EditText nameEdittext = binding.nameLayout.getEditText();
        if (nameEdittext != null) {
            nameEdittext.addTextChangedListener(nameWatcher);
            nameEdittext.setOnFocusChangeListener(focusChangeListener);
        }

        final RequiredFieldWatcher userNameWatcher = new RequiredFieldWatcher
                (binding.usernameLayout);
        EditText usernameEditText = binding.usernameLayout.getEditText();
        if (usernameEditText != null) {
            usernameEditText.addTextChangedListener(userNameWatcher);
            usernameEditText.setOnFocusChangeListener(focusChangeListener);
        }

        EditText bioEditText = binding.bioLayout.getEditText();
        if (bioEditText != null) {
            bioEditText.setOnFocusChangeListener(focusChangeListener);
            bioEditText.addTextChangedListener(inputTextWatcher);
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().supportInvalidateOptionsMenu();

        // Set proper text for the title of the view
        String pageTitle = isEditing ? getResources().getString(R.string.edit_profile_heading) :
                getResources().getString(R.string.create_profile_heading);

        setupToolbar(view, pageTitle);
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus it waits 200 ms and then smooth-scrolls to the scroll view's bottom
            // coordinate minus 200 pixels, so a bottom of 1800 scrolls to y 1600; losing focus
            // does nothing.
            if (hasFocus) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        binding.scrollView.smoothScrollTo(0, binding.scrollView.getBottom() -
                                200);
                    }

                }, 200);
            }
        }

    };

    private TextWatcher inputTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only switches to bold; emptying the field leaves the typeface unchanged.
            if (s.length() > 0) {
                binding.bioLayout.getEditText().setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.setCurrentPage("create_profile");
    }

    @Override
    protected ImagePreviews createImagePreviews(View v) {
        return null;
    }

    @Override
    protected TextView findGalleryButton(View v) {
        return null;
    }

    @Override
    protected void addAttachments(List<Uri> uris) {
        // Only the first URI is used; a null or empty list, or a null first entry, starts no crop.
        if (uris != null && uris.size() > 0 && uris.get(0) != null) {
            startImageCrop(uris.get(0));
        }
    }

    private void startImageCrop(Uri uri) {
        // The two branches differ only in the numeric arguments given to the cropper builder; with
        // a null imageRequestType neither runs and no crop starts.
        if (imageRequestType == PROFILE_IMAGE) {
            CropImage.a(uri)
                    .a(false)
                    .a(1, 1)
                    .a(getString(R.string.image_selection_activity_title))
                    .b(150, 150)
                    .b(true)
                    .a(getContext(), this);
        } else if (imageRequestType == COVER_IMAGE) {
            CropImage.a(uri)
                    .a(false)
                    .a(4, 2)
                    .a(getString(R.string.image_selection_activity_title))  //set cropper title
                    .b(350, 300)
                    .b(true)
                    .a(getContext(), this);
        }
    }

    /**
     * @param requestCode code passed by startActivityForResult()
     * @param resultCode result code which indicates success or failure
     * @param intent the Intent returned by the Activity or null if none
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Without a view model there is nowhere to store the result, so it is logged and dropped;
        // other request codes pass through unhandled.
        if (viewModel == null) {
            BroadwayLog.error("CreateProfileFragment", "Fragment view model was null");
            return;
        }
        // Stays false unless the cropper returns RESULT_OK with a non-null URI; any other outcome,
        // including a cancel, shows the failure snackbar and clears selectedUris.
        boolean isValidUri = false;
        // handle result of CropImageActivity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.a(intent);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.a();
                if (resultUri != null) {
                    isValidUri = true;
                    // With a valid URI but a null imageRequestType, nothing is stored, yet the URI
                    // still counts as valid, so no failure message appears.
                    if (imageRequestType == PROFILE_IMAGE) {
                        viewModel.setProfileImage(resultUri.toString());
                    } else if (imageRequestType == COVER_IMAGE) {
                        viewModel.setCoverImage(resultUri.toString());
                    }
                }
            } else if (resultCode == 204) {
                Exception error = result.b();
                if (error != null) {
                    BroadwayLog.errorWithThrowable("CreateProfileFragment", "Failed to crop image",
                            error);
                }
            }

            if (!isValidUri) {
                SnackbarUtils.showSnackbar(getView(), getString(R.string.crop_image_fail_msg));
                selectedUris.clear();
            }
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void reload() {

    }

    @Override
    public void showError(int messageId, Throwable throwable) {
        NetworkUtils.showErrorSnackbar(getView(), messageId, throwable);
    }

    @Override
    public void showSnackbar(int messageId) {
        SnackbarUtils.showSnackbar(binding.scrollView, messageId);
    }

    /**
     * Shows inline errors for "email" and "username" and ignores any other messageType; the
     * field's RequiredFieldWatcher clears the error on its next non-empty change.
     */
    @Override
    public void showMessage(String messageType) {
        switch (messageType) {
            case "email":
                TextInputLayout emailTextInput = binding.emailLayout;
                emailTextInput.setErrorEnabled(true);
                emailTextInput.setError(getString(R.string.hb_message_invalid_email));
                break;
            case "username":
                TextInputLayout usernameTextInput = binding.usernameLayout;
                usernameTextInput.setErrorEnabled(true);
                usernameTextInput.setError(getString(R.string.hb_message_invalid_username));
                break;
        }
    }

    @Override
    public void onCancel() {
        // onCancel targets the profile image and onBack the cover image; both then open the
        // superclass's image source dialog.
        imageRequestType = PROFILE_IMAGE;
        showImageSourceDialog();
    }

    @Override
    public void onBack() {
        imageRequestType = COVER_IMAGE;
        showImageSourceDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_ask_question_fragment, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Uses the same menu as the ask-question screen; only the done item's title switches
        // between update and create.
        MenuItem menuItem = menu.findItem(R.id.action_done);
        if (menuItem != null) {
            if (isEditing) {
                menuItem.setTitle(getResources().getString(R.string.hb_update));
            } else {
                menuItem.setTitle(getResources().getString(R.string.create_profile));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item submits, passing the profile image view; super is still called for every
        // item, handled or not.
        if (item != null && viewModel != null) {
            switch (item.getItemId()) {

                case R.id.action_done:
                    viewModel.onSubmitClick(binding.profileImage);
                    break;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProfileCreated() {
        // Finishes the host activity with RESULT_OK once the view model reports success.
        ActivityUtils.finishWithResult(getActivity(), Activity.RESULT_OK);
    }

    /**
     * Shows an error on a required field as soon as its text becomes empty and clears it on the
     * next non-empty change; for example, deleting the last character of the username shows the
     * fields-required error.
     */
    private class RequiredFieldWatcher implements TextWatcher {

        private TextInputLayout layout;

        public RequiredFieldWatcher(TextInputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() <= 0) {
                layout.setHintTextAppearance(R.style.EditTextErrorStyle);
                layout.setErrorEnabled(true);
                layout.setError(getString(R.string.fields_required));
            } else {
                layout.setHintTextAppearance(R.style.EditHintTextAppearance);
                // Bold is applied again on every non-empty change, not only the first.
                layout.getEditText().setTypeface(Typeface.DEFAULT_BOLD);
                layout.setError(null);
                layout.setErrorEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
