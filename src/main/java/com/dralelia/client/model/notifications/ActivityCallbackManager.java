/*
 * Counts started activities to tell when the app moves between foreground and background.
 * publishActivityStart and publishActivityStop go through the activity subject, whose subscription
 * made in the constructor runs the matching handler method on the shared counter. A step from 0 to
 * 1 emits onEnterForeground and a step from 1 to 0 emits onEnterBackground on the application
 * subject.
 */
package com.dralelia.client.model.notifications;

import com.dralelia.client.model.Action;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@Singleton
public class ActivityCallbackManager {

    private PublishSubject<Action<ApplicationStateHandler>> applicationStateSubject;
    private PublishSubject<Action<ActivityStateHandler>> activityStateSubject;
    private AtomicInteger startedActivityCount;
    private ActivityStateHandler activityStateHandler;

    @Inject
    public ActivityCallbackManager() {
        applicationStateSubject = PublishSubject.create();
        activityStateSubject = PublishSubject.create();

        startedActivityCount = new AtomicInteger();
        startedActivityCount.set(0);

        activityStateHandler = new ActivityStateHandlerImpl();

        // Subscribed once for the manager's lifetime, so each published activity action reaches
        // the inner handler synchronously on the publishing thread.
        getActivityStateObservable().subscribe(
                stateHandlerAction -> {
                    stateHandlerAction.invoke(activityStateHandler);
                }, error -> {
                    Timber.e(error, "error on activity state observable");
                });
    }

    /**
     * Each call builds a new chain; debounce passes an event only after 500 ms with no newer one,
     * so a stop then a start 200 ms apart delivers only onEnterForeground.
     */
    public Observable<Action<ApplicationStateHandler>> getApplicationStateObservable() {
        return applicationStateSubject.asObservable()
                .onBackpressureDrop()
                .debounce(500, TimeUnit.MILLISECONDS);
    }

    Observable<Action<ActivityStateHandler>> getActivityStateObservable() {
        return activityStateSubject.asObservable();
    }

    /**
     * True before any activity has started, since the count begins at 0.
     */
    public boolean isApplicationBackgrounded() {
        return startedActivityCount.get() == 0;
    }

    public void publishActivityStart() {
        activityStateSubject.onNext(ActivityStateHandler::onActivityStart);

    }

    public void publishActivityStop() {
        activityStateSubject.onNext(ActivityStateHandler::onActivityStop);
    }

    private void handleActivityStart() {
        // getAndIncrement returns the old count, so only the step from 0 to 1 signals foreground.
        if (startedActivityCount.getAndIncrement() == 0) {
            applicationStateSubject.onNext(ApplicationStateHandler::onEnterForeground);
        }
    }

    private void handleActivityStop() {
        // The check above zero keeps an unmatched stop from driving the count negative.
        if (startedActivityCount.get() > 0 && startedActivityCount.decrementAndGet() == 0) {
            applicationStateSubject.onNext(ApplicationStateHandler::onEnterBackground);
        }
    }

    private class ActivityStateHandlerImpl implements ActivityStateHandler {

        @Override
        public void onActivityStart() {
            handleActivityStart();
        }

        @Override
        public void onActivityStop() {
            handleActivityStop();
        }
    }
}
