package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the login service that the account SDK talks to (host login.yahoo.com). It is not
 * the real server and checks no password: its web sign-in page signs in whatever user name is
 * entered. What it does is what the SDK relies on:
 * <ul>
 * <li>GET /m is the sign-in page and GET /account/create the sign-up page: a form for the user
 * name, with the SDK's ".done" URL;</li>
 * <li>POST /m/signin hands the sign-in back the way the web sign-in does, by a redirect to the
 * ".done" URL with a one-time slcc token;</li>
 * <li>POST /auth/2.0/credentials exchanges an slcc for the account's refresh token, and a refresh
 * token for fresh cookies (Y, T, SSL, AO, with the expiry), crumbs and, when asked, a scrumb; an
 * unknown or revoked token is answered as expired (result 1225);</li>
 * <li>GET /profile returns the profile of the user whose Y cookie the request carries.</li>
 * </ul>
 * Users, tokens and cookies live in memory.
 */
public final class LoginService implements StubServer.Service {

    public static final String HOST = "login.yahoo.com";
    /** Cookie lifetime, in seconds. */
    static final long COOKIE_SECONDS = 24 * 60 * 60;

    /** One account of the service. */
    public static final class User {
        public final String name;
        public final String guid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        public final long memberSince = System.currentTimeMillis() / 1000;
        /** The refresh token the sign-in handed out; null until the first sign-in. */
        public String token;
        /** The Y and T cookie values of the last exchange. */
        public String yCookie;
        public String tCookie;
        /** How many credential exchanges (sign-ins and refreshes) the user made. */
        public int exchanges;

        User(String name) {
            this.name = name;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> slccs = new LinkedHashMap<>();
    private final Map<String, User> tokens = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();

    @Override
    public boolean handles(String host, String path) {
        return HOST.equals(host);
    }

    /** The user of this name, or null when it never signed in. */
    public synchronized User user(String name) {
        return users.get(name);
    }

    /** Ends the user's session on the server side: its refresh token is no longer accepted. */
    public synchronized void revoke(String name) {
        User user = users.get(name);
        if (user != null && user.token != null) {
            tokens.remove(user.token);
        }
    }

    /** The requests served, as "METHOD path", oldest first. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    @Override
    public void handle(StubServer.Request request) throws IOException {
        synchronized (this) {
            log.add(request.method + " " + request.path);
        }
        if ("GET".equals(request.method)
                && ("/m".equals(request.path) || "/account/create".equals(request.path))) {
            signInPage(request, "");
        } else if ("POST".equals(request.method) && "/m/signin".equals(request.path)) {
            signIn(request);
        } else if ("POST".equals(request.method) && "/auth/2.0/credentials".equals(request.path)) {
            credentials(request);
        } else if ("GET".equals(request.method) && "/profile".equals(request.path)) {
            profile(request);
        } else {
            request.respond(404, "text/plain", "not found");
        }
    }

    private void signInPage(StubServer.Request request, String message) throws IOException {
        String done = request.query.getOrDefault(".done", "");
        String login = request.query.getOrDefault("login", "");
        String page = "<!DOCTYPE html><html><body><p>" + escape(message) + "</p>"
                + "<form method=\"post\" action=\"/m/signin\">"
                + "<input type=\"hidden\" name=\".done\" value=\"" + escape(done) + "\">"
                + "<input name=\"login\" value=\"" + escape(login) + "\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
        request.respond(200, "text/html; charset=utf-8", page);
    }

    private void signIn(StubServer.Request request) throws IOException {
        Map<String, String> form = request.form();
        String login = form.getOrDefault("login", "").trim();
        String done = form.getOrDefault(".done", "");
        if (login.isEmpty() || done.isEmpty()) {
            request.query.put(".done", done);
            signInPage(request, "Enter your user name.");
            return;
        }
        String slcc = UUID.randomUUID().toString();
        synchronized (this) {
            users.computeIfAbsent(login, User::new);
            slccs.put(slcc, login);
        }
        String location = done + (done.contains("?") ? "&" : "?") + "slcc="
                + URLEncoder.encode(slcc, StandardCharsets.UTF_8);
        request.exchange.getResponseHeaders().set("Location", location);
        request.respond(302, "text/plain", "");
    }

    private void credentials(StubServer.Request request) throws IOException {
        JsonObject body = new JsonParser().parse(request.bodyText()).getAsJsonObject();
        JsonArray types = body.has("credentialTypes") ? body.getAsJsonArray("credentialTypes")
                                                       : new JsonArray();
        JsonObject answer = new JsonObject();
        synchronized (this) {
            User user;
            if (body.has("slcc")) {
                String name = slccs.remove(body.get("slcc").getAsString());
                user = name == null ? null : users.get(name);
                if (user != null) {
                    if (user.token != null) {
                        tokens.remove(user.token);
                    }
                    user.token = UUID.randomUUID().toString();
                    tokens.put(user.token, user);
                }
            } else if (body.has("token")) {
                user = tokens.get(body.get("token").getAsString());
            } else {
                request.json(400, "{\"result\":2200}");
                return;
            }
            if (user == null) {
                // An unknown slcc is a sign-in that did not happen; an unknown token has expired.
                answer.addProperty("result", body.has("slcc") ? 1242 : 1225);
                request.json(200, answer.toString());
                return;
            }
            user.exchanges++;
            user.yCookie = "v=1&n=" + UUID.randomUUID().toString().replace("-", "") + "&l="
                    + user.name;
            user.tCookie = "z=" + UUID.randomUUID().toString().replace("-", "") + "&a=" + user.guid;
            answer.addProperty("result", 0);
            answer.addProperty("login", user.name);
            answer.addProperty("alias", user.name);
            if (types.contains(new com.google.gson.JsonPrimitive("token"))) {
                answer.addProperty("token", user.token);
            }
            JsonObject cookies = new JsonObject();
            cookies.addProperty("Y", user.yCookie + "; path=/");
            cookies.addProperty("T", user.tCookie + "; path=/");
            cookies.addProperty("SSL", "v=1&s=" + UUID.randomUUID().toString().replace("-", "")
                    + "; path=/; secure");
            cookies.addProperty("AO", "o=1&s=" + UUID.randomUUID().toString().replace("-", "")
                    + "; path=/");
            answer.add("cookies", cookies);
            answer.addProperty("tcookieexp", System.currentTimeMillis() / 1000 + COOKIE_SECONDS);
            answer.addProperty("crumb", UUID.randomUUID().toString());
            answer.addProperty("tcrumb", UUID.randomUUID().toString());
            if (types.contains(new com.google.gson.JsonPrimitive("scrumb"))) {
                answer.addProperty("scrumb", UUID.randomUUID().toString());
            }
        }
        request.json(200, answer.toString());
    }

    private void profile(StubServer.Request request) throws IOException {
        User user = null;
        String cookieHeader = request.header("Cookie");
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                String cookie = part.trim();
                if (cookie.startsWith("Y=")) {
                    user = userByYCookie(cookie.substring(2));
                }
            }
        }
        if (user == null) {
            request.json(401, "{\"error\":\"not signed in\"}");
            return;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("guid", user.guid);
        profile.addProperty("givenName", user.name);
        profile.addProperty("familyName", "");
        profile.addProperty("nickname", user.name);
        profile.addProperty("memberSince", String.valueOf(user.memberSince));
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", "https://" + HOST + "/avatar/" + user.guid);
        profile.add("image", image);
        JsonArray emails = new JsonArray();
        JsonObject email = new JsonObject();
        // An account named by its e-mail address has that address as its primary e-mail.
        boolean named = user.name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        email.addProperty("handle", named ? user.name : user.name + "@example.com");
        email.addProperty("primary", true);
        emails.add(email);
        profile.add("emails", emails);
        JsonObject root = new JsonObject();
        root.add("profile", profile);
        request.json(200, root.toString());
    }

    private synchronized User userByYCookie(String value) {
        for (User user : users.values()) {
            if (value.equals(user.yCookie)) {
                return user;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
