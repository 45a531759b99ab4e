/*
 * Checks how AuthResponse reads a JSON credentials answer and how
 * AccountValidator.hasAllCredentials judges that answer against the kind of exchange made, a token
 * exchange or an slcc exchange. Each response is built straight from a JSON string, so no network
 * is involved and each case differs from another by only one field.
 */
package com.yahoo.mobile.client.share.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the credentials answer is read, and when it counts as complete. */
@RunWith(RobolectricTestRunner.class)
public class AuthResponseTest {

    @Test
    public void cookiesAreNamedAndTheExpiryIsInMilliseconds() throws Exception {
        // The cookie map holds only the values. The assertions below show that each getter puts
        // the cookie's key and an equals sign in front of its value.
        AuthResponse response = new AuthResponse("{\"result\":0,\"login\":\"ann\",\"token\":\"t1\","
                + "\"cookies\":{\"Y\":\"v=1&n=a; path=/\",\"T\":\"z=2; path=/\"},\"tcookieexp\":1700000000}");

        assertEquals("Y=v=1&n=a; path=/", response.getYCookie());
        assertEquals("T=z=2; path=/", response.getTCookie());
        // The expiry arrives in seconds and comes back in milliseconds as a string: 1700000000
        // times 1000 gives 1700000000000.
        assertEquals("1700000000000", response.getTCookieExpiry());
        // With result 0, a login, a token and both cookies, even an slcc exchange, which asks for
        // a token, counts as complete.
        assertTrue(AccountValidator.hasAllCredentials(response, Authenticator.createSlcc("s")));
    }

    @Test
    public void incompleteOrFailedAnswersAreNotCredentials() throws Exception {
        // A token exchange asks for no token, a slcc exchange does.
        AuthResponse noToken = new AuthResponse("{\"result\":0,\"login\":\"ann\","
                + "\"cookies\":{\"Y\":\"v=1; path=/\",\"T\":\"z=2; path=/\"},\"tcookieexp\":1}");
        // The same answer passes or fails depending only on the exchange it is checked against,
        // because it has no "token" field.
        assertTrue(AccountValidator.hasAllCredentials(noToken, Authenticator.createToken("t")));
        assertFalse(AccountValidator.hasAllCredentials(noToken, Authenticator.createSlcc("s")));

        // A cookie for another site is not accepted.
        AuthResponse foreign = new AuthResponse("{\"result\":0,\"login\":\"ann\","
                + "\"cookies\":{\"Y\":\"v=1; domain=.other.test\",\"T\":\"z=2\"},\"tcookieexp\":1}");
        // The only difference from noToken is a domain attribute on the Y cookie naming another
        // site. That alone fails it, even for a token exchange.
        assertFalse(AccountValidator.hasAllCredentials(foreign, Authenticator.createToken("t")));

        // An error result carries nothing else.
        AuthResponse failed = new AuthResponse("{\"result\":1225,\"login\":\"ann\"}");
        // A non-zero result leaves the login null even though the JSON has one, so an error answer
        // yields no account name.
        assertNull(failed.getLogin());
        assertFalse(AccountValidator.hasAllCredentials(failed, Authenticator.createToken("t")));
    }

    @Test(expected = JSONException.class)
    public void cookiesWithoutAnExpiryAreRejected() throws Exception {
        // The constructor throws when the "cookies" map has no "tcookieexp" beside it, so the
        // expected exception is the whole assertion.
        new AuthResponse("{\"result\":0,\"login\":\"ann\",\"cookies\":{\"Y\":\"v=1\",\"T\":\"z=2\"}}");
    }
}
