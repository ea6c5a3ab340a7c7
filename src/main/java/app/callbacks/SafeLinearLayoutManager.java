/*
 * A vertical, non-reversed LinearLayoutManager in which every mode takes the same layout path, so
 * the mode value does not change behaviour.
 */
package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SafeLinearLayoutManager extends LinearLayoutManager {
    public final int mode;

    public SafeLinearLayoutManager(int mode) {
        // LinearLayoutManager never reads its context argument.
        super(null, VERTICAL, false);
        this.mode = mode;
    }

    // Index errors during layout are printed instead of crashing the list
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        switch (mode) {
            case 1:
                try {
                    // Only IndexOutOfBoundsException is caught; any other exception from the base
                    // pass still propagates. After a caught one, the method returns without
                    // retrying the layout.
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    System.out.println(e.getMessage());
                }
                break;
            default:
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    System.out.println(e.getMessage());
                }
                break;
        }
    }
}
