/*
 * Fragment for a single account's avatar, built through newInstance, which stores the account's
 * crumb and email in the arguments. onAttach must run before onCreateView: it sets the host
 * callback and the accessibility manager that onCreateView, the indicator and the click handling
 * use. onCreateView looks the account up by email, then loads the picture from the crumb once the
 * avatar has been laid out. A change runs onClick, then requestAvatarChange(this), then
 * onAvatarUpdateStarted, and ends in onAvatarUpdated or onAvatarUnchanged; both stop the spinner
 * and recompute the indicator.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.fuji.widget.OrbImageView;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.AvatarUpdateListener;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.activity.ui.SpinnerDrawable;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * Shows one account's avatar; tapping it asks the host activity to either start an avatar change
 * or open the account, and it reports avatar-update progress through AvatarUpdateListener.
 */
public class AvatarFragment extends AppContextFragment
        implements View.OnClickListener, AvatarUpdateListener {
    /**
     * Argument key for the crumb, which the fetcher uses to load the avatar image.
     */
    public static final String AVATAR_EXTRA = "avatar";
    /**
     * Argument key for the account's email; it is used to look the account up and is passed back
     * to openAccountAvatar.
     */
    public static final String ACCOUNT_NAME_EXTRA = "account_name";

    protected OrbImageView avatarView;
    private ImageView spinnerView;
    /**
     * Kept as a field so the layout listener and onClick can read the arguments after onCreateView
     * returns.
     */
    private Bundle arguments;
    /**
     * Set in onCreateView; canChangeAvatar, updateAlpha and updateContentDescription dereference
     * it, so they must not run before the view is created.
     */
    private IAccount account;
    private AvatarActionable callback;
    private ImageView changeIndicator;
    protected SpinnerDrawable spinnerDrawable;
    private AccessibilityManager accessibilityManager;

    public static AvatarFragment newInstance(IAccount account) {
        Bundle arguments = new Bundle();
        // Only strings go into the Bundle; the account itself is looked up again from the email in
        // onCreateView.
        arguments.putString(AVATAR_EXTRA, account.getCrumb());
        arguments.putString(ACCOUNT_NAME_EXTRA, account.getEmail());

        AvatarFragment f = new AvatarFragment();
        f.setArguments(arguments);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        accessibilityManager = (AccessibilityManager) activity.getSystemService(Activity.ACCESSIBILITY_SERVICE);

        try {
            // A host that does not implement AvatarActionable fails at attach time with a message
            // naming the activity, rather than later on a click.
            callback = (AvatarActionable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AvatarActionable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.manage_accounts_avatar_fragment, container, false);
        arguments = getArguments();

        avatarView = ((OrbImageView) view.findViewById(R.id.account_img_avatar));
        avatarView.setOnClickListener(this);

        // The lookup key is the email stored under ACCOUNT_NAME_EXTRA, not the crumb.
        account = AccountManagerImpl
                .getInstance(getActivity().getApplicationContext())
                .getAccount(arguments.getString(ACCOUNT_NAME_EXTRA));

        changeIndicator = (ImageView) view.findViewById(R.id.account_change_avatar_indicator);

        // Shift the indicator up when the view is taller than it is wide.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getHeight() > view.getWidth()) {
                    changeIndicator.setPadding(0, 0, 0, (view.getHeight() - view.getWidth()) / 2);
                }
            }
        });

        // Runs after account and callback are set, which canChangeAvatar requires.
        updateIndicator();

        spinnerView = (ImageView) view.findViewById(R.id.account_change_avatar_spinner);
        spinnerDrawable = new SpinnerDrawable(getActivity());
        spinnerView.setImageDrawable(spinnerDrawable);

        // Waits for the first layout so the avatar has a size before loading; the listener removes
        // itself first, so the image is requested once per created view.
        avatarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        avatarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // An empty crumb leaves the layout's default image in place.
                        String avatarCrumb = arguments.getString(AVATAR_EXTRA);
                        if (StringUtils.isEmpty(avatarCrumb)) {
                            return;
                        }
                        // Layout can finish after the fragment is detached; without a context
                        // there is no AccountManagerImpl to fetch with.
                        if (getContext() != null) {
                            ((AccountManagerImpl) AccountManagerImpl.getInstance(getContext()))
                                    .getFetcher().loadImage(avatarCrumb, avatarView);
                        }

                    }
                });

        // With accessibility on, the root view can take focus in touch mode.
        if (accessibilityManager.isEnabled()) {
            view.setFocusableInTouchMode(true);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        updateContentDescription();
        updateAlpha();
        // onStop leaves the spinner's visibility as it was, so an update still in progress resumes
        // its animation and dim here.
        if (spinnerView.getVisibility() == View.VISIBLE && spinnerDrawable != null) {
            spinnerDrawable.start();
            avatarView.setAlpha(0.3f);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the animation and alpha are reset; the spinner stays visible if an update was
        // running.
        if (spinnerDrawable != null) {
            spinnerDrawable.stop();
            avatarView.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while detached are ignored, since the callback belongs to the
        // attached activity.
        if (v.getId() == R.id.account_img_avatar && getActivity() != null) {
            if (canChangeAvatar()) {
                callback.requestAvatarChange(this);
            } else {
                // When a change is not possible, the tap opens the account instead, identified by
                // its email.
                callback.openAccountAvatar(arguments.getString(AvatarFragment.ACCOUNT_NAME_EXTRA));
            }
        }
    }

    /**
     * All three must hold: the host enables avatars for this username, the account is active, and
     * the host allows changes now.
     */
    private boolean canChangeAvatar() {
        return callback.isAvatarEnabledFor(account.getUserName()) && account.isActive()
                && callback.isAvatarChangeAllowed();
    }

    /**
     * Inactive accounts are drawn at half opacity.
     */
    private void updateAlpha() {
        if (!account.isActive()) {
            avatarView.setAlpha(0.5f);
        } else {
            avatarView.setAlpha(1.0f);
        }
    }

    /**
     * Builds a comma-joined spoken label: full name, then logged-in or logged-out text, then the
     * avatar-unfocused text if avatars are disabled for this user, e.g. "Name,<logged
     * in>,<unfocused>". Inside AccountInfoActivity a fixed avatar label replaces it.
     */
    public void updateContentDescription() {
        String contentDescription = AccountUtils.getFullName(account);
        if (!account.isActive()) {
            contentDescription = contentDescription + ","
                    + context.getString(R.string.account_content_desc_logged_out);
        } else {
            contentDescription = contentDescription + ","
                    + context.getString(R.string.account_content_desc_logged_in);
        }
        if (!callback.isAvatarEnabledFor(account.getUserName())) {
            contentDescription = contentDescription + ","
                    + context.getString(R.string.account_content_desc_avatar_unfocused);
        }
        if (getActivity() instanceof AccountInfoActivity) {
            avatarView.setContentDescription(getString(R.string.account_img_avatar));
        } else {
            avatarView.setContentDescription(contentDescription);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space in the layout.
     */
    public void updateIndicator() {
        if (canChangeAvatar()) {
            changeIndicator.setVisibility(View.VISIBLE);
        } else {
            changeIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAvatarUpdated(Bitmap bitmap) {
        // A missing bitmap, or an activity that is gone or finishing, is handled the same way as
        // onAvatarUnchanged: the spinner is cleared and the current image is kept.
        if (bitmap == null || getActivity() == null || getActivity().isFinishing()) {
            onAvatarUnchanged();
            return;
        }

        ((AccountManagerImpl) AccountManagerImpl.getInstance(getContext()))
                .getListeners().notifyListeners(0);

        avatarView.setImageBitmap(bitmap);
        spinnerDrawable.stop();
        avatarView.setAlpha(1.0f);
        spinnerView.setVisibility(View.GONE);
        updateIndicator();
    }

    @Override
    public void onAvatarUnchanged() {
        spinnerDrawable.stop();
        spinnerView.setVisibility(View.GONE);
        avatarView.setAlpha(1.0f);
        updateIndicator();
    }

    /**
     * A started update dims the avatar, hides the change indicator and shows the spinner; onStart
     * restarts the spinner if it is still visible.
     */
    @Override
    public void onAvatarUpdateStarted() {
        avatarView.setAlpha(0.3f);
        changeIndicator.setVisibility(View.INVISIBLE);
        spinnerView.setVisibility(View.VISIBLE);
        spinnerDrawable.start();
    }

    /**
     * Reapplies the three account-dependent states: indicator, alpha and content description.
     */
    public void refreshAvatar() {
        updateIndicator();
        updateAlpha();
        updateContentDescription();
    }

    /**
     * Must be implemented by the host activity; onAttach casts to it.
     */
    public interface AvatarActionable {
        public void openAccountAvatar(String username);

        public void requestAvatarChange(AvatarUpdateListener listener);

        public boolean isAvatarEnabledFor(String username);

        public boolean isAvatarChangeAllowed();
    }
}
