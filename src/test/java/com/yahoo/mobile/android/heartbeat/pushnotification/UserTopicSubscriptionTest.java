/*
 * Signs a fresh user in through the app's real start screens, then reads the StubServer's push
 * subscription records. It checks that one user-targeted topic exists for each
 * Notification.TypeEnum value, carrying that account's Y cookie. Subscriptions arrive in the
 * background after sign-in, so the test polls the server's record until the topic count matches
 * before comparing the sets.
 */
package com.yahoo.mobile.android.heartbeat.pushnotification;

import static org.junit.Assert.assertEquals;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.LoginService;
import stubserver.PushSubscriptionService;
import stubserver.StubServer;

/** After the app's sign-in, the user's notification topics are subscribed under the account's cookies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class,
        shadows = {ShadowSSLCertificateSocketFactory.class, HbOnePushRegistrarTest.PlayServicesAvailable.class})
public class UserTopicSubscriptionTest {

    // Both services are fetched before sign-in so the login and subscription records of this run
    // can be read afterwards.
    @Test
    public void signingInSubscribesEveryNotificationTypeForTheUser() throws Exception {
        LoginService login = StubServer.start().service(LoginService.class);
        PushSubscriptionService push = StubServer.start().service(PushSubscriptionService.class);
        // The suffix is nanoTime modulo 100000, for example 123456789 gives "topics56789", so
        // repeated runs usually get a new account name.
        String user = "topics" + System.nanoTime() % 100000;

        SignedInStart.signIn(SignedInStart.launch(), user);

        // topicsOf counts only subscriptions whose user field contains this exact "Y=..." string,
        // which keeps other users' topics out.
        String cookie = "Y=" + login.user(user).yCookie;
        // A sorted set of every enum name, so the comparison below ignores order and duplicates.
        Set<String> expected = Arrays.stream(Notification.TypeEnum.values()).map(Notification.TypeEnum::toString)
                .collect(Collectors.toCollection(TreeSet::new));
        // Waits on the count first because subscriptions come in one by one; the set comparison
        // then checks that the names themselves match too.
        SignedInStart.await(() -> topicsOf(push, cookie).size() == expected.size());
        assertEquals(expected, topicsOf(push, cookie));
    }

    // Keeps only records with targetType "user" for this cookie and returns their topics as a
    // sorted set, so a topic subscribed twice counts once.
    private static Set<String> topicsOf(PushSubscriptionService push, String cookie) {
        return push.subscriptions.stream().filter(s -> "user".equals(s.targetType) && s.user.contains(cookie))
                .map(s -> s.topic).collect(Collectors.toCollection(TreeSet::new));
    }
}
