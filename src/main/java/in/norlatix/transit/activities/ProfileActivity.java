/*
 * Shows the user's name, age, mobile number and gender, read from the "NorlatixPreferences" store,
 * and reloads them on every resume so edits made elsewhere appear on return. Each edit or back
 * control is wired to ProfileClickListener with its own action code. The edit dialog passes its
 * two input fields to MultiActionClickListener, and the device UID can be copied to the clipboard.
 */
package in.norlatix.transit.activities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.receivers.MyApplication;

import app.listeners2.LongClickDispatcher;

import app.callbacks.MultiActionClickListener;
import app.callbacks.ProfileClickListener;

public class ProfileActivity extends BaseActivity
{
    public String gender;
    public int age;
    public String name;
    public String mobileNumber;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public TextView nameText;
    public TextView phoneText;
    public TextView genderText;
    public TextView ageText;
    public TextView uidText;
    public static final int UNSET_AGE;
    public AlertDialog editDialog;
    
    /**
     * Puts the UID on the clipboard as plain text under a fixed label, then confirms with a short
     * toast.
     */
    public final void copyUid() {
        final String uid = MyApplication.getDeviceUid();
        final ClipboardManager clipboard = (ClipboardManager)this.getSystemService("clipboard");
        final ClipData clip = ClipData.newPlainText( "Copied Text",uid);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.getApplicationContext(),"UID copied",Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The second input field is filled with the age, and an unset age (-1) shows as empty. Cancel
     * uses ProfileClickListener action 6, and send receives both fields. The dialog is kept in
     * editDialog so other code can close it.
     */
    public final void showEditDialog() {
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        final View logoutView = this.getLayoutInflater().inflate(R.layout.profile, null);
        b.setView(logoutView);
        final Button cancelButton = (Button)logoutView.findViewById(R.id.btn_cancel);
        final Button sendButton = (Button)logoutView.findViewById(R.id.btn_send);
        final EditText name = (EditText)logoutView.findViewById(R.id.edit_name);
        final EditText number = (EditText)logoutView.findViewById(R.id.edit_number);
        String age = (this.age == -1) ? "" : String.valueOf(this.age);
        number.setText(age);
        name.setText(this.name);
        cancelButton.setOnClickListener(new ProfileClickListener(this,6));
        sendButton.setOnClickListener(new MultiActionClickListener(this,name,number,1));
        (this.editDialog = b.create()).setCancelable(true);
        this.editDialog.show();
    }
    
    /**
     * Missing keys give "" for mobile and name, -1 (meaning no age) for age and "Male" for gender.
     */
    public final void loadPreferences() {
        this.mobileNumber = this.prefs.getString("mobile_number", "");
        this.age = this.prefs.getInt("age", -1);
        this.name = this.prefs.getString("name", "");
        this.gender = this.prefs.getString("gender", "Male");
    }
    
    /**
     * An age of -1 is shown as an empty string instead of the number.
     */
    public final void updateViews() {
        this.nameText.setText((CharSequence)this.name);
        if (this.age == -1) {
            this.ageText.setText((CharSequence)"");
        }
        else {
            this.ageText.setText((CharSequence)String.valueOf(this.age));
        }
        this.phoneText.setText((CharSequence)this.mobileNumber);
        this.genderText.setText((CharSequence)this.gender);
    }
    
    /**
     * The number-edit control appears only when no mobile number is stored. The device-id view
     * shows the app's mobile number, or the device UID when that is empty, and handles long clicks
     * through LongClickDispatcher action 1.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_profile);
        this.prefs = (SharedPreferences)this.getSharedPreferences("NorlatixPreferences", 0);
        this.prefsEditor = this.prefs.edit();
        this.nameText = (TextView)this.findViewById(R.id.tv_name);
        final TextView nameEdit = (TextView)this.findViewById(R.id.tv_change_name);
        this.phoneText = (TextView)this.findViewById(R.id.tv_phone_number);
        final TextView numberEdit = (TextView)this.findViewById(R.id.tv_change_number);
        this.genderText = (TextView)this.findViewById(R.id.tv_gender);
        final TextView genderEdit = (TextView)this.findViewById(R.id.tv_change_gender);
        this.ageText = (TextView)this.findViewById(R.id.tv_age);
        final TextView ageEdit = (TextView)this.findViewById(R.id.tv_change_age);
        final TextView deviceIdView = (TextView)this.findViewById(R.id.tv_5);
        this.uidText = (TextView)this.findViewById(R.id.tv_copy_uid);
        this.loadPreferences();
        this.updateViews();
        if (this.mobileNumber.equalsIgnoreCase("")) {
            numberEdit.setVisibility(View.VISIBLE);
        }
        else {
            numberEdit.setVisibility(View.GONE);
        }
        genderEdit.setOnClickListener(new ProfileClickListener(this,0));
        numberEdit.setOnClickListener(new ProfileClickListener(this, 1));
        nameEdit.setOnClickListener(new ProfileClickListener(this,2));
        ageEdit.setOnClickListener(new ProfileClickListener(this,3));
        ((ImageButton)this.findViewById(R.id.ib_back)).setOnClickListener(new ProfileClickListener(this,4));
        deviceIdView.setText((CharSequence)((MyApplication.getMobileNumber().equalsIgnoreCase("")) ? MyApplication.getDeviceUid() : MyApplication.getMobileNumber()));
        deviceIdView.setOnLongClickListener(new LongClickDispatcher(this, 1));
        this.uidText.setOnClickListener(new ProfileClickListener(this,5));
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        this.loadPreferences();
        this.updateViews();
    }
    
    static {
        UNSET_AGE = 0;
    }
}
