/*
 * Creates a user on the server through its own cookie-bound client and binds that user to a follow
 * button on a plain activity. The test then taps the button and checks that its text goes from
 * Follow to Following. The first test polls the app's API until the server reports the follow; the
 * second covers a user whose follow flag was never set.
 */
package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FollowButtonBinding;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.UserApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewUser;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;
import com.yahoo.mobile.android.heartbeat.swagger.util.ApiClient;
import com.yahoo.squidi.DependencyInjector;

import java.time.Duration;
import java.util.UUID;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** Following a user from a follow button: the button turns, and the server keeps the follow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class)
public class UserFollowItemViewModelTest {

    @Test
    public void followButtonFollowsTheUser() {
        UserWithFollowInfo info = otherUser("other");
        info.setIsUserFollowing(false);
        tapFollow(info);

        // The app's injected API reads the user through the signed-in identity, whose follow state
        // the tap changed.
        SwaggerNetworkApi api = DependencyInjector.get(SwaggerNetworkApi.class);
        boolean following = false;
        // Up to 50 polls, each advancing the main looper 100 ms, so about 5 s of looper time pass
        // before the assertion fails.
        for (int i = 0; i < 50 && !following; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            following = Boolean.TRUE.equals(api.getUserApi().getUserInfo(info.getId()).toBlocking().first().getIsUserFollowing());
        }
        assertTrue(following);
    }

    @Test
    public void aUserWithoutAFollowFlagShowsFollowAndCanBeFollowed() {
        // the server's answer carries no follow flag for this user
        tapFollow(otherUser("noflag"));
    }

    /** A new user made on the stand-in server under its own cookie. */
    private static UserWithFollowInfo otherUser(String prefix) {
        // Starts the server before this client makes a request.
        StubServer.start();
        // A random 8-character suffix keeps handles unique across tests.
        String handle = prefix + UUID.randomUUID().toString().substring(0, 8);
        ApiClient other = new ApiClient();
        // Every request carries the cookie "Y=" plus the handle, so the new user is created under
        // that identity.
        other.configureFromOkclient(new OkHttpClient.Builder().addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().header("Cookie", "Y=" + handle).build())).build());
        other.getAdapterBuilder().baseUrl("https://api.example/api/v1/");
        User user = other.createService(UserApi.class).createUser(new NewUser().handle(handle)).toBlocking().first();
        // Only id and handle are copied, so isUserFollowing is unset until a caller sets it.
        UserWithFollowInfo info = new UserWithFollowInfo();
        info.setId(user.getId());
        info.setHandle(user.getHandle());
        return info;
    }

    /** Shows the user's follow button, which reads Follow, and taps it: it reads Following. */
    private static void tapFollow(UserWithFollowInfo info) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowButtonBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.profile_follow_button, null, false);
        activity.setContentView(binding.getRoot());
        // The view model gets only the user; its other three arguments are null.
        binding.setItem(new UserFollowItemViewModel(info, null, null, null));
        binding.executePendingBindings();
        assertEquals(activity.getString(R.string.hb_follow), binding.followButton.getText().toString());

        binding.followButton.performClick();
        // Pending bindings are executed again so the button text reflects the state after the
        // click.
        binding.executePendingBindings();
        assertEquals(activity.getString(R.string.hb_following), binding.followButton.getText().toString());
    }
}
