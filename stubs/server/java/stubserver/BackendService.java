/*
 * Serves the app's API calls from in-memory maps inside one synchronized handle method, which logs
 * the request and its crumb header, answers once with a status queued by failNext, rejects an
 * appVersion below minAppVersion, resolves the caller from the cookie and then hands the path
 * segments to route. Paths under /moderation skip that logging and failNext and go to a separate
 * HTML form page. route dispatches on the method and first segment, and an ApiError thrown
 * anywhere becomes a JSON error reply. A single counter, lastId, numbers users, posts and
 * notifications alike, so their ids share one rising sequence.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend REST API (the hosts api.example and backend.example, every path
 * under /api/v1/). It is not the real server. It keeps users, categories, questions, answers,
 * comments, reactions, thanks, stars, follows and notifications in memory and computes every
 * answer from them: what is posted comes back in the lists, counts, searches and the owner's
 * notifications. The caller is the user of the request's Cookie header (a new cookie is a new
 * account without a profile); a request without a cookie is the first seeded user. Times are epoch
 * seconds; lists page through nextParams (start/offset = position of the next item); errors are
 * {"code","message"} with 400, 403 or 404, never 401.
 */
public final class BackendService implements StubServer.Service {

    private static final String BASE = "/api/v1/";
    private static final int HANDLE_TAKEN = 1001;

    /** One account. */
    public static final class User {
        public final String id;
        public final String crumb = UUID.randomUUID().toString();
        public String name;
        public String handle;
        public String bio;
        public String email;
        public String profileImg;
        public String coverImg;
        public boolean moderator;
        /** Ids of the posts this user hid and of the users this user blocked. */
        public final Set<String> hiding = new LinkedHashSet<>();
        public int bannedCount;
        /** End of the current ban in epoch seconds; 0 when never banned, Long.MAX_VALUE for good. */
        public long banExpiry;
        public final Set<String> following = new LinkedHashSet<>();
        public final Set<Integer> categories = new LinkedHashSet<>();

        User(String id) {
            this.id = id;
        }

        public boolean isBanned() {
            return banExpiry > now();
        }
    }

    /** A question, an answer or a comment. */
    public static final class Post {
        public final String id;
        public final String kind;
        public final String creator;
        public final long createdAt;
        public JsonArray body;
        public boolean edited;
        public boolean hidden;
        public boolean demoted;
        public int flags;
        public String title;
        public Integer l1;
        public Integer l2;
        public String questionId;
        public String answerId;
        /** Stars of a question, thanks of an answer. */
        public final Set<String> followers = new LinkedHashSet<>();
        public final Set<String> thanks = new LinkedHashSet<>();
        public final Map<String, Set<String>> reactions = new LinkedHashMap<>();

        Post(String id, String kind, String creator) {
            this.id = id;
            this.kind = kind;
            this.creator = creator;
            this.createdAt = now();
        }
    }

    /** One notification for a recipient. */
    public static final class Note {
        public final String id;
        public final String type;
        public final String recipient;
        public final String byUser;
        public final String postId;
        public final long createdAt = now();
        public boolean read;
        public boolean viewed;

        Note(String id, String type, String recipient, String byUser, String postId) {
            this.id = id;
            this.type = type;
            this.recipient = recipient;
            this.byUser = byUser;
            this.postId = postId;
        }
    }

    private static final class Category {
        final int id;
        final String name;
        final Integer parent;

        Category(int id, String name, Integer parent) {
            this.id = id;
            this.name = name;
            this.parent = parent;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final List<Note> notes = new ArrayList<>();
    public final List<String> waitlist = new ArrayList<>();
    /** "METHOD path?query" of every request, in order, and the crumb header each one sent. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<String> crumbs = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int lastId;
    /** Apps that send a lower appVersion header are told to update (error code 2). */
    public volatile int minAppVersion;
    private int failStatus;
    private String failBody;

    /** Answers the next request with this status and body instead, as a failing server would. */
    public synchronized void failNext(int status, String body) {
        failStatus = status;
        failBody = body;
    }

    public BackendService() {
        User first = newUser();
        first.handle = "hiveuser";
        first.name = "Hive User";
        String[][] tree = {
            {"Technology", "Phones", "Computers"},
            {"Food & Drink", "Cooking", "Restaurants"},
            {"Travel", "Destinations", "Travel Tips"},
            {"Health", "Fitness", "Nutrition"},
        };
        for (int i = 0; i < tree.length; i++) {
            int l1 = i + 1;
            categories.put(l1, new Category(l1, tree[i][0], null));
            for (int j = 1; j < tree[i].length; j++) {
                categories.put(l1 * 10 + j, new Category(l1 * 10 + j, tree[i][j], l1));
            }
        }
    }

    /** The user that a request without a cookie acts as. */
    public User firstUser() {
        return users.values().iterator().next();
    }

    @Override
    public boolean handles(String host, String path) {
        return (host.equals("api.example") || host.equals("backend.example"))
                && (path.startsWith(BASE) || path.startsWith("/moderation"));
    }

    @Override
    public synchronized void handle(StubServer.Request request) throws IOException {
        if (request.path.startsWith("/moderation")) {
            moderationPage(request);
            return;
        }
        String[] s = request.path.substring(BASE.length()).split("/");
        String query = request.exchange.getRequestURI().getRawQuery();
        requests.add(request.method + " " + request.path + (query == null ? "" : "?" + query));
        crumbs.add(String.valueOf(request.header("crumb")));
        if (failStatus != 0) {
            request.respond(failStatus, "application/json", failBody);
            failStatus = 0;
            return;
        }
        String appVersion = request.header("appVersion");
        if (appVersion != null && number(appVersion, 0) < minAppVersion) {
            request.json(400, "{\"code\":2,\"message\":\"This version of the app is no longer supported. Please update.\"}");
            return;
        }
        User me = caller(request.header("Cookie"));
        JsonElement answer;
        try {
            answer = route(request, request.method, s, me);
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            request.json(e.status, error.toString());
            return;
        }
        if (answer == null) {
            request.respond(200, "application/json", new byte[0]);
        } else {
            request.json(200, answer.toString());
        }
    }

    private static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private JsonElement route(StubServer.Request r, String method, String[] s, User me) throws IOException {
        Map<String, String> q = r.query;
        String path = String.join("/", s);
        int n = s.length;
        if (method.equals("GET")) {
            switch (s[0]) {
                case "me":
                    if (n == 1) {
                        return userWithStats(me, me);
                    }
                    return meList(path, q, me);
                case "categories":
                    if (n == 1) {
                        JsonObject list = new JsonObject();
                        JsonArray array = new JsonArray();
                        for (Category c : categories.values()) {
                            if (c.parent == null) {
                                array.add(category(c, me));
                            }
                        }
                        list.add("categories", array);
                        return list;
                    }
                    return categoryQuestions(category(s[1]), q, me);
                case "questions":
                    if (n == 1) {
                        boolean unanswered = "answer".equals(q.get("ranking"));
                        JsonObject stream = page(questions(p -> !unanswered || answers(p.id).isEmpty(), me), q,
                                "questions", p -> question(p, me, true));
                        stream.add("userMetaInfo", meta(me).get("userMetaInfo"));
                        return stream;
                    }
                    Post question = post(s[1], "question");
                    if (n == 2) {
                        JsonObject stream = page(answersFirst(question.id, q.get("highlightAnswerId"), me), q,
                                "answers", p -> answer(p, me));
                        stream.add("question", question(question, me, true));
                        return stream;
                    }
                    return page(answersFirst(question.id, null, me), q, "answers", p -> answer(p, me));
                case "answers":
                    Post answer = post(s[1], "answer");
                    List<Post> comments = visible(p -> p.kind.equals("comment") && answer.id.equals(p.answerId), me);
                    comments.sort(Comparator.comparingInt(BackendService::seq));
                    JsonObject stream = new JsonObject();
                    if (n == 2) {
                        stream.add("answer", answer(answer, me));
                        stream.add("comments", render(newestFirst(comments.subList(Math.max(0, comments.size() - 10),
                                comments.size())), p -> comment(p, me)));
                        return stream;
                    }
                    stream.add("comments", render(newestFirst(commentWindow(comments, q)), p -> comment(p, me)));
                    return stream;
                case "search":
                    return search(s[1], q, me);
                case "users":
                    User user = user(s[1]);
                    if (n == 2) {
                        return userWithStats(user, me);
                    }
                    return page(visible(p -> p.kind.equals("answer") && p.creator.equals(user.id), me), q, "answers",
                            p -> answer(p, me));
                case "links":
                    return link(q.get("url"));
                default:
                    break;
            }
        } else if (method.equals("POST") || method.equals("PUT")) {
            JsonObject body = r.body().length == 0 ? new JsonObject() : json(r.bodyText());
            if (method.equals("PUT")) {
                return s[0].equals("users") ? saveUser(user(s[1]), body, me) : edit(post(s[1], kind(s[0])), body, me);
            }
            if (n == 1) {
                switch (s[0]) {
                    case "questions":
                    case "answers":
                    case "comments":
                        return create(kind(s[0]), body, me);
                    case "users":
                        return saveUser(me, body, me);
                    case "waitlist":
                    case "invite":
                        waitlist.add(body.toString());
                        return null;
                    default:
                        break;
                }
            } else if (s[0].equals("notifications")) {
                for (Note note : notes) {
                    if (note.recipient.equals(me.id) && (n == 2 || note.id.equals(s[1]))) {
                        note.read = true;
                    }
                }
                return null;
            } else if (path.equals("questions/categorize")) {
                return category(categorize(body), me);
            } else if (s[0].equals("categories")) {
                Category category = category(s[1]);
                setMember(me.categories, category.id, n == 3);
                return null;
            } else if (n >= 3 && s[0].equals("users")) {
                return userAction(user(s[1]), s[2], n == 3, me);
            } else if (n >= 3) {
                return postAction(post(s[1], kind(s[0])), s[2], n == 3, body, me);
            }
        }
        throw new ApiError(404, 404, "no endpoint " + method + " " + path);
    }

    /**
     * The report page that the app's moderation screen shows: a form of reasons for the post of
     * postId/postType; sending it flags the post and redirects to a page whose URL fragment is
     * "success" (or "error" for a missing post or reason), which closes the app's screen.
     */
    private void moderationPage(StubServer.Request r) throws IOException {
        if (r.path.equals("/moderation/done")) {
            r.respond(200, "text/html; charset=utf-8", "<html><body>Thank you, a moderator will look at it.</body></html>");
            return;
        }
        Map<String, String> q = r.method.equals("POST") ? r.form() : r.query;
        Post post = posts.get(String.valueOf(q.get("postId")));
        boolean found = post != null && !post.hidden && post.kind.equalsIgnoreCase(String.valueOf(q.get("postType")));
        if (r.method.equals("POST")) {
            boolean reported = found && q.get("reason") != null && !q.get("reason").isEmpty();
            if (reported) {
                post.flags++;
            }
            r.exchange.getResponseHeaders().set("Location", "/moderation/done#" + (reported ? "success" : "error"));
            r.respond(303, "text/html", new byte[0]);
            return;
        }
        if (!found) {
            r.respond(404, "text/html; charset=utf-8", "<html><body>This post is gone.</body></html>");
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><form method=\"post\" action=\"/moderation\">");
        page.append("<input type=\"hidden\" name=\"postId\" value=\"").append(html(post.id)).append("\">");
        page.append("<input type=\"hidden\" name=\"postType\" value=\"").append(html(q.get("postType"))).append("\">");
        for (String reason : new String[] {"spam", "abuse", "off-topic"}) {
            page.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">")
                    .append(reason).append("</label>");
        }
        r.respond(200, "text/html; charset=utf-8", page.append("<button>Report</button></form></body></html>").toString());
    }

    // ---- who is calling

    /** The user that a request with this Cookie header acts as. */
    public synchronized User caller(String cookie) {
        if (cookie == null || cookie.trim().isEmpty()) {
            return firstUser();
        }
        String id = sessions.get(cookie.trim());
        if (id == null) {
            id = newUser().id;
            sessions.put(cookie.trim(), id);
        }
        return users.get(id);
    }

    private User newUser() {
        User user = new User("u" + (++lastId));
        users.put(user.id, user);
        return user;
    }

    // ---- lookups

    private User user(String id) {
        User user = users.get(id);
        if (user == null) {
            throw new ApiError(404, 404, "no user " + id);
        }
        return user;
    }

    private Post post(String id, String kind) {
        Post post = posts.get(id);
        if (post == null || !post.kind.equals(kind) || post.hidden) {
            throw new ApiError(404, 404, "no " + kind + " " + id);
        }
        return post;
    }

    private Category category(String id) {
        Category category = null;
        try {
            category = categories.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            // answered below
        }
        if (category == null) {
            throw new ApiError(404, 404, "no category " + id);
        }
        return category;
    }

    private static String kind(String collection) {
        return collection.substring(0, collection.length() - 1);
    }

    private static int seq(Post post) {
        return Integer.parseInt(post.id.substring(1));
    }

    /** Posts that the viewer may see, newest first. */
    private List<Post> visible(Predicate<Post> filter, User viewer) {
        List<Post> result = new ArrayList<>();
        for (Post post : posts.values()) {
            if (!post.hidden && !viewer.hiding.contains(post.id) && !viewer.hiding.contains(post.creator)
                    && filter.test(post)) {
                result.add(0, post);
            }
        }
        return result;
    }

    private List<Post> questions(Predicate<Post> filter, User viewer) {
        List<Post> result = visible(p -> p.kind.equals("question") && filter.test(p), viewer);
        result.sort(Comparator.comparing((Post p) -> p.demoted));
        return result;
    }

    private List<Post> answers(String questionId) {
        List<Post> result = new ArrayList<>();
        for (Post post : posts.values()) {
            if (!post.hidden && post.kind.equals("answer") && questionId.equals(post.questionId)) {
                result.add(0, post);
            }
        }
        return result;
    }

    /** A question's answers, newest first, with the highlighted one on top. */
    private List<Post> answersFirst(String questionId, String highlightId, User viewer) {
        List<Post> result = visible(p -> p.kind.equals("answer") && questionId.equals(p.questionId), viewer);
        result.sort(Comparator.comparing((Post p) -> !p.id.equals(highlightId)));
        return result;
    }

    // ---- lists

    private JsonObject meList(String path, Map<String, String> q, User me) {
        switch (path) {
            case "me/meta":
                return meta(me);
            case "me/questions":
                return page(questions(p -> p.creator.equals(me.id), me), q, "questions", p -> question(p, me, true));
            case "me/questions/starred":
                return page(questions(p -> p.followers.contains(me.id), me), q, "questions", p -> question(p, me, true));
            case "me/answers":
                return page(visible(p -> p.kind.equals("answer") && p.creator.equals(me.id), me), q, "answers",
                        p -> answer(p, me));
            case "me/comments":
                JsonObject comments = page(visible(p -> p.kind.equals("comment") && p.creator.equals(me.id), me), q,
                        "comments", p -> comment(p, me));
                comments.remove("nextParams");
                return comments;
            case "me/followers":
            case "me/following":
                List<User> people = new ArrayList<>();
                for (User user : users.values()) {
                    if (path.endsWith("followers") ? user.following.contains(me.id) : me.following.contains(user.id)) {
                        people.add(user);
                    }
                }
                return page(people, q, "users", u -> userFollowInfo(u, me));
            case "me/notifications":
                List<Note> mine = new ArrayList<>();
                for (Note note : notes) {
                    if (note.recipient.equals(me.id) && (note.postId == null || !posts.get(note.postId).hidden)) {
                        mine.add(0, note);
                    }
                }
                JsonObject stream = page(mine, q, "notifications", note -> notification(note, me));
                for (Note note : mine) {
                    note.viewed = true;
                }
                return stream;
            default:
                throw new ApiError(404, 404, "no endpoint GET " + path);
        }
    }

    private JsonObject categoryQuestions(Category category, Map<String, String> q, User me) {
        boolean unanswered = "answer".equals(q.get("ranking"));
        JsonObject stream = page(questions(p -> (category.parent == null ? p.l1 : p.l2) != null
                && (category.parent == null ? p.l1 : p.l2) == category.id
                && (!unanswered || answers(p.id).isEmpty()), me), q, "questions", p -> question(p, me, true));
        stream.add("category", category(category, me));
        return stream;
    }

    private JsonObject search(String what, Map<String, String> q, User me) {
        String[] terms = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        Predicate<Post> matches = p -> {
            String text = (p.kind.equals("answer") ? "" : p.title + " ") + text(p.body);
            for (String term : terms) {
                if (!text.toLowerCase(Locale.ROOT).contains(term)) {
                    return false;
                }
            }
            return true;
        };
        List<Post> found = what.equals("questions") ? questions(matches, me)
                : visible(p -> p.kind.equals("answer") && matches.test(p), me);
        JsonObject stream = page(found, q, what, p -> what.equals("questions") ? question(p, me, true) : answer(p, me));
        stream.addProperty("count", found.size());
        return stream;
    }

    /** The app reads comments newest first (it pages on from the last row, the oldest). */
    private static List<Post> newestFirst(List<Post> comments) {
        List<Post> reversed = new ArrayList<>(comments);
        java.util.Collections.reverse(reversed);
        return reversed;
    }

    private static List<Post> commentWindow(List<Post> comments, Map<String, String> q) {
        int count = number(q.get("count"), 10);
        int at = -1;
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).id.equals(q.get("commentId"))) {
                at = i;
            }
        }
        if ("after".equals(q.get("commentQueryType"))) {
            int from = at < 0 ? 0 : at + 1;
            return comments.subList(from, Math.min(comments.size(), from + count));
        }
        int to = at < 0 ? comments.size() : at;
        return comments.subList(Math.max(0, to - count), to);
    }

    /** One page at the position of start/offset, with nextParams unless it is the last. */
    private static <T> JsonObject page(List<T> items, Map<String, String> q, String key, Function<T, JsonElement> render) {
        int from = Math.min(items.size(), Math.max(0, number(q.get("offset"), number(q.get("start"), 0))));
        int count = Math.max(1, number(q.get("count"), 25));
        int to = Math.min(items.size(), from + count);
        JsonObject stream = new JsonObject();
        stream.add(key, render(items.subList(from, to), render));
        if (to < items.size()) {
            JsonObject next = new JsonObject();
            next.addProperty("start", String.valueOf(to));
            next.addProperty("count", count);
            next.addProperty("offset", to);
            stream.add("nextParams", next);
        }
        return stream;
    }

    private static <T> JsonArray render(List<T> items, Function<T, JsonElement> render) {
        JsonArray array = new JsonArray();
        for (T item : items) {
            array.add(render.apply(item));
        }
        return array;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- changes

    private JsonObject create(String kind, JsonObject body, User me) {
        if (me.isBanned()) {
            throw new ApiError(403, 403, "user is suspended");
        }
        JsonArray content = entities(body);
        Post post = new Post(kind.charAt(0) + String.valueOf(++lastId), kind, me.id);
        post.body = content;
        if (kind.equals("question")) {
            post.title = string(body, "title");
            if (post.title == null || post.title.trim().isEmpty()) {
                throw new ApiError(400, 400, "a question needs a title");
            }
            setCategories(post, body);
        } else {
            Post question = post(string(body, "questionId"), "question");
            post.questionId = question.id;
            if (kind.equals("comment")) {
                Post answer = post(string(body, "answerId"), "answer");
                if (!question.id.equals(answer.questionId)) {
                    throw new ApiError(400, 400, "answer " + answer.id + " is not on question " + question.id);
                }
                post.answerId = answer.id;
            }
        }
        posts.put(post.id, post);
        notifyAbout(post, me);
        return render(post, me);
    }

    private JsonObject edit(Post post, JsonObject body, User me) {
        if (!post.creator.equals(me.id) && !me.moderator) {
            throw new ApiError(403, 403, "only the author or a moderator may edit " + post.id);
        }
        post.body = entities(body);
        if (post.kind.equals("question")) {
            if (string(body, "title") != null) {
                post.title = string(body, "title");
            }
            setCategories(post, body);
        }
        post.edited = true;
        return render(post, me);
    }

    private void setCategories(Post question, JsonObject body) {
        Integer l2 = categoryId(string(body, "l2CategoryId"));
        Integer l1 = categoryId(string(body, "l1CategoryId"));
        if (l2 != null) {
            l1 = categories.get(l2).parent;
        }
        if (l1 == null) {
            Category guess = categorize(body);
            l2 = guess.id;
            l1 = guess.parent;
        }
        question.l1 = l1;
        question.l2 = l2;
    }

    private Integer categoryId(String id) {
        return id == null || id.isEmpty() ? null : category(id).id;
    }

    /** The sub-category whose name shares the most words with the title and body. */
    private Category categorize(JsonObject body) {
        String text = (string(body, "title") + " " + text(entities(body))).toLowerCase(Locale.ROOT);
        Category best = null;
        int bestScore = -1;
        for (Category c : categories.values()) {
            if (c.parent == null) {
                continue;
            }
            int score = 0;
            for (String word : (c.name + " " + categories.get(c.parent).name).toLowerCase(Locale.ROOT).split("[^a-z]+")) {
                String stem = word.endsWith("s") ? word.substring(0, word.length() - 1) : word;
                if (stem.length() > 2 && text.contains(stem)) {
                    score++;
                }
            }
            if (score > bestScore) {
                best = c;
                bestScore = score;
            }
        }
        return best;
    }

    private JsonObject saveUser(User user, JsonObject body, User me) {
        if (user != me) {
            throw new ApiError(403, 403, "only the user may change the profile");
        }
        String handle = string(body, "handle");
        if (handle != null) {
            for (User other : users.values()) {
                if (other != me && handle.equalsIgnoreCase(other.handle)) {
                    throw new ApiError(400, HANDLE_TAKEN, "handle " + handle + " is taken");
                }
            }
            me.handle = handle;
        }
        me.name = orElse(string(body, "name"), me.name);
        me.email = orElse(string(body, "email"), me.email);
        me.bio = orElse(string(body, "bio"), me.bio);
        me.profileImg = orElse(firstSrc(body, "profileImages"), me.profileImg);
        me.coverImg = orElse(firstSrc(body, "coverImages"), me.coverImg);
        return user(me);
    }

    private JsonElement userAction(User user, String action, boolean on, User me) {
        if (action.equals("ban")) {
            moderator(me);
            user.bannedCount++;
            user.banExpiry = user.bannedCount >= 3 ? Long.MAX_VALUE : now() + (user.bannedCount == 1 ? 1 : 7) * 86400L;
        } else if (user != me) {
            if (on && me.following.add(user.id)) {
                note("NEWFOLLOWER", user.id, me, null);
            } else if (!on) {
                me.following.remove(user.id);
            }
        }
        return null;
    }

    private JsonElement postAction(Post post, String action, boolean on, JsonObject body, User me) {
        switch (action) {
            case "follow":
                if (setMember(post.followers, me.id, on) && on) {
                    note("QUESTIONSTAR", post.creator, me, post);
                }
                return null;
            case "thank":
                if (setMember(post.thanks, me.id, on) && on) {
                    boolean byAsker = me.id.equals(posts.get(post.questionId).creator);
                    note(byAsker ? "ANSWERTHANKSBYASKER" : "ANSWERTHANKS", post.creator, me, post);
                }
                return null;
            case "add-reaction":
            case "delete-reaction":
                String emoji = string(body, "emoji");
                if (emoji == null || emoji.isEmpty()) {
                    throw new ApiError(400, 400, "a reaction needs an emoji");
                }
                Set<String> reacted = post.reactions.computeIfAbsent(emoji, e -> new LinkedHashSet<>());
                if (setMember(reacted, me.id, action.startsWith("add")) && action.startsWith("add")) {
                    note("ANSWERREACTION", post.creator, me, post);
                }
                if (reacted.isEmpty()) {
                    post.reactions.remove(emoji);
                }
                return null;
            case "flag":
                post.flags++;
                return null;
            case "delete":
                if (!post.creator.equals(me.id)) {
                    moderator(me);
                }
                post.hidden = true;
                return null;
            case "block":
            case "block-user":
                me.hiding.add(action.equals("block") ? post.id : post.creator);
                return null;
            default:
                moderator(me);
                if (action.equals("demote")) {
                    post.demoted = true;
                } else if (action.equals("shadowDelete")) {
                    post.hidden = true;
                } else {
                    throw new ApiError(404, 404, "no action " + action);
                }
                return null;
        }
    }

    private static <T> boolean setMember(Set<T> set, T member, boolean on) {
        return on ? set.add(member) : set.remove(member);
    }

    private static void moderator(User me) {
        if (!me.moderator) {
            throw new ApiError(403, 403, "moderators only");
        }
    }

    // ---- notifications

    private void notifyAbout(Post post, User by) {
        if (post.kind.equals("question")) {
            for (User user : users.values()) {
                if (user.following.contains(by.id)) {
                    note("NEWQUESTION", user.id, by, post);
                } else if (user.categories.contains(post.l1) || user.categories.contains(post.l2)) {
                    note("QUESTIONMATCH", user.id, by, post);
                }
            }
        } else if (post.kind.equals("answer")) {
            Post question = posts.get(post.questionId);
            note("NEWANSWER", question.creator, by, post);
            for (String follower : question.followers) {
                if (!follower.equals(question.creator)) {
                    note("NEWANSWERFORSTARREDQUESTION", follower, by, post);
                }
            }
        } else {
            String answerer = posts.get(post.answerId).creator;
            note("NEWCOMMENTFORANSWER", answerer, by, post);
            String asker = posts.get(post.questionId).creator;
            if (!asker.equals(answerer)) {
                note("NEWCOMMENTFORQUESTION", asker, by, post);
            }
        }
    }

    private void note(String type, String recipient, User by, Post post) {
        if (!recipient.equals(by.id)) {
            notes.add(new Note("n" + (++lastId), type, recipient, by.id, post == null ? null : post.id));
        }
    }

    // ---- JSON of the models

    private JsonObject meta(User me) {
        int total = 0;
        for (Note note : notes) {
            total += note.recipient.equals(me.id) ? 1 : 0;
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("crumb", me.crumb);
        meta.addProperty("isModerator", me.moderator);
        meta.addProperty("handle", me.handle);
        meta.addProperty("name", me.name);
        meta.addProperty("notificationCount", total);
        meta.addProperty("isBanned", me.isBanned());
        if (me.banExpiry > 0) {
            meta.addProperty("banExpiryTime", me.banExpiry);
        }
        meta.addProperty("bannedCount", me.bannedCount);
        JsonObject info = new JsonObject();
        info.add("userMetaInfo", meta);
        return info;
    }

    private JsonObject user(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("handle", user.handle);
        json.addProperty("bio", user.bio);
        json.addProperty("email", user.email);
        json.add("profileImg", image(user.profileImg));
        return json;
    }

    private JsonObject userFollowInfo(User user, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("handle", user.handle);
        json.add("profileImg", image(user.profileImg));
        json.addProperty("isUserFollowing", viewer.following.contains(user.id));
        return json;
    }

    private JsonObject userWithStats(User user, User viewer) {
        JsonObject json = user(user);
        json.add("coverImage", image(user.coverImg));
        int followers = 0;
        for (User other : users.values()) {
            followers += other.following.contains(user.id) ? 1 : 0;
        }
        int questions = 0;
        int answers = 0;
        int thanks = 0;
        int starred = 0;
        Map<Integer, Integer> topics = new LinkedHashMap<>();
        for (Post post : posts.values()) {
            if (post.hidden) {
                continue;
            }
            starred += post.followers.contains(user.id) ? 1 : 0;
            if (post.creator.equals(user.id)) {
                questions += post.kind.equals("question") ? 1 : 0;
                answers += post.kind.equals("answer") ? 1 : 0;
                thanks += post.thanks.size();
                Integer topic = post.kind.equals("question") ? post.l1
                        : post.kind.equals("answer") ? posts.get(post.questionId).l1 : null;
                if (topic != null) {
                    topics.merge(topic, 1, Integer::sum);
                }
            }
        }
        json.addProperty("followerCount", followers);
        json.addProperty("followeeCount", user.following.size());
        json.addProperty("thankCount", thanks);
        json.addProperty("questionCount", questions);
        json.addProperty("answerCount", answers);
        json.addProperty("followedQuestionCount", starred);
        json.addProperty("isUserFollowing", viewer.following.contains(user.id));
        List<Integer> top = new ArrayList<>(topics.keySet());
        top.sort(Comparator.comparing((Integer id) -> -topics.get(id)));
        json.add("topCategories", render(top.subList(0, Math.min(3, top.size())), id -> category(categories.get(id), viewer)));
        return json;
    }

    private JsonObject category(Category c, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", c.id);
        json.addProperty("name", c.name);
        json.addProperty("level", c.parent == null ? 1 : 2);
        if (c.parent != null) {
            json.addProperty("parent", c.parent);
        } else {
            JsonArray subs = new JsonArray();
            for (Category sub : categories.values()) {
                if (sub.parent != null && sub.parent == c.id) {
                    subs.add(category(sub, viewer));
                }
            }
            json.add("subCategories", subs);
        }
        json.addProperty("isUserFollowing", viewer.categories.contains(c.id));
        return json;
    }

    private JsonObject render(Post post, User viewer) {
        return post.kind.equals("question") ? question(post, viewer, true)
                : post.kind.equals("answer") ? answer(post, viewer) : comment(post, viewer);
    }

    private JsonObject postFields(Post post, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        JsonArray body = new JsonArray();
        for (JsonElement element : post.body) {
            JsonObject entity = new JsonParser().parse(element.toString()).getAsJsonObject();
            JsonObject text = entity.has("text") && entity.get("text").isJsonObject() ? entity.getAsJsonObject("text") : null;
            if (text != null && !text.has("richContent") && text.has("content")) {
                text.addProperty("richContent", html(text.get("content").getAsString()));
            }
            body.add(entity);
        }
        json.add("body", body);
        json.add("creator", user(users.get(post.creator)));
        json.addProperty("createdAt", post.createdAt);
        json.addProperty("isByUser", post.creator.equals(viewer.id));
        json.addProperty("isEdited", post.edited);
        return json;
    }

    private JsonObject question(Post question, User viewer, boolean withAnswers) {
        JsonObject json = postFields(question, viewer);
        json.addProperty("title", question.title);
        json.addProperty("richTitle", html(question.title));
        List<Post> answers = answers(question.id);
        json.addProperty("answerCount", answers.size());
        if (withAnswers) {
            json.add("answers", render(answers.subList(0, Math.min(3, answers.size())), a -> answer(a, viewer)));
            for (Post answer : answers) {
                if (answer.creator.equals(viewer.id)) {
                    json.add("answerByUser", answer(answer, viewer));
                    break;
                }
            }
        }
        json.addProperty("followerCount", question.followers.size());
        json.addProperty("isUserFollowing", question.followers.contains(viewer.id));
        if (question.l1 != null) {
            json.add("l1Category", category(categories.get(question.l1), viewer));
        }
        if (question.l2 != null) {
            json.add("l2Category", category(categories.get(question.l2), viewer));
        }
        return json;
    }

    private JsonObject answer(Post answer, User viewer) {
        JsonObject json = postFields(answer, viewer);
        Post question = posts.get(answer.questionId);
        json.addProperty("questionId", question.id);
        json.addProperty("questionTitle", question.title);
        json.addProperty("questionRichTitle", html(question.title));
        Post last = null;
        int comments = 0;
        for (Post post : posts.values()) {
            if (!post.hidden && post.kind.equals("comment") && answer.id.equals(post.answerId)) {
                comments++;
                last = post;
            }
        }
        json.addProperty("commentCount", comments);
        if (last != null) {
            json.add("lastComment", comment(last, viewer));
        }
        json.addProperty("thankCount", answer.thanks.size());
        json.addProperty("hasUserThanked", answer.thanks.contains(viewer.id));
        JsonArray reactions = new JsonArray();
        for (Map.Entry<String, Set<String>> entry : answer.reactions.entrySet()) {
            JsonObject reaction = new JsonObject();
            reaction.addProperty("emoji", entry.getKey());
            reaction.addProperty("count", entry.getValue().size());
            reaction.addProperty("hasUserReacted", entry.getValue().contains(viewer.id));
            reactions.add(reaction);
        }
        json.add("reactions", reactions);
        return json;
    }

    private JsonObject comment(Post comment, User viewer) {
        JsonObject json = postFields(comment, viewer);
        json.addProperty("questionId", comment.questionId);
        json.addProperty("answerId", comment.answerId);
        return json;
    }

    private JsonObject notification(Note note, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", note.id);
        json.addProperty("type", note.type);
        json.addProperty("createdAt", note.createdAt);
        json.addProperty("read", note.read);
        json.addProperty("viewed", note.viewed);
        json.add("byUser", user(users.get(note.byUser)));
        Post post = note.postId == null ? null : posts.get(note.postId);
        if (post != null) {
            Post question = post.kind.equals("question") ? post : posts.get(post.questionId);
            json.add("question", question(question, viewer, false));
            if (!post.kind.equals("question")) {
                Post answer = post.kind.equals("answer") ? post : posts.get(post.answerId);
                json.add("answer", answer(answer, viewer));
            }
            if (post.kind.equals("comment")) {
                json.add("comment", comment(post, viewer));
            }
        }
        return json;
    }

    /** A link preview made from the URL itself: this stand-in fetches no pages. */
    private static JsonObject link(String url) {
        java.net.URI uri;
        try {
            uri = new java.net.URI(url == null ? "" : url.trim());
        } catch (java.net.URISyntaxException e) {
            throw new ApiError(400, 400, "not a URL: " + url);
        }
        if (uri.getHost() == null) {
            throw new ApiError(400, 400, "not a URL: " + url);
        }
        String domain = uri.getHost().startsWith("www.") ? uri.getHost().substring(4) : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        String last = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.[a-z]+$", "").replaceAll("[-_]+", " ");
        JsonObject json = new JsonObject();
        json.addProperty("url", uri.toString());
        json.addProperty("originalUrl", url);
        json.addProperty("title", last.isEmpty() ? domain : last);
        json.addProperty("domain", domain);
        return json;
    }

    private static JsonObject image(String src) {
        if (src == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("src", src);
        return json;
    }

    // ---- request bodies

    private JsonObject json(String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonSyntaxException e) {
            // answered below
        }
        throw new ApiError(400, 400, "the body is not a JSON object");
    }

    private static JsonArray entities(JsonObject body) {
        JsonElement entities = body.get("body");
        if (entities == null || !entities.isJsonArray()) {
            return new JsonArray();
        }
        for (JsonElement entity : entities.getAsJsonArray()) {
            if (!entity.isJsonObject()) {
                throw new ApiError(400, 400, "a body entity is not an object");
            }
        }
        return entities.getAsJsonArray();
    }

    private static String text(JsonArray body) {
        StringBuilder text = new StringBuilder();
        for (JsonElement entity : body) {
            JsonElement content = entity.getAsJsonObject().has("text") && entity.getAsJsonObject().get("text").isJsonObject()
                    ? entity.getAsJsonObject().getAsJsonObject("text").get("content") : null;
            if (content != null && content.isJsonPrimitive()) {
                text.append(content.getAsString()).append(' ');
            }
        }
        return text.toString();
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static String firstSrc(JsonObject body, String name) {
        JsonElement images = body.get(name);
        if (images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0) {
            return null;
        }
        return string(images.getAsJsonArray().get(0).getAsJsonObject(), "src");
    }

    private static String orElse(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    private static String html(String text) {
        return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
