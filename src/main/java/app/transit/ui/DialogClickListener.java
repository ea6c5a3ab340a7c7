package app.transit.ui;

import android.view.View;

import androidx.fragment.app.p0_2;

import in.norlatix.transit.R;

/**
 * Action 0 puts a new FrameFragment into fragment_frame. Every other action only dismisses
 * host.dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final FeedbackFragment host;
    public final int action;
    public DialogClickListener(FeedbackFragment host, int action) {
        this.action = action;
        this.host = host;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                FrameFragment fragment = new FrameFragment();
                p0_2 fragmentManager = host.H();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.j(R.id.fragment_frame, fragment);
                transaction.f(false);
                break;
            }
            case 1:
                host.dialog.dismiss();
                break;
            // Any unknown action code behaves like 1.
            default:
                host.dialog.dismiss();
                break;
        }
    }
}
