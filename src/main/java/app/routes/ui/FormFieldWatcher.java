/*
 * Checks one form field's text on every edit and records the outcome, keyed by the field's name,
 * in the errors and values maps of the owning FormFieldAdapter.
 */
package app.routes.ui;

import android.text.Editable;
import android.text.TextWatcher;

import in.norlatix.transit.models.pass.FormField;

public final class FormFieldWatcher implements TextWatcher {
    /**
     * The bounds stay strings and are parsed on each change, so bounds that do not parse send
     * every non-empty entry down the exception path.
     */
    public final String maxValue;
    public final String minValue;
    public final FormFieldViewHolder holder;
    public final FormField field;
    public final FormFieldAdapter adapter;

    public FormFieldWatcher(FormFieldAdapter adapter, String str, String str2,
                            FormFieldViewHolder holder, FormField field) {
        this.adapter = adapter;
        this.maxValue = str;
        this.minValue = str2;
        this.holder = holder;
        this.field = field;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Clearing the field makes the parse throw on empty text, which records false and shows the
     * error, while non-numeric text such as "abc" records true. Unlike the bind-time check, this
     * stores the text in values even when it is empty.
     */
    @Override
    public final void onTextChanged(CharSequence text, int i, int i2, int i3) {
        FormFieldViewHolder holder = this.holder;
        FormField field = this.field;
        FormFieldAdapter adapter = this.adapter;
        try {
            double value = Double.parseDouble(text.toString());
            double max = Double.parseDouble(maxValue);
            double min = Double.parseDouble(minValue);
            // Only values strictly between the bounds are accepted
            if (value >= max || value <= min) {
                holder.valueInput.setError("Enter valid values.");
                adapter.errors.put(field.getField_name(), false);
            } else {
                adapter.errors.put(field.getField_name(), true);
                System.out.println(value);
            }
        } catch (Exception exception) {
            System.out.println(exception.toString());
            if (text.toString().length() > 0) {
                adapter.errors
                        .put(field.getField_name(), true);
            } else {
                adapter.errors
                        .put(field.getField_name(), false);
                holder.valueInput.setError("Enter valid values.");
            }
        }
        adapter.values.put(field.getField_name(),
                text.toString());
    }
}
