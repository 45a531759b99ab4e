/*
 * Builds and runs the feedback form. onCreateView inflates the layout, reads options from the
 * FeedbackManager singleton, and wires an identity spinner, an optional tag spinner, a system-info
 * switch and a screenshot preview. In dogfood mode the identity list waits for UsernameQueryTask
 * to call onUsernameLoaded, and the blur switch hands the screenshot to BlurTask, which calls
 * showBlurredBitmap. Listeners write the user's choices into this fragment's fields, while the
 * chosen identity is stored on the manager through setUserId. sendFeedback reads both, validates
 * the identity, builds a Feedback, submits it with FeedbackSubmitter and finishes the host
 * activity.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.feedback.model.Feedback;
import com.yahoo.mobile.client.android.libs.feedback.submit.FeedbackSubmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects and sends user feedback.
 *
 */
public class UserFeedbackFragment extends Fragment implements UsernameCallback, BlurCallback {

    // Settings
    private FeedbackManager settings;

    // User Input
    private String selectedTag;
    /**
     * Account name from the username lookup. It is set only when onUsernameLoaded gets a non-empty
     * value, and it is listed in the identity spinner only in dogfood mode.
     */
    private String userEmail;

    // UI
    private Spinner categorySpinner;
    private EditText emailInput;
    private EditText commentInput;

    // Screenshot
    private Bitmap screenshotBitmap;
    /**
     * Stays null when screenshots are disabled, which is why showBlurredBitmap and sendFeedback
     * check it before use.
     */
    private ImageView screenshotView;
    /**
     * Result of the first blur, kept so that later checks of the blur switch reuse it instead of
     * running BlurTask again.
     */
    private Bitmap blurredBitmap;

    // Message to user indicating anonymous feedback
    private TextView anonymousMessage;

    /**
     * Passed to Feedback.Builder.setIncludeLogs; it stays true whenever the system-info row is
     * hidden.
     */
    private boolean includeSystemInfo = true;
    /**
     * Mirrors the include-screenshot switch; when false, sendFeedback attaches no screenshot.
     */
    private boolean includeScreenshot = true;

    /**
     * {@inheritDoc} Performs fragment initialization
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is attached to the container
        // by the fragment machinery, not here.
        View view = inflater.inflate(FeedbackResources.Layouts.feedback_view, container, false);
        // The manager is a shared singleton, so a user id set through it outlives this fragment
        // and is read back in sendFeedback.
        settings = FeedbackManager.getInstance();

        categorySpinner = (Spinner) view.findViewById(FeedbackResources.Ids.by_id);
        anonymousMessage = (TextView) view.findViewById(FeedbackResources.Ids.anonymousMsg);

        // The identity spinner is filled either now or later from onUsernameLoaded.
        // onUsernameLoaded rebuilds it even when no name was found, so the spinner is filled once
        // the task delivers its result.
        if (settings.isDogfoodMode()) {
            // The account lookup is attempted only when that package is installed, since
            // UsernameQueryTask reads a content provider under the same package name.
            if (FeedbackUtils.isAppInstalled(getActivity(), "com.yahoo.mobile.client.android.yappstore")) {
                // Get possible user accounts
                new UsernameQueryTask(getActivity(), this).execute();
            } else {
                // We are in dogfooding mode, but yappstore isn't installed
                // Setup category spinner without user email
                setupCategorySpinner();
            }
        } else {
            // We don't need to fetch any user emails and just setup the category spinner
            setupCategorySpinner();
        }

        emailInput = (EditText) view.findViewById(FeedbackResources.Ids.etEmailId);
        // When the field loses focus while visible and holding text, the text is stored as the
        // user id even if it is not a valid email. Green or red text then marks validity, with a
        // toast for the invalid case, and gaining focus resets the color to black. sendFeedback
        // checks the address again before submitting.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String userId = emailInput.getText().toString();
                // The visibility check keeps a hidden field from overwriting an id chosen from the
                // spinner.
                if (!hasFocus && userId.length() > 0 && v.getVisibility() == View.VISIBLE) {
                    settings.setUserId(userId);
                    if (FeedbackUtils.isValidEmail(userId)) {
                        emailInput.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                    } else {
                        emailInput.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                        Toast.makeText(getActivity(),getResources().getString(FeedbackResources.Strings.feedback_enter_valid_email),
								Toast.LENGTH_LONG).show();
                    }
                } else if (hasFocus) {
                    emailInput.setTextColor(getResources().getColor(android.R.color.black));
                }
            }
        });

        setupTagSpinner(view);

        // Get the user comment
        commentInput = (EditText) view.findViewById(FeedbackResources.Ids.comments);
        // The keyboard's send action submits just like the send button. Returning true consumes
        // only that action; other actions fall through to default handling.
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                  sendFeedback();
                  handled = true;
                }
                return handled;
            }
        });

        // Set up system info include toggle
        RelativeLayout deviceLayout = (RelativeLayout) view.findViewById(FeedbackResources.Ids.includeSystemInfo);
        // The system-info row is shown only when the manager includes logs.
        if (settings.isIncludeLogs()) {
            final SwitchCompat deviceToggleButton =
                    (SwitchCompat) deviceLayout.findViewById(FeedbackResources.Ids.settings_toggle);
            deviceToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    includeSystemInfo = isChecked;
                }
            });
            // Set after the listener is attached so includeSystemInfo is true from the start. If
            // logs are not included, the layout is hidden and includeSystemInfo keeps its default
            // of true.
            deviceToggleButton.setChecked(true);
        } else {
            deviceLayout.setVisibility(View.GONE);
        }

        setupScreenshot(view);

        // Back button header
        Button backButton = (Button) view.findViewById(FeedbackResources.Ids.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the click then does
                // nothing.
                if (getActivity() != null) {
                   getActivity().finish();
                }
            }
        });

        Button feedbackSubmitButton = (Button) view.findViewById(FeedbackResources.Ids.feedback_send_button);
        feedbackSubmitButton.setEnabled(true);
        feedbackSubmitButton.setBackgroundResource(settings.getButtonBackground());
        feedbackSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });

        return view;
    }

    /**
     * Shows the tag spinner and the line2 view only when the manager returns at least one tag.
     * With null or empty tags nothing changes here and selectedTag stays null, so sendFeedback
     * passes null to setTags.
     */
    private void setupTagSpinner(View v) {
        // Setup tags spinner
        final List<String> tags = settings.getProductTags();

        if (tags != null && tags.size() > 0) {
            final Spinner tagSpinner = (Spinner) v.findViewById(FeedbackResources.Ids.tag_list);
            List<String> spinnerTagList = new ArrayList<String>();
            // Item 0 is a hint and not a real tag; selecting it leaves selectedTag null.
            spinnerTagList.add(getResources().getString(FeedbackResources.Strings.feedback_tag));
            spinnerTagList.addAll(tags);

            ArrayAdapter<String> spinnerArrayAdapter = new HintArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_item, spinnerTagList);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tagSpinner.setAdapter(spinnerArrayAdapter);

            tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Example: tags [a, b] give the list [hint, a, b]; position 2 stores "b", and
                    // position 0 stores null.
                    selectedTag = i == 0 ? null : tagSpinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            tagSpinner.setVisibility(View.VISIBLE);
            v.findViewById(FeedbackResources.Ids.line2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws item 0 in the feedback text color in the closed spinner. getDropDownView is not
     * overridden, so the open list draws that item like the others.
     */
    private static class HintArrayAdapter extends ArrayAdapter<String> {

        public HintArrayAdapter(Context context, int textViewResourceId, List<String> strings) {
            super(context, textViewResourceId, strings);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            if (position == 0) {
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(getContext().getResources().getColor(FeedbackResources.Colors.text_color));
            }
            return view;
        }
    }

    /**
     * Obtains a list of users and presents them to the user to choose from.
     */
    private void setupCategorySpinner() {

        // Get userlist and add user's email to it.
        List<String> user_list = settings.getUserList();
        // A copy is made so the entries added below do not change the list held by the manager.
        List<String> vEntries = null;
        if (user_list != null && user_list.size() > 0) {
            vEntries = new ArrayList<String>(user_list);
        } else {
            vEntries = new ArrayList<String>();
        }

        // The account name is added only in dogfood mode, and only if the lookup returned a
        // non-empty value.
        if (settings.isDogfoodMode() && !TextUtils.isEmpty(userEmail)) {
            vEntries.add(userEmail);
        }

        Activity activity = getActivity();
        // With no activity, for example when the username lookup returns after the fragment is
        // detached, no adapter or listener is installed.
        if (activity != null) {
            Resources res = activity.getResources();
            // The anonymous and custom-email entries are appended last. The listener finds them by
            // position from the end, so any entry added after them would break that mapping.
            if (res != null) {
                vEntries.add(res.getString(FeedbackResources.Strings.feedback_anonymous));
                vEntries.add(res.getString(FeedbackResources.Strings.feedback_option_custom_email));
            }

            // Set up the category spinner (dropdown)
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
                    vEntries);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            categorySpinner.setAdapter(adapter);
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String userId = null;
                    int numberOfItems = adapter.getCount();
                    // Example: one stored user plus the two fixed entries gives a count of 3.
                    // Position 2 is custom email, 1 is anonymous and 0 is the stored user.
                    if (position == numberOfItems - 1) {
                        // For custom email userId stays null, so setUserId(null) clears any
                        // earlier choice and sendFeedback takes the id from the visible field
                        // instead.
                        emailInput.setVisibility(View.VISIBLE);
                        emailInput.requestFocus();
                        anonymousMessage.setVisibility(View.GONE);
                    } else if (position == numberOfItems - 2) {
                        anonymousMessage.setVisibility(View.VISIBLE);
                        emailInput.setVisibility(View.GONE);
                        // The anonymous entry stores its own label as the user id, which passes
                        // the empty check in sendFeedback without email validation.
                        userId = getResources().getString(FeedbackResources.Strings.feedback_anonymous);
                    } else {
                        anonymousMessage.setVisibility(View.GONE);
                        emailInput.setVisibility(View.GONE);
                        userId = categorySpinner.getSelectedItem().toString();
                    }

                    settings.setUserId(userId);

                    // For a preset entry this sets the id again to the text of the selected item.
                    // The custom-email entry is skipped, so its option label is never stored.
                    Object selectedItem = categorySpinner.getSelectedItem();
                    if (userId != null && selectedItem instanceof String) {
                        String selected = selectedItem.toString();
                        settings.setUserId(selected);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // do absolutely nothing
                }
            });
        }
    }

    /**
     * Sets up the screenshot preview and its include and blur toggles.
     * @param view the fragment's root view
     */
    private void setupScreenshot(View view) {
        // Get the screenshot
        if (settings.isScreenshotEnabled()) {

            // Everything below runs only when the manager enables screenshots; otherwise
            // screenshotView stays null and no screenshot is sent.
            LinearLayout screenshotLayout = (LinearLayout) view.findViewById(FeedbackResources.Ids.screenshotLayout);
            screenshotLayout.setVisibility(View.VISIBLE);
            final LinearLayout screenshotImageLayout =
                    (LinearLayout) view.findViewById(FeedbackResources.Ids.screenshotImageLayout);
            screenshotView = (ImageView) view.findViewById(FeedbackResources.Ids.screenshot);

            // Capture the screenshot after a short delay.
            Handler handler = new Handler();
            // The capture is posted 100 ms later on a Handler of the thread running onCreateView,
            // and it reads the activity held by the manager, not this fragment's. Until it runs,
            // screenshotBitmap is null.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    screenshotBitmap = captureScreenshot(settings.getActivity());
                    screenshotView.setImageBitmap(screenshotBitmap);
                }
            }, 100);

            final RelativeLayout blurScreenshotLayout =
                    (RelativeLayout) view.findViewById(FeedbackResources.Ids.blurScreenshot);
            final SwitchCompat blurSwitch =
                    (SwitchCompat) blurScreenshotLayout.findViewById(FeedbackResources.Ids.settings_toggle);
            blurSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The first check starts BlurTask on the current screenshot, and
                    // showBlurredBitmap caches the result. Later checks show the cached image, and
                    // unchecking restores the original.
                    if (isChecked) {
                        if (blurredBitmap == null) {
                            new BlurTask(screenshotBitmap, UserFeedbackFragment.this).execute();
                        } else {
                            screenshotView.setImageBitmap(blurredBitmap);
                        }
                    } else {
                        screenshotView.setImageBitmap(screenshotBitmap);
                    }
                }
            });

            TextView blurText = (TextView) blurScreenshotLayout.findViewById(FeedbackResources.Ids.settings_title);
            blurText.setText(getString(FeedbackResources.Strings.feedback_blur_screenshot));

            final RelativeLayout screenshotLayoutSwitch =
                    (RelativeLayout) view.findViewById(FeedbackResources.Ids.includeScreenshot);
            final SwitchCompat settingsToggle =
                    (SwitchCompat) screenshotLayoutSwitch.findViewById(FeedbackResources.Ids.settings_toggle);

            TextView settingsTitle =
                    (TextView) screenshotLayoutSwitch.findViewById(FeedbackResources.Ids.settings_title);
            settingsTitle.setText(getString(FeedbackResources.Strings.feedback_include_screenshot));

            settingsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    includeScreenshot = isChecked;
                    settingsToggle.setChecked(isChecked);
                    // Excluding the screenshot disables the blur switch and hides the preview;
                    // sendFeedback reads includeScreenshot to decide whether to attach anything.
                    blurSwitch.setEnabled(isChecked);
                    if (includeScreenshot) {
                        screenshotImageLayout.setVisibility(View.VISIBLE);
                    } else {
                        screenshotImageLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Called after the listener is attached, so a change of state here also updates
            // includeScreenshot and the preview.
            settingsToggle.setChecked(true);
        }
    }

    /**
     * Validates the identity, then builds and submits the report and finishes the activity. When
     * validation fails it only shows a toast and the form stays open.
     */
    private void sendFeedback() {
        // Send feedback

        if (emailInput.getVisibility() == View.VISIBLE) {
            // A visible custom-email field takes precedence over any id set from the spinner.
            settings.setUserId(emailInput.getText().toString());
        }
        String userId = settings.getUserId();
        // An empty id arises, for example, when custom email is chosen and the field is left
        // blank.
        if (TextUtils.isEmpty(userId)) {
        	Toast.makeText(getActivity(), getResources().getString(FeedbackResources.Strings.feedback_enter_valid_email), Toast.LENGTH_LONG).show();
        } else if ((emailInput.getVisibility() == View.VISIBLE) && !FeedbackUtils.isValidEmail(userId)) {
        	Toast.makeText(getActivity(), getResources().getString(FeedbackResources.Strings.feedback_enter_valid_email), Toast.LENGTH_LONG).show();
        } else {
        	String description = commentInput.getText().toString();

            // Only send the screenshot if the include toggle is checked
            Drawable drawable = screenshotView != null ? screenshotView.getDrawable() : null;
            Bitmap bitmap = null;
            // instanceof is false for null, so a preview without a drawable sends no screenshot.
            if (includeScreenshot && drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            Feedback feedback = new Feedback.Builder(settings.getApiKey())
                    .setIncludeLogs(includeSystemInfo)
                    .setDescription(description)
                    .setScreenshot(bitmap)
                    .setEmail(settings.getUserId())
                    .setTags(selectedTag)
                    .setCustomFields(settings.getConfig())
                    .build();

            // The callbacks use the manager's activity and runOnUiThread. This fragment's activity
            // is finished right after submit, and the callback thread is not assumed to be the
            // main thread.
            FeedbackSubmitter.Callback callback = new FeedbackSubmitter.Callback() {
                @Override
                public void onSuccess() {
                    // Feedback has been sent, and we're displaying a notification to the user
                    final Activity activity = FeedbackManager.getInstance().getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(FeedbackResources.Strings.feedback_thanks), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure() {
                    // There was an error sending feedback, and we're displaying a notification to the user
                    final Activity activity = FeedbackManager.getInstance().getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(FeedbackResources.Strings.feedback_error), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };

            // An IOException is only logged: no toast is shown, and the activity is still finished
            // below.
            try {
                Log.i("UseFeedbackFragment", feedback.toString());
                FeedbackSubmitter.submit(getActivity(), feedback, callback);
            } catch (IOException e) {
                Log.e("UseFeedbackFragment", "Exception while sending feedback. Message - " + e.getMessage());
            }

            // Finishing does not wait for the callback; the result toast comes later through the
            // manager's activity.
            getActivity().finish();
        }
    }

    /**
     * Captures a screenshot bitmap of the given activity
     * @param fromActivity the activity to get a screenshot bitmap of
     */
    private Bitmap captureScreenshot(Activity fromActivity) {
        Bitmap capturedScreenshot = null;
        // Returns null when the activity, its window or the decor view is missing, or when the
        // drawing cache yields no usable bitmap.
        if (fromActivity != null && fromActivity.getWindow() != null && fromActivity.getWindow().getDecorView() != null) {
            View v1 = fromActivity.getWindow().getDecorView();
            v1.setDrawingCacheEnabled(true);
            v1.buildDrawingCache();
            Bitmap b1 = v1.getDrawingCache();
            if (b1 != null && !b1.isRecycled()) {
                // The bitmap is taken from the cache before destroyDrawingCache runs below.
                capturedScreenshot = Bitmap.createBitmap(b1);
            }
            v1.destroyDrawingCache();
        }
        return capturedScreenshot;
    }

    @Override
    public void showBlurredBitmap(Bitmap bitmap) {
        if (screenshotView != null) {
            blurredBitmap = bitmap;
            screenshotView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onUsernameLoaded(String username) {
        if (!TextUtils.isEmpty(username)) {
            userEmail = username;
        }
        setupCategorySpinner();
    }
}
