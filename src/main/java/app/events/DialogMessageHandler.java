/*
 * Routes messages to one of two owners chosen at construction: a dialog, held weakly, whose button
 * clicks and dismiss requests arrive as messages, or a LocalBroadcaster whose queued broadcast
 * records are drained on the given looper. The mode fixed by each constructor picks the branch in
 * handleMessage. In mode 1 the pending list is copied and cleared under the lock on the
 * broadcaster's receivers, so anything adding to that list must hold the same lock.
 */
package app.events;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import broadcast.LocalBroadcaster;

import records.BroadcastRecord;

import util.LiveDataUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DialogMessageHandler extends Handler {
    /**
     * 0 for a dialog owner, 1 for a broadcaster owner; handleMessage reads it to decide how to
     * cast owner and which message codes to act on.
     */
    public final int mode;
    public final Object owner;

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the constructing
     * thread; the weak reference lets the dialog be collected while messages are still queued.
     */
    public DialogMessageHandler(DialogInterface dialogInterfaceVar) {
        this.mode = 0;
        this.owner = new WeakReference(dialogInterfaceVar);
    }

    public DialogMessageHandler(LocalBroadcaster queue, Looper looper) {
        super(looper);
        this.mode = 1;
        this.owner = queue;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0: {
                int i10 = message.what;
                // -3, -2 and -1 are the neutral, negative and positive button codes; the listener
                // gets the dialog from the weak reference, which is null once it has been
                // collected.
                if (i10 == -3 || i10 == -2 || i10 == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.owner).get(), message.what);
                } else if (i10 == 1) {
                    ((DialogInterface) message.obj).dismiss();
                }
                return;
            }
            default:
                if (message.what == 1) {
                    LocalBroadcaster queue = (LocalBroadcaster) this.owner;
                    // Repeats until a pass finds the pending list empty, so broadcasts queued
                    // while a batch is handled are picked up in the next pass.
                    while (true) {
                        int size;
                        BroadcastRecord[] requestInfoArr;
                        // Copy and clear happen together under the lock, so a record added under
                        // that lock lands in exactly one batch; the handling runs outside it.
                        synchronized (queue.receivers) {
                            size = queue.pendingBroadcasts.size();
                            if (size <= 0) {
                                return;
                            }
                            requestInfoArr = new BroadcastRecord[size];
                            queue.pendingBroadcasts.toArray(requestInfoArr);
                            queue.pendingBroadcasts.clear();
                        }
                        for (int i10 = 0; i10 < size; i10++) {
                            BroadcastRecord requestInfo = requestInfoArr[i10];
                            if (((ArrayList) requestInfo.receivers).size() > 0) {
                                Object valCaptionsSeparate = ((ArrayList) requestInfo.receivers).get(0);
                                LiveDataUtils.castRecord(valCaptionsSeparate);
                                throw null;
                            }
                        }
                    }
                } else {
                    // In mode 1, any code other than 1 goes to the base Handler.
                    super.handleMessage(message);
                    return;
                }
        }
    }
}
