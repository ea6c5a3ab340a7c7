/*
 * Caches the label, field-name, required-marker and value-input views of one form_field row, so
 * FormFieldAdapter and FormFieldWatcher can update them without repeated lookups.
 */
package app.routes.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;

public final class FormFieldViewHolder extends RecyclerView.ViewHolder {

    /**
     * FormFieldAdapter shows this only for mandatory fields.
     */
    public final TextView asterisks;
    public final TextView displayName;
    public final TextView fieldName;
    public final EditText valueInput;

    public FormFieldViewHolder(View view) {
        super(view);
        this.displayName = view.findViewById(R.id.tv_display_name);
        this.fieldName = view.findViewById(R.id.tv_field_name);
        this.asterisks = view.findViewById(R.id.tv_asterisks);
        this.valueInput = view.findViewById(R.id.et_display_value);
    }
}
