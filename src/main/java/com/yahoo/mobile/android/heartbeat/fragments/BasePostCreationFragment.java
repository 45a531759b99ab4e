/*
 * Provides the shared base for post-composing screens, where images come from the camera or
 * gallery and links come from a search screen or a typed URL. Buttons wired in onViewCreated open
 * a source dialog, the link search or the link dialog. Their outcomes return through
 * onActivityResult as request code 1 (gallery), 2 (camera) or 3 (link search), and
 * onRequestPermissionsResult reruns the gallery or camera launch under the same codes once storage
 * permission is granted. Attached images live in selectedUris, capped at six and kept in step with
 * the preview strip. selectedUris and the pending camera photoUri are saved on recreation and
 * re-applied in onCreate and onViewCreated. Subclasses supply the preview container and the
 * createAttachment and onLinkAttached hooks.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.photos.ImageChooserHelper;
import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.util.StoragePermissionHelper;
import com.yahoo.mobile.android.heartbeat.util.UserFeatureFlagSharedPrefStore;
import com.yahoo.mobile.client.share.search.ui.activity.SearchToLinkActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public abstract class BasePostCreationFragment extends HuddleBaseFragment {
    @Inject private AppAccountManager mAppAccountManager;

    /**
     * Whether the screen composes a new post or edits one; the mode field starts as NEW_POST.
     */
    public enum PostMode {
        NEW_POST,
        EDIT_POST
    }

    @Inject
    protected ExecutorHolder mExecutorUtils;
    @Inject
    private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;
    /**
     * Images currently attached, kept to at most 6 by addAttachment and shrunk by
     * imagePreviewListener; saved under "assets" in onSaveInstanceState.
     */
    protected ArrayList<Uri> selectedUris = new ArrayList<>();

    /**
     * Images read back from saved state in onCreate; they are held here only until onViewCreated
     * can push them into the previews.
     */
    protected ArrayList<Uri> attachedUris;
    /**
     * File the camera is asked to write to; case 2 of onActivityResult reads it, so it is saved as
     * a string in case the fragment is recreated while the camera app is in front.
     */
    private Uri photoUri;

    protected TextView searchButton;
    protected TextView galleryButton;
    protected TextView linkButton;

    protected ImagePreviews imagePreviews;

    protected MenuItem progressItem;
    protected MenuItem doneItem;

    protected PostMode mode = PostMode.NEW_POST;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        if (saveInstanceState != null) {
            // Restored only as a staging list, because the previews do not exist yet;
            // onViewCreated re-adds them.
            attachedUris = (ArrayList<Uri>) saveInstanceState.getSerializable("assets");
            String photoUriString = saveInstanceState.getString("photoUri");
            // An absent or empty string leaves photoUri null.
            if (!TextUtils.isEmpty(photoUriString)) {
                photoUri = Uri.parse(photoUriString);
            }
        }
    }

    protected abstract ImagePreviews createImagePreviews(View view);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass may return null, and then addAttachments drops every Uri, so nothing can be
        // attached.
        imagePreviews = createImagePreviews(view);
        if (imagePreviews != null) {
            // Same limit of 6 that addAttachment enforces on selectedUris.
            imagePreviews.setCapacity(6);
        }
        // The three buttons render glyphs from the icon font, so each gets this typeface.
        final Typeface typeface = FontUtils.getIconTypeface(getContext());
        // The find methods may return null, and then that source simply gets no click handler.
        galleryButton = findGalleryButton(view);
        if (galleryButton != null) {
            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageSourceDialog();
                }
            });
            galleryButton.setTypeface(typeface);
        }

        searchButton = findSearchButton(view);
        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLinkSearch();
                }
            });
            searchButton.setTypeface(typeface);
        }

        linkButton = findLinkButton(view);
        if (linkButton != null) {
            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLinkDialog();
                }
            });
            linkButton.setTypeface(typeface);
        }

        // Clearing afterwards keeps a second onViewCreated on the same instance from adding the
        // restored images again.
        if (attachedUris != null) {
            addAttachments(attachedUris);
            attachedUris.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate as attachedUris.
        if (selectedUris != null) {
            outState.putSerializable("assets", selectedUris);
        }
        if (photoUri != null) {
            outState.putString("photoUri", photoUri.toString());
        }
    }

    /**
     * Overridable lookup; an override returning null leaves the gallery source unwired.
     */
    protected TextView findGalleryButton(View view) {
        return (TextView) view.findViewById(R.id.gallery_button);
    }

    protected TextView findSearchButton(View view) {
        return (TextView) view.findViewById(R.id.search_button);
    }

    protected TextView findLinkButton(View view) {
        return (TextView) view.findViewById(R.id.link_button);
    }

    /**
     * Request code 1 is shared by the permission check and the picker result; a granted permission
     * result for code 1 calls this method again.
     */
    protected void openGallery() {
        if (!StoragePermissionHelper.checkStoragePermission(this, 1)) {
            BroadwayLog.debug("PostCreationFragment", "External Storage permission missing.");
        } else {
            final Intent pickIntent = ImageChooserHelper.createPickerIntent();
            Intent chooserIntent = Intent.createChooser(pickIntent, "Select Picture");
            // The picked images arrive in onActivityResult case 1.
            startActivityForResult(chooserIntent, 1);
        }
    }

    /**
     * Uses request code 2 for both the permission check and the capture result, mirroring
     * openGallery.
     */
    protected void openCamera() {
        if (!StoragePermissionHelper.checkStoragePermission(this, 2)) {
            BroadwayLog.error("PostCreationFragment", "External Storage permission missing.");
        } else {
            // photoUri is set before launch so case 2 of onActivityResult knows which file to
            // copy.
            photoUri = ImageChooserHelper.createPhotoUri(ImageChooserHelper.createPhotoFileName(), getContext());
            Intent cameraIntent = ImageChooserHelper.createCaptureIntent(photoUri);
            // Launching an intent no app can handle throws ActivityNotFoundException, so nothing
            // launches when no camera app resolves.
            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 2);
            }
        }
    }

    /**
     * Hook for link-search results; this default builds nothing, and case 3 of onActivityResult
     * ignores the returned value.
     */
    protected Entity createAttachment(int linkType, String url, Bundle bundle) {
        return null;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Cancelled results are dropped for every request code, so a cancelled capture adds
        // nothing and leaves photoUri as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1: {
                // Resolving the picked Uris runs on the executor, and the result is posted back to
                // the main thread because addAttachments touches views.
                mExecutorUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<Uri> pickedUris = ImageChooserHelper.getPickedUris(data, getContext());
                        mExecutorUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                addAttachments(pickedUris);
                            }
                        });
                    }
                });
                break;
            }
            case 2: {
                // Runs on the calling thread, unlike the gallery case; a null copy attaches
                // nothing.
                Uri copiedUri = ImageChooserHelper.copyToCache(photoUri, getContext());
                BroadwayLog.debug("PostCreationFragment", "copiedUri: " + copiedUri);
                if (copiedUri != null) {
                    addAttachments(Collections.singletonList(copiedUri));
                }
                break;
            }
            case 3: {
                // The link search returns a "share_bundle" holding "type" and "source_url"; the
                // whole bundle is passed on so the hook can read further keys.
                Bundle bundle = data.getBundleExtra("share_bundle");
                int type = bundle.getInt("type");
                String url = bundle.getString("source_url");
                createAttachment(type, url, bundle);
                break;
            }

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both items stay null until the menu is first prepared, and show/hideProgress do nothing
        // until then.
        progressItem = menu.findItem(R.id.action_progress);
        doneItem = menu.findItem(R.id.action_done);
    }

    /**
     * Note the visibility: the done item is hidden and the progress item shown here, the reverse
     * in hideProgress.
     */
    public void showProgress() {
        if (doneItem != null) {
            doneItem.setVisible(false);
        }
        if (progressItem != null) {
            progressItem.setVisible(true);
        }
    }

    public void hideProgress() {
        if (doneItem != null) {
            doneItem.setVisible(true);
        }
        if (progressItem != null) {
            progressItem.setVisible(false);
        }
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array counts as denied, and only the first permission's result is
        // checked.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Codes match those given to checkStoragePermission: 1 reopens the gallery and 2 the
        // camera; other codes are ignored.
        switch (requestCode) {
            case 1:
                if (granted) {
                    openGallery();
                } else {
                    SnackbarUtils.showSnackbar(getView(), R.string.hb_external_storage_permission);
                }
                break;
            case 2:
                if (granted) {
                    openCamera();
                } else {
                    SnackbarUtils.showSnackbar(getView(), R.string.hb_external_storage_permission);
                }
                break;
        }

    }


    protected void showImageSourceDialog() {
        // The item order in this array maps to which: 0 opens the camera and 1 the gallery, so
        // reordering the array needs the switch changed too.
        final String[] items = getResources().getStringArray(R.array.hb_select_image_array);
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());

        builder.setTitle(getResources().getString(R.string.hb_select_images_to_upload));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openGallery();
                        break;
                }
            }
        });

        builder.show();
    }

    protected void openLinkSearch() {

        SearchToLinkActivity.IntentBuilder builder = new SearchToLinkActivity.IntentBuilder();
        builder.setImagePreviewEnabled(true);
        builder.setWebPreviewEnabled(false);
        builder.setLocalPreviewEnabled(true);
        builder.launchSuggestions(true);
        builder.showCopyrightMessage(false);

        startActivityForResult(builder.buildIntent(getActivity()), 3);

    }

    //help method to show a dialog to add a link
    protected void showLinkDialog() {
        // The clipboard prefills the field only when its primary clip is plain text whose first
        // item starts with "http", which also covers "https".
        final ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // getView() is passed only to resolve layout params; attachToRoot false leaves the view
        // for the dialog to host.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_attach_link, (ViewGroup) getView(), false);

        final EditText input = (EditText) view.findViewById(R.id.input);

        if (clipboardManager.hasPrimaryClip() &&
                clipboardManager.getPrimaryClip().getItemCount() > 0 &&
                clipboardManager.getPrimaryClipDescription().hasMimeType("text/plain")) {
            final CharSequence link = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            if (link != null && link.toString().startsWith("http")) {
                input.setText(link);
            }
        }

        new android.support.v7.app.AlertDialog.Builder(getActivity()).
                setTitle(R.string.hb_link_attach_title)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text goes to the hook as typed, possibly empty, with no checks here.
                        final String url = input.getText().toString();
                        onLinkAttached(url);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    protected void onLinkAttached(String url) {
        // override this
    }

    /**
     * A null list is ignored, and without previews nothing reaches selectedUris either.
     */
    protected void addAttachments(List<Uri> uris) {
        if (uris == null) {
            return;
        }

        if (imagePreviews != null) {
            // The previews get the whole batch before the limit is applied; with 5 selected and 3
            // picked, only the first new Uri enters selectedUris and the snackbar shows for each
            // of the other two.
            imagePreviews.addImages(uris, imagePreviewListener);

            for (Uri uri : uris) {
                addAttachment(uri);
            }
        }
    }

    protected void addAttachment(Uri uri) {
        if (selectedUris.size() < 6) {
            selectedUris.add(uri);
        } else {
            String message = "Cannot attach more than 6images";
            SnackbarUtils.showSnackbar(getView(), message);
        }
    }

    /**
     * Keeps selectedUris in step with the strip: remove(Object) drops the first Uri equal to the
     * removed preview's.
     */
    protected final ImagePreviews.ImagePreviewListener imagePreviewListener = new ImagePreviews.ImagePreviewListener() {
        @Override
        public void onPreviewRemoved(View previewView, Uri uri) {
            selectedUris.remove(uri);
        }
    };
}
