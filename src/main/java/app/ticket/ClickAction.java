/*
 * Runnable that acts on a FeedbackFragment according to kind. Kind 0 opens the app's Google Play
 * details page and then dismisses the fragment. Any other kind only dismisses it. Exceptions are
 * printed, not rethrown.
 */
package app.ticket;

import android.content.Intent;
import android.net.Uri;

public final class ClickAction implements Runnable {

    public final int kind;
    public final FeedbackFragment fragment;

    public ClickAction(FeedbackFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The details URL is built from the package name of the fragment's context, so
                    // context must already be set, as onCreateView does, before run is called.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                            + fragment.context.getPackageName()));
                    fragment.startActivity(intent);
                    // Dismiss runs only after startActivity returns; if startActivity throws, the
                    // sheet stays open.
                    fragment.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                try {
                    fragment.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
