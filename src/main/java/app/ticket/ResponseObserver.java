/*
 * LiveData observer for FeedbackFragment responses, chosen by kind. Kind 0 reads a
 * FeedbackResponse and, when its status is "success", stores its data id as the fragment's
 * feedbackId. Any other kind shows the description of a GenericResponse as a message.
 */
package app.ticket;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import in.norlatix.transit.activities.staticdata.models.GenericResponse;
import in.norlatix.transit.models.feedback.FeedbackResponse;
import utils.DialogUtils;

public final class ResponseObserver implements Observer {
    public final int kind;
    public final FeedbackFragment fragment;

    public ResponseObserver(FeedbackFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch(this.kind) {
            case 0:
                FeedbackResponse feedbackResponse = (FeedbackResponse)obj;
                // Any other status, or a null response, leaves feedbackId unchanged, which stays
                // -1 if nothing set it before.
                if (feedbackResponse != null && TextUtils.equals(feedbackResponse.getStatus(), "success")) {
                    fragment.feedbackId = feedbackResponse.getData().getId();
                }
                return;
            default:
                GenericResponse genericResponse = (GenericResponse)obj;
                // A null response shows nothing.
                if (genericResponse != null) {
                    DialogUtils.showMessage(fragment.context, genericResponse.getDescription());
                }
        }
    }
}
