/*
 * Runnable that sets the destination field's hint on each run and reposts itself on the owner's
 * main handler every 1.5 seconds, counting runs in the first slot of an int array shared with its
 * creator.
 */
package app.transit.ui;

import in.norlatix.transit.R;

public final class HintAnimator implements Runnable {

    public final HomeFragment owner;

    public final int[] pulseCounter;

    public HintAnimator(HomeFragment homeFragment, int[] iArr) {
        this.owner = homeFragment;
        this.pulseCounter = iArr;
    }

    @Override
    public final void run() {
        this.owner.mainHandler.postDelayed(this, 1500L);
        int[] iArr = this.pulseCounter;
        int i = iArr[0] % 2;
        this.owner.destinationEdit.setHint(R.string.where_do_you_want_to_go);
        int[] iArr2 = this.pulseCounter;
        iArr2[0] = iArr2[0] + 1;
    }
}
