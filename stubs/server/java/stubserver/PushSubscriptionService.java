package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push platform's subscription server, the YQL endpoint of
 * onepush.query.yahoo.com. It is not the real server. It reads the statement in form field q
 * (crumb, insert/delete/select on onepush.subscriptions, insert/delete/select on
 * onepush.attributes) and keeps in memory the crumbs it issued per cookie, the subscriptions of
 * each push channel and the attributes of each channel. Replies have the shape
 * {"query":{"results":{"json":...}}}; a user request whose crumb was not issued for its cookie is
 * refused with 401, a statement it cannot read with 400.
 */
public final class PushSubscriptionService implements StubServer.Service {

    public static final String HOST = "onepush.query.yahoo.com";
    private static final Pattern PAIR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern INSERT = Pattern.compile("insert into (onepush\\.\\w+)\\(([^)]*)\\)\\s*values\\((.*)\\)", Pattern.DOTALL);
    private static final Pattern VALUE = Pattern.compile("\"([^\"]*)\"|'([^']*)'");
    private static final Pattern LIST = Pattern.compile("attributes='(.*)'", Pattern.DOTALL);

    /** One stored subscription; target is the topic of a topic subscription, else the user's. */
    public static final class Subscription {
        public final String producerId;
        public final String appId;
        public final String channelType;
        public final String channelId;
        public final String targetType;
        public final String user;
        public final String topic;
        public final String token;

        Subscription(Map<String, String> fields, String user, String token) {
            producerId = fields.get("producer_id");
            appId = fields.get("app_id");
            channelType = fields.get("channel_type");
            channelId = fields.get("channel_id");
            targetType = fields.get("target_type");
            this.user = user;
            String topic = "topic".equals(targetType) ? fields.get("target_id") : fields.get("topic");
            this.topic = topic == null ? "" : topic;
            this.token = token;
        }

        boolean sameTarget(Subscription other) {
            return producerId.equals(other.producerId) && sameChannel(other.appId, other.channelType, other.channelId)
                    && targetType.equals(other.targetType) && String.valueOf(user).equals(String.valueOf(other.user))
                    && topic.equals(other.topic);
        }

        boolean sameChannel(String appId, String channelType, String channelId) {
            return this.appId.equals(appId) && this.channelType.equals(channelType) && this.channelId.equals(channelId);
        }

        /** The target as the list reply names it: the topic, or "user/topic" for a user. */
        String targetId() {
            if ("topic".equals(targetType)) {
                return topic;
            }
            String id = "u" + Integer.toHexString(user.hashCode());
            return topic.isEmpty() ? id : id + "/" + topic;
        }
    }

    public final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    /** Attributes per channel, keyed "appId/channelType/channelId". */
    public final Map<String, Map<String, String>> attributes = new ConcurrentHashMap<>();
    private final Map<String, String> crumbs = new ConcurrentHashMap<>();

    /** The subscriptions of the channel with this push token (the GCM registration). */
    public List<Subscription> subscriptionsOf(String channelId) {
        List<Subscription> result = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.channelId.equals(channelId)) {
                result.add(s);
            }
        }
        return result;
    }

    @Override
    public boolean handles(String host, String path) {
        return host.equals(HOST) && path.equals("/v1/public/yql");
    }

    @Override
    public void handle(StubServer.Request request) throws IOException {
        String q = "POST".equals(request.method) ? request.form().get("q") : null;
        if (q == null) {
            error(request, 400, "\"ret_code\":-2, no query");
            return;
        }
        Map<String, String> where = new HashMap<>();
        for (Matcher m = PAIR.matcher(q); m.find();) {
            where.put(m.group(1), m.group(2));
        }
        String cookie = request.header("Cookie");
        try {
            if (q.startsWith("select * from onepush.subscriptions") && "true".equals(where.get("issue_crumb"))) {
                if (cookie == null) {
                    error(request, 401, "\"ret_code\":-1, no cookie");
                    return;
                }
                String crumb = crumbs.computeIfAbsent(cookie, c -> UUID.randomUUID().toString().substring(0, 11));
                reply(request, new JSONObject().put("crumb", crumb));
            } else if (q.startsWith("insert into")) {
                insert(request, q, cookie);
            } else if (q.startsWith("delete from onepush.subscriptions")) {
                deleteSubscriptions(request, where, cookie);
            } else if (q.startsWith("select * from onepush.subscriptions")) {
                listSubscriptions(request, where, cookie);
            } else if (q.startsWith("delete from onepush.attributes")) {
                Matcher m = LIST.matcher(q);
                if (!m.find()) {
                    error(request, 400, "\"ret_code\":-2, no attributes");
                    return;
                }
                JSONArray keys = new JSONArray(m.group(1));
                Map<String, String> stored = channelAttributes(where.get("app_id"), where.get("channel_type"), where.get("channel_id"));
                for (int i = 0; i < keys.length(); i++) {
                    stored.remove(keys.getString(i));
                }
                reply(request, new JSONObject());
            } else if (q.startsWith("select * from onepush.attributes")) {
                reply(request, new JSONObject(channelAttributes(where.get("app_id"), where.get("channel_type"), where.get("channel_id"))));
            } else {
                error(request, 400, "\"ret_code\":-2, unknown statement");
            }
        } catch (JSONException e) {
            error(request, 400, "\"ret_code\":-3, " + e.getMessage());
        }
    }

    private void insert(StubServer.Request request, String q, String cookie) throws IOException, JSONException {
        Matcher m = INSERT.matcher(q);
        if (!m.find()) {
            error(request, 400, "\"ret_code\":-2, bad insert");
            return;
        }
        String[] columns = m.group(2).split("\\s*,\\s*");
        List<String> values = new ArrayList<>();
        for (Matcher v = VALUE.matcher(m.group(3)); v.find();) {
            values.add(v.group(1) != null ? v.group(1) : v.group(2));
        }
        if (values.size() != columns.length) {
            error(request, 400, "\"ret_code\":-2, columns and values differ");
            return;
        }
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < columns.length; i++) {
            fields.put(columns[i].trim(), values.get(i));
        }
        if (m.group(1).equals("onepush.attributes")) {
            JSONObject set = new JSONObject(fields.get("attributes"));
            Map<String, String> stored = channelAttributes(fields.get("app_id"), fields.get("channel_type"), fields.get("channel_id"));
            for (Iterator<String> keys = set.keys(); keys.hasNext();) {
                String key = keys.next();
                stored.put(key, set.getString(key));
            }
            reply(request, new JSONObject());
            return;
        }
        String user = null;
        if ("user".equals(fields.get("target_type"))) {
            if (!crumbValid(cookie, fields.get("crumb"))) {
                error(request, 401, "\"ret_code\":-1, invalid crumb");
                return;
            }
            user = cookie;
        }
        Subscription added = new Subscription(fields, user, UUID.randomUUID().toString());
        for (Subscription s : subscriptions) {
            if (s.sameTarget(added)) {
                reply(request, new JSONObject().put("token", s.token));
                return;
            }
        }
        subscriptions.add(added);
        reply(request, new JSONObject().put("token", added.token));
    }

    private void deleteSubscriptions(StubServer.Request request, Map<String, String> where, String cookie) throws IOException, JSONException {
        String token = where.get("token");
        boolean user = token != null || "user".equals(where.get("target_type"));
        if (user && !crumbValid(cookie, where.get("crumb"))) {
            error(request, 401, "\"ret_code\":-1, invalid crumb");
            return;
        }
        int deleted = 0;
        for (Subscription s : subscriptions) {
            boolean match = token != null ? s.token.equals(token)
                    : s.producerId.equals(where.get("producer_id"))
                    && s.sameChannel(where.get("app_id"), where.get("channel_type"), where.get("channel_id"))
                    && s.targetType.equals(where.get("target_type"))
                    && (user ? cookie.equals(s.user) && s.topic.equals(where.getOrDefault("topic", ""))
                    : s.topic.equals(where.get("target_id")));
            if (match && subscriptions.remove(s)) {
                deleted++;
            }
        }
        reply(request, new JSONObject().put("deleted", deleted));
    }

    private void listSubscriptions(StubServer.Request request, Map<String, String> where, String cookie) throws IOException, JSONException {
        boolean user = "user".equals(where.get("target_type"));
        if (user && !crumbValid(cookie, where.get("crumb"))) {
            error(request, 401, "\"ret_code\":-1, invalid crumb");
            return;
        }
        JSONArray regInfos = new JSONArray();
        for (Subscription s : subscriptions) {
            if (s.producerId.equals(where.get("producer_id"))
                    && s.sameChannel(where.get("app_id"), where.get("channel_type"), where.get("channel_id"))
                    && s.targetType.equals(where.get("target_type")) && (!user || cookie.equals(s.user))) {
                regInfos.put(new JSONObject().put("target_id", s.targetId()));
            }
        }
        reply(request, new JSONObject().put("regInfos", regInfos));
    }

    private boolean crumbValid(String cookie, String crumb) {
        return cookie != null && crumb != null && crumb.equals(crumbs.get(cookie));
    }

    private Map<String, String> channelAttributes(String appId, String channelType, String channelId) {
        return attributes.computeIfAbsent(appId + "/" + channelType + "/" + channelId, k -> new ConcurrentHashMap<>());
    }

    private static void reply(StubServer.Request request, JSONObject json) throws IOException, JSONException {
        JSONObject body = new JSONObject().put("query", new JSONObject().put("results", new JSONObject().put("json", json)));
        request.json(200, body.toString());
    }

    private static void error(StubServer.Request request, int status, String description) throws IOException {
        try {
            JSONObject error = new JSONObject().put("status", String.valueOf(status)).put("description", description);
            request.json(status, new JSONObject().put("error", error).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
