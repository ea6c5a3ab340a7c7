/*
 * Binds a list of FormField entries into RecyclerView rows, where the user types one value per
 * field. Each bind prefills the input from shared preferences, checks the prefilled text against
 * the field's min and max, and attaches a fresh FormFieldWatcher that keeps checking as the user
 * types. Results collect in values (field name to text) and errors (field name to true when the
 * text passes), which the watcher writes through its adapter reference.
 */
package app.routes.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.norlatix.transit.R;
import in.norlatix.transit.models.pass.FormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.LiveDataUtils;

public final class FormFieldAdapter
        extends RecyclerView.Adapter {
    public final HashMap values;
    public final HashMap errors;
    public final Context context;
    public final List fields;
    public SharedPreferences prefs;

    public FormFieldAdapter(Context context, ArrayList list) {
        this.context = context;
        this.fields = list;
        this.values = new HashMap();
        this.errors = new HashMap();
    }

    @Override
    public final int getItemCount() {
        return this.fields.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FormFieldViewHolder holder2 = (FormFieldViewHolder) holder;
        HashMap errors = this.errors;
        // Saved answers in "NorlatixPreferences" (mode 0, private) prefill the fields.
        prefs = this.context.getSharedPreferences("NorlatixPreferences", 0);
        final FormField field = (FormField) fields.get(position);
        final String max_value = field.getMax_value();
        final String min_value = field.getMin_value();
        holder2.displayName.setText(field.getDisplay_name());
        final String description = field.getDescription();
        final EditText entryField = holder2.valueInput;
        // A recycled row still carries the watcher from its previous field in its tag. Removing it
        // first stops the clear and prefill below from writing into that other field's entries.
        Object oldWatcher = entryField.getTag();
        if (oldWatcher instanceof TextWatcher) {
            entryField.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        entryField.setText("");
        entryField.setHint(description);
        final String field_name = field.getField_name();
        holder2.fieldName.setText(field_name);
        // 3 is a phone-number keypad, 1 is plain text
        if (field.getType().equalsIgnoreCase("I") || field.getType().equalsIgnoreCase("D")) {
            entryField.setInputType(3);
        } else if (field.getType().equalsIgnoreCase("S")) {
            entryField.setInputType(1);
        }
        if (field.isMandatory()) {
            holder2.asterisks.setVisibility(View.VISIBLE);
        } else {
            holder2.asterisks.setVisibility(View.GONE);
        }
        if (!field.getType().equalsIgnoreCase("S") && !field.getType().equalsIgnoreCase("D")) {
            if (field.getType().equalsIgnoreCase("I")) {
                int oldVal = this.prefs.getInt(field.getField_name(), -1);
                if (oldVal != -1) {
                    entryField.setText(String.valueOf(oldVal));
                }
            }
        } else {
            String val = this.prefs.getString(field.getField_name(), "");
            if (!val.equalsIgnoreCase("")) {
                entryField.setText(val);
            }
        }
        // The watcher is not attached yet, so the prefilled text is checked here by the same rules
        // the watcher applies. For example, with min "0" and max "100", a saved 50 is marked true,
        // while 100 or 0 gets an error and false.
        String str3 = LiveDataUtils.getText(entryField);
        if (!str3.equalsIgnoreCase("")) {
            try {
                double value = Double.parseDouble(str3);
                double maxDouble = Double.parseDouble(max_value);
                double minDouble = Double.parseDouble(min_value);
                // Only values strictly between the bounds are accepted
                if (value >= maxDouble || value <= minDouble) {
                    entryField.setError("Enter valid values.");
                    errors.put(field.getField_name(), false);
                } else {
                    errors.put(field.getField_name(), true);
                    System.out.println(value);
                }
            } catch (Exception exception) {
                System.out.println(exception.toString());
                if (str3.length() > 0) {
                    errors.put(field.getField_name(), true);
                } else {
                    errors.put(field.getField_name(), false);
                    entryField.setError("Enter valid values.");
                }
            }

            // Only non-empty prefills are recorded, so an empty field has no values entry until
            // the user types.
            values.put(field.getField_name(), str3);
        }
        // The watcher is added after prefill so that setText above does not trigger it, and it is
        // kept in the tag so the next bind can remove it.
        FormFieldWatcher watcher = new FormFieldWatcher(this, max_value, min_value,
                holder2, field);
        entryField.addTextChangedListener(watcher);
        entryField.setTag(watcher);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_field, parent, false);
        return new FormFieldViewHolder(itemView);
    }
}
