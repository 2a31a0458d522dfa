/*
 * One serialized PublishSubject carries every event, and each subscriber filters it by class with
 * ofType. postSticky also stores the latest event for its exact class, and registerSticky replays
 * that event before the live ones.
 */
package com.zennomex.baselibrary.rxbus;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide events. A sticky event is kept per type and handed to whoever registers later.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets post be called from several threads at once.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final ConcurrentHashMap<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        // Events are keyed by runtime class, so a registerSticky for a parent type gets no replay
        // of a subclass event; a newer event replaces the older one.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> Disposable register(Class<T> type, Scheduler scheduler, Consumer<T> consumer) {
        // An error reaching the subscriber is printed rather than thrown.
        return bus.ofType(type).observeOn(scheduler).subscribe(consumer, Throwable::printStackTrace);
    }

    public <T> Disposable registerSticky(Class<T> type, Scheduler scheduler, Consumer<T> consumer) {
        Object sticky = stickyEvents.get(type);
        Observable<T> events = bus.ofType(type);
        if (sticky != null) {
            // The stored event comes first, then the later posts; no sticky is ever removed here,
            // so every later registerSticky for that type gets it.
            events = events.startWith(type.cast(sticky));
        }
        return events.observeOn(scheduler).subscribe(consumer, Throwable::printStackTrace);
    }
}
