package com.yahoo.platform.mobile.crt.service.push;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Interface for subscribing to push messages.
 */
public interface PushSubscriptionService {

    public interface MessageCallback {
        void onMessage(String fromId, String type, JSONObject data);
    }

    public interface ResultCallback {
        void onResult(ResultCode ec);
    }

    /**
     * USER, TOPIC and QUERY are the kinds a subscription can be; toString() of these names is the
     * prefix of the TopicSubscription and UserTopicSubscription string forms, so renaming a
     * constant changes their hash codes.
     */
    static enum SubscriptionType {USER, TOPIC, QUERY}
    /**
     * Base for TopicOnlySubscription and UserSubscription; the name must be non-null and non-empty
     * or construction fails with IllegalArgumentException.
     */
    static abstract class SubscriptionBase {
        private final SubscriptionType type;
        private final String name;
        SubscriptionBase(SubscriptionType type, String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("Event type can not be null or empty");
            }
            this.type = type;
            this.name = name;
        }
        SubscriptionType getType() {
            return type;
        }
        String getName() {
            return name;
        }
        /**
         * Returns null here; only UserSubscription overrides it with a non-empty cookie.
         */
        String getYtCookie() {
            return null;
        }
        String getYid() {
            return null;
        }
    }
    public static class TopicOnlySubscription extends SubscriptionBase {

        public TopicOnlySubscription(String eventType) {
            super(SubscriptionType.TOPIC, eventType);
        }
    }

    /**
     * A user subscription needs a non-empty event type, Y&T cookie and YID; any null or empty
     * value throws before the fields are set.
     */
    public static class UserSubscription extends SubscriptionBase {
        private final String ytCookie;
        private final String yid;

        public UserSubscription(String eventType, String ytCookie, String yid) {
            super(SubscriptionType.USER, eventType);
            if (ytCookie == null || ytCookie.isEmpty()) {
                throw new IllegalArgumentException("Y&T cookie can not be null or empty");
            }
            if (yid == null || yid.isEmpty()) {
                throw new IllegalArgumentException("YID can not be null or empty");
            }
            this.ytCookie = ytCookie;
            this.yid = yid;
        }

        @Override
        String getYtCookie() {
            return ytCookie;
        }

        @Override
        String getYid() {
            return yid;
        }
    }

    /**
     * Subscriptions represent what a client subscribes to.
     *
     * A subscription has a type and a non-null, non-empty name (the event type).
     */
    static abstract class Subscription {
        private final SubscriptionType type;
        private final String name;
        Subscription(SubscriptionType type, String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("Event type can not be null or empty");
            }
            this.type = type;
            this.name = name;
        }
        public SubscriptionType getType() {
            return type;
        }
        public String getName() {
            return name;
        }
        public String getYtCookie() {
            return null;
        }
        public String getYid() {
            return null;
        }
        /**
         * Never null for the subclasses shown: TopicSubscription rejects null and empty topics,
         * and UserTopicSubscription rejects null but allows "".
         */
        public abstract String getTopic();
    }

    /**
     * Subscription to a topic.
     *
     */
    public static class TopicSubscription extends Subscription {
        private final String topic;
        public TopicSubscription(String eventType, String topic) {
            super(SubscriptionType.TOPIC, eventType);
            if (topic == null || topic.isEmpty()) {
                throw new IllegalArgumentException("Topic can not be null or empty");
            }
            this.topic = topic;
        }

        @Override
        public String getTopic() {
            return topic;
        }

        /**
         * Compares event type name and topic only; the type is fixed to TOPIC by the constructor,
         * so two TopicSubscriptions with the same name and topic are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof TopicSubscription)) {
                return false;
            }
            TopicSubscription other = (TopicSubscription) obj;

            return (this.getName().equals(other.getName())
                    && this.getTopic().equals(other.getTopic()));
        }

        /**
         * Derived from toString(), so it agrees with equals(): equal name and topic give the same
         * string, e.g. "TOPIC" + "news" + "sports" -> "TOPICnewssports".
         */
        @Override
        public int hashCode() {
            return this.toString().hashCode();
        }

        @Override
        public String toString() {
            // Plain concatenation with no separator, so ("ab","c") and ("a","bc") give the same
            // string and hash code, though equals still tells them apart.
            return getType().toString() + getName() + getTopic();
        }
    }

    /**
     * Subscribe with user id and an optional topic id.
     *
     */
    public static class UserTopicSubscription extends Subscription {

        private final String ytCookie;
        private final String yid;
        private final String topic;

        /**
         * A user subscription without a topic stores "" rather than null, so getTopic(), equals
         * and toString never meet a null topic.
         */
        public UserTopicSubscription(String eventType, String ytCookie, String yid) {
            this(eventType, ytCookie, yid, "");
        }

        /**
         * Subcribe to the specified topic belonging to the specified user.
         */
        public UserTopicSubscription(String eventType, String ytCookie, String yid, String topic) {
            super(SubscriptionType.USER, eventType);
            if (ytCookie == null || ytCookie.isEmpty()) {
                throw new IllegalArgumentException("Y&T cookie can not be null or empty");
            }
            if (yid == null || yid.isEmpty()) {
                throw new IllegalArgumentException("YID can not be null or empty");
            }
            // Only null is rejected; an empty topic is the value that means "no topic".
            if (topic == null) {
                throw new IllegalArgumentException("Topic can not be null, use constructor without topic parameter for user subscription without topic");
            }
            this.ytCookie = ytCookie;
            this.yid = yid;
            this.topic = topic;
        }

        @Override
        public String getYtCookie() {
            return ytCookie;
        }

        @Override
        public String getYid() {
            return yid;
        }

        @Override
        public String getTopic() {
            return topic;
        }

        /**
         * The cookie is left out of the comparison: the same name, YID and topic are equal even
         * with different cookies.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof UserTopicSubscription)) {
                return false;
            }
            UserTopicSubscription other = (UserTopicSubscription) obj;

            return (this.getName().equals(other.getName())
                    && this.getYid().equals(other.getYid())
                    && this.getTopic().equals(other.getTopic()));
        }

        @Override
        public int hashCode() {
            return this.toString().hashCode();
        }

        @Override
        public String toString() {
            // Leaves out the cookie like equals does, so hashCode stays consistent with equals;
            // e.g. "USER" + "mail" + "u1" + "" -> "USERmailu1".
            return getType().toString() + getName() + getYid() + getTopic();
        }

    }

    /**
     * Subscribe to the given topics.
     *
     * @param topics - the topics of interest
     * @param callback - the callback for messages
     */
    void subscribeTopics(List<String> topics, MessageCallback callback);

    /**
     * Exclusive subscription for the specified parameters, pair of key-value.
     *
     * @param params - subscription key/value pair
     * @param callback - callback for result
     */
    void subscribeWithParams(Map<String, String> params, ResultCallback callback);

    /**
     * Subscribe to a given subscription. Please refer to {@link Subscription Subscription} for details on Subscription.
     *
     * @param sub - an object representing the subscription
     * @param callback - a function object to invoke when data arrives
     */
    void subscribe(Subscription sub, MessageCallback callback);

    /**
     * Subscribe to a given subscription. Please refer to {@link Subscription Subscription} for details on Subscription.
     *
     * @param sub - an object representing the subscription
     * @param callback - a function object to invoke with the result
     */
    void subscribeWithResult(Subscription sub, ResultCallback callback);

    /**
     * Unsubscribe to a given subscription.
     *
     * @param sub - an object representing the subscription
     * @param callback - a message callback
     */
    void unsubscribe(Subscription sub, MessageCallback callback);

    /**
     * Unsubscribe to a given subscription.
     *
     * @param sub - an object representing the subscription
     * @param callback - a function object to invoke with the result
     */
    void unsubscribeWithResult(Subscription sub, ResultCallback callback);
}
