/*
 * Dispatches clicks in an ad debug menu by comparing the clicked index with five button indexes
 * fixed at construction. The indexes are tested in the order info, creative preview,
 * troubleshooting, sync, reset, so the first match wins if two share an index. The info choice
 * builds and shows a dialog that lists the owner's debug query as key/value lines. The other
 * choices hand work to background executors: either a DebugModeRunnable with a mode code, or a
 * ButtonClickListener when the owner's debugManager reports zzp() as false. An index that matches
 * none of the five is ignored.
 */
package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzcbn;
import com.google.android.gms.internal.ads.zzcca;
import com.google.android.gms.internal.ads.zzdwn;

import core.Services;

import java.util.Map;

public final class AdDebugListener implements DialogInterface.OnClickListener {
    public final ClickListener owner;
    public final int creativePreviewButton;
    public final int infoButton;
    public final int resetButton;
    public final int syncButton;
    public final int troubleshootButton;

    public AdDebugListener(ClickListener clickListener, int infoButton, int creativePreviewButton, int troubleshootButton, int syncButton, int resetButton) {
        this.owner = clickListener;
        this.infoButton = infoButton;
        this.creativePreviewButton = creativePreviewButton;
        this.troubleshootButton = troubleshootButton;
        this.syncButton = syncButton;
        this.resetButton = resetButton;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int infoButton = this.infoButton;
        ClickListener owner = this.owner;
        if (which == infoButton) {
            Context context = owner.context;
            // A dialog needs an Activity context, so with any other context this only logs and
            // shows nothing.
            if (!(context instanceof Activity)) {
                zzcbn.zzi("Can not create dialog without Activity Context");
                return;
            }
            String debugQuery = owner.debugQuery;
            String message = "No debug information";
            if (!TextUtils.isEmpty(debugQuery)) {
                // Rewrites each '+' as %20 before the string is set as an already encoded query,
                // so "a=x+y" becomes "a=x%20y".
                String query = debugQuery.replaceAll("\\+", "%20");
                Uri uri = new Uri.Builder().encodedQuery(query).build();
                StringBuilder sb = new StringBuilder();
                DebugUtils utils = Services.instance.utils;
                Map<String, String> params = DebugUtils.parseQuery(uri);
                // Writes each parameter as "key = value" followed by a blank line; trim then drops
                // the trailing newlines, and an empty result falls back to the default message.
                for (String key : params.keySet()) {
                    sb.append(key);
                    sb.append(" = ");
                    sb.append(params.get(key));
                    sb.append("\n\n");
                }
                String trimmed = sb.toString().trim();
                message = TextUtils.isEmpty(trimmed) ? "No debug information" : trimmed;
            }
            DebugUtils dialogUtils = Services.instance.utils;
            AlertDialog.Builder builder = DebugUtils.createDialogBuilder(context);
            builder.setMessage(message);
            builder.setTitle("Ad Information");
            // The Share button receives the same message text that the dialog shows.
            builder.setPositiveButton("Share", new TouchListener(owner, message));
            builder.setNegativeButton("Close", NoOpClickListener.INSTANCE);
            builder.create().show();
            return;
        }
        if (which == this.creativePreviewButton) {
            zzcbn.zze("Debug mode [Creative Preview] selected.");
            // Creative preview passes mode 3 and troubleshooting passes mode 1; both run on
            // zzcca.zza.
            zzcca.zza.execute(new DebugModeRunnable(owner, 3));
            return;
        }
        if (which == this.troubleshootButton) {
            zzcbn.zze("Debug mode [Troubleshooting] selected.");
            zzcca.zza.execute(new DebugModeRunnable(owner, 1));
            return;
        }
        int syncButton = this.syncButton;
        zzdwn debugManager = owner.debugManager;
        if (which == syncButton) {
            // When zzp() is true, the sync runnable (mode 6) goes straight to zzcca.zze; otherwise
            // a ButtonClickListener with argument 0 is queued on zzcca.zza and handed zzcca.zze.
            if (debugManager.zzp()) {
                zzcca.zze.execute(new DebugModeRunnable(owner, 6));
            } else {
                zzcca.zza.execute(new ButtonClickListener(owner, zzcca.zze, 0));
            }
        } else {
            // Any other index ends here without action.
            if (which != this.resetButton) {
                return;
            }
            // Reset mirrors sync, using mode 0 on the direct path and argument 1 on the
            // ButtonClickListener path.
            if (debugManager.zzp()) {
                zzcca.zze.execute(new DebugModeRunnable(owner, 0));
            } else {
                zzcca.zza.execute(new ButtonClickListener(owner, zzcca.zze, 1));
            }
        }
    }
}
