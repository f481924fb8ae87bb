/*
 * Keeps one process-wide list of UnityStateObserver instances and fans each Unity event out to
 * them. Every notify method calls the matching callback on each observer in registration order,
 * synchronously on the caller's thread. Callbacks must not add or delete observers, since the
 * for-each loop would then throw ConcurrentModificationException.
 */
package jp.co.zenvanex.unityar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class UnityState {

    static private final UnityState singleton = new UnityState();

    private final List<UnityStateObserver> observers;

    private UnityState() {
        this.observers = new ArrayList<>();
    }

    static public UnityState getInstance() {
        return singleton;
    }

    public void addObserver(final UnityStateObserver observer) {
        Objects.toString(observer);
        // Duplicates are kept, so an observer added twice is notified twice.
        observers.add(observer);
    }

    public void deleteObserver(final UnityStateObserver observer) {
        Objects.toString(observer);
        // Removes only the first equal entry, so an observer added twice stays registered once.
        observers.remove(observer);
    }

    public void notifyOnExperienceEnd() {
        for (final UnityStateObserver observer : observers) {
            observer.onExperienceEnd();
        }
    }

    public void notifyOnUnityInitialized() {
        for (final UnityStateObserver observer : observers) {
            observer.onUnityInitialized();
        }
    }

    public void notifyOnCharacterDataLoaded() {
        for (final UnityStateObserver observer : observers) {
            observer.onCharacterDataLoaded();
        }
    }

    public void notifyOnPhotoMode() {
        for (final UnityStateObserver observer : observers) {
            observer.onPhotoMode();
        }
    }

    public void notifyOnPhotoModeEnd() {
        for (final UnityStateObserver observer : observers) {
            observer.onPhotoModeEnd();
        }
    }

}
