/*
 * Runnable that refreshes scroll indicators for one of the owner's scrolling views, choosing
 * scrollView for index 0 and listView for any other index, and passing the two stored views along.
 */
package app.events;

import android.view.View;

public final class DeferredViewUpdate implements Runnable {
    public final View firstView;
    public final View secondView;
    public final int index;
    public final ResultObserver owner;

    public DeferredViewUpdate(ResultObserver owner, View firstView, View secondView, int index) {
        this.index = index;
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                // The owner's view field is read when run executes, not at construction.
                ResultObserver.updateScrollIndicators(owner.scrollView, firstView, secondView);
                break;
            }
            default: {
                ResultObserver.updateScrollIndicators(owner.listView, firstView, secondView);
                break;
            }
        }
    }
}
