package com.yahoo.mobile.android.heartbeat.event;

import com.yahoo.mobile.android.broadway.annotation.Keep;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

@Keep
public class HbEventBus<T> {

    /**
     * Wrapped in a SerializedSubject so post() may be called from several threads without
     * interleaving onNext calls.
     */
    private final Subject<T, T> mEventBusSubject = new SerializedSubject<>(PublishSubject.<T>create());

    /**
     * Posts an event
     *
     * @param event the event to post to the event bus
     * @param <E>   the type of the event
     */
    public <E extends T> void post(E event) {
        // Delivered only to subscribers present at the time of posting; a later observe() call
        // does not see this event.
        mEventBusSubject.onNext(event);
    }

    /**
     * Returns the stream of all posted events.
     *
     * @return the stream of events.
     */
    public Observable<T> observe() {
        // Returned as the subject itself, so a caller can also push events into it by casting.
        return mEventBusSubject;
    }

    /**
     * Returns a stream of the posted events of a certain event type.
     *
     * @param eventType the type of the event
     * @param <E>       the type of the event
     * @return the stream of events.
     */
    public <E extends T> Observable<E> observeEvents(Class<E> eventType) {
        // Filters the stream down to instances of eventType and casts them, so subclasses of
        // eventType pass too.
        return mEventBusSubject.ofType(eventType);
    }
}
