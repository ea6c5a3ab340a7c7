/*
 * LiveData observer that receives the form-field response for a FeedbackFragment and either builds
 * the form or shows the server's description. Kind 0, used for the rating form, passes the data
 * straight to populateForm. Any other kind, used for the route report form, first copies the meta
 * id of each entry that has one into feedbackId, so the last such entry wins. A null response is
 * ignored by both kinds.
 */
package app.ticket;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import in.norlatix.transit.models.feedback.FormResponse;
import utils.DialogUtils;

public final class FormResponseObserver implements Observer {
    public final int kind;
    public final View view;
    public final FeedbackFragment fragment;

    public FormResponseObserver(FeedbackFragment fragment, View view, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch(this.kind) {
            case 0:
                FormResponse Feedback = (FormResponse)obj;
                if (Feedback != null) {
                    // Only the exact status "success" builds the form; any other status, including
                    // null, shows the description as a message.
                    if (TextUtils.equals(Feedback.getStatus(), "success")) {
                        fragment.populateForm(view, Feedback.getData());
                    } else {
                        DialogUtils.showMessage(fragment.context, Feedback.getDescription());
                    }
                }
                return;
            default:
                FormResponse formResponse = (FormResponse)obj;
                if (formResponse != null) {
                    if (TextUtils.equals(formResponse.getStatus(), "success")) {
                        // The ids are copied before populateForm runs, so feedbackId is already
                        // updated when the form and its submit listener are set up.
                        for (FormResponse.Data data : formResponse.getData()) {
                            if (data.getMeta() != null) {
                                fragment.feedbackId = data.getMeta().getId();
                            }
                        }
                        fragment.populateForm(view, formResponse.getData());
                    } else {
                        DialogUtils.showMessage(fragment.context, formResponse.getDescription());
                    }
                }
        }
    }
}
