package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.l1_2;
import androidx.recyclerview.widget.r1_2;

public final class SafeLinearLayoutManager extends LinearLayoutManager {
    public final int mode;

    public SafeLinearLayoutManager(int mode) {
        super(VERTICAL);
        this.mode = mode;
    }

    // Index errors during layout are printed instead of crashing the list
    @Override
    public final void n0(l1_2 recycler, r1_2 state) {
        switch (mode) {
            case 1:
                try {
                    super.n0(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    System.out.println(e.getMessage());
                }
                break;
            default:
                try {
                    super.n0(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    System.out.println(e.getMessage());
                }
                break;
        }
    }
}
