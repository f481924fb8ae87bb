package rx.i;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** rx CompositeSubscription: a(s) adds, a() clears (unsubscribes all and stays usable). */
public final class b_2 implements Subscription {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void a(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void a() {
        subscriptions.clear();
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
