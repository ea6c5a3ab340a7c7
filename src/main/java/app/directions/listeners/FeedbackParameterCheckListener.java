/*
 * Keeps a caller's list of selected feedback parameter names in step with a checkbox. Checking
 * adds the parameter's name, and unchecking removes it. The list is changed in place, so anyone
 * holding the same list sees the current selection. All case indexes behave the same.
 */
package app.directions.listeners;

import android.widget.CompoundButton;

import in.norlatix.transit.models.DirectionsFeedbackParameter;

import java.util.ArrayList;

public final class FeedbackParameterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int caseIndex;
    /**
     * The list belongs to the caller and is not copied, so each change here is seen wherever that
     * list is used.
     */
    public final ArrayList selectedParameters;
    public final DirectionsFeedbackParameter.Parameters parameter;

    public FeedbackParameterCheckListener(ArrayList selectedParameters, DirectionsFeedbackParameter.Parameters parameter, int caseIndex) {
        this.caseIndex = caseIndex;
        this.selectedParameters = selectedParameters;
        this.parameter = parameter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Cases 0 to 2 and the default for any other index run identical add or remove logic on
        // the same list.
        switch (this.caseIndex) {
            case 0:
                String parameterName = this.parameter.getParameter_name();
                if (isChecked) {
                    // ArrayList.add does not check for duplicates. If a checked event arrives
                    // twice for the same box, the name is stored twice.
                    this.selectedParameters.add(parameterName);
                    return;
                } else {
                    // remove(Object) matches with equals and takes out only the first match. A
                    // name that is not in the list leaves it unchanged.
                    this.selectedParameters.remove(parameterName);
                    return;
                }
            case 1:
                String parameterName2 = this.parameter.getParameter_name();
                if (isChecked) {
                    this.selectedParameters.add(parameterName2);
                    return;
                } else {
                    this.selectedParameters.remove(parameterName2);
                    return;
                }
            case 2:
                String parameterName3 = this.parameter.getParameter_name();
                if (isChecked) {
                    this.selectedParameters.add(parameterName3);
                    return;
                } else {
                    this.selectedParameters.remove(parameterName3);
                    return;
                }
            default:
                String parameterName4 = this.parameter.getParameter_name();
                if (isChecked) {
                    this.selectedParameters.add(parameterName4);
                    return;
                } else {
                    this.selectedParameters.remove(parameterName4);
                    return;
                }
        }
    }
}
