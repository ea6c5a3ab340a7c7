/*
 * Wraps a non-cancelable Dialog that shows a message and an animated image loaded with Glide;
 * callers show it and dismiss it through this helper.
 */
package app.ticket;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import in.norlatix.transit.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ProgressDialogHelper {
    /**
     * Always assigned in the constructor, even when the setup below fails.
     */
    public final Dialog dialog;

    public ProgressDialogHelper(Context context, String message) {
        dialog = new Dialog(context);
        try {
            dialog.setContentView(R.layout.ticket_custom_progress_dialog);
            // A transparent window background leaves only the drawn area of the layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // set the custom dialog components - text and image
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
            ImageView image = dialog.findViewById(R.id.animation);
            // Glide is bound to the application context, so the load is not tied to the dialog's
            // Activity lifecycle.
            com.bumptech.glide.Glide
                    .with(context.getApplicationContext())
                    .load(R.drawable.waiting_animation)
                    .into(image);
        } catch (Exception e) {
            // Setup errors are recorded in Crashlytics rather than thrown, which leaves a dialog
            // that may lack its message or image but can still be shown.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void dismiss() {
        // Dismissing only while showing makes repeated calls harmless.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void show () {
        if (dialog != null)
            dialog.show();
    }
}
