package app.callbacks;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import in.norlatix.transit.activities.GenerateTicketActivity;

/**
 * Listener for the ticket-type {@link android.widget.RadioGroup} in {@link GenerateTicketActivity}.
 */
public final class TicketTypeSelectionListener implements RadioGroup.OnCheckedChangeListener {

    private final GenerateTicketActivity activity;

    public TicketTypeSelectionListener(GenerateTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the text of the checked radio button
        RadioButton radioButton = group.findViewById(checkedId);
        // checkedId is -1 when the selection is cleared; findViewById then finds no button, so the
        // text is read only for a real id.
        if (checkedId != -1) {
            activity.emptyText = radioButton.getText().toString();
        }
    }
}
