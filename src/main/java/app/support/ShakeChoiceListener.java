/*
 * Records a gesture choice when a dialog button is clicked, then always tells the owner the dialog
 * is finished. The shared counter is compared with three configured values. If it still equals
 * initialValue, nothing is recorded. Otherwise shakeValue maps to SHAKE, flickValue to FLICK and
 * anything else to NONE, and the result goes to the owner's debugManager.zzl. For example, with
 * initial, shake and flick values of 0, 1 and 2, a counter of 2 gives FLICK.
 */
package app.support;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.zzdwj;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShakeChoiceListener implements DialogInterface.OnClickListener {
    public final ClickListener owner;
    public final int flickValue;
    public final int initialValue;
    public final AtomicInteger shakeCounter;
    public final int shakeValue;

    public ShakeChoiceListener(ClickListener owner, AtomicInteger shakeCounter, int initialValue, int shakeValue, int flickValue) {
        this.owner = owner;
        this.shakeCounter = shakeCounter;
        this.initialValue = initialValue;
        this.shakeValue = shakeValue;
        this.flickValue = flickValue;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ClickListener clickListener = this.owner;
        AtomicInteger atomicInteger = this.shakeCounter;
        if (atomicInteger.get() != this.initialValue) {
            // If shakeValue and flickValue are equal, SHAKE wins because it is tested first.
            zzdwj gesture = atomicInteger.get() == this.shakeValue ? zzdwj.SHAKE : atomicInteger.get() == this.flickValue ? zzdwj.FLICK : zzdwj.NONE;
            clickListener.debugManager.zzl(gesture);
        }
        // Runs whatever the counter holds, including when no gesture was passed on.
        clickListener.onDialogFinished();
    }
}
