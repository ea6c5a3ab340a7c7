/*
 * Click handler that forwards its stored index to the owner's onAction; both switch branches make
 * the same call, so every mode value behaves alike.
 */
package app.routes.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int index, mode;
    public final ActionClickListener owner;

    public ItemClickListener(ActionClickListener owner, int index, int mode) {
        this.mode=mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                owner.onAction(this.index);
                break;
            default:
                owner.onAction(this.index);

        }
    }
}
