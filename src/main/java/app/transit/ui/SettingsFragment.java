/*
 * Builds the settings screen from stored preferences and hands each row's click to a
 * SettingsClickListener chosen by index. Preferences are read through the application context
 * saved in onAttach, which the fragment lifecycle runs before onCreateView. The profile row's
 * label depends on whether a mobile number is stored. openOtpActivity launches OTP verification
 * marked as coming from settings.
 */
package app.transit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.OTPActivity;

public class SettingsFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public Context appContext;
    public String gender, mobileNumber;
    public Intent otpIntent;
    public ImageView threeDotsView;
    public boolean skipped;
    public Boolean isInternet;
    public String deviceId, source, label;
    public androidx.fragment.app.FragmentTransaction childFragment;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public AlertDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onCreateView can open preferences without going through the activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        prefs = appContext.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Defaults apply when nothing is stored: gender male, skipped true and an empty number, so
        // a fresh install counts as skipped with no number.
        gender = prefs.getString("gender", "male");
        skipped = prefs.getBoolean("skipped", true);
        mobileNumber = prefs.getString("mobile_number", "");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        FloatingActionButton shareBtn = view.findViewById(R.id.fab_share);
        RelativeLayout aboutUsLayout = view.findViewById(R.id.rv_about_us),
                feedBackLayout = view.findViewById(R.id.rv_feedback),
                saveLocationLayout = view.findViewById(R.id.rv_saved_locations),
                languageRv = view.findViewById(R.id.rv_language),
                profileRv = view.findViewById(R.id.rv_profile);
        TextView appVersionTv = view.findViewById(R.id.tv_app_version),
                changeNameTv = view.findViewById(R.id.tv_name);
        // The version label fills the app_version string's placeholders with a fixed version name
        // and code.
        String nameVersion = requireActivity().getResources().getString(R.string.app_version, "1.10.20.4", 164);
        appVersionTv.setText(nameVersion);
        threeDotsView = view.findViewById(R.id.img_three_dots);

        // The index tells the listener which row's action to run
        languageRv.setOnClickListener(new SettingsClickListener(this, 0));

        // Indexes run 0 language, 1 saved locations, 2 about us, 3 feedback, 4 profile, 5 share
        // and 6 the three-dots icon.
        saveLocationLayout.setOnClickListener(new SettingsClickListener(this, 1));

        aboutUsLayout.setOnClickListener(new SettingsClickListener(this, 2));

        feedBackLayout.setOnClickListener(new SettingsClickListener(this, 3));
        // A user who skipped sign-in and has no number is asked to verify it; anyone with a stored
        // number, or not marked skipped, gets the change-name label instead.
        if (skipped && mobileNumber.equalsIgnoreCase("")) {

            changeNameTv.setText(getResources().getString(R.string.verify_mobile_number));

        } else {
            changeNameTv.setText(getResources().getString(R.string.change_name));
        }
        profileRv.setOnClickListener(new SettingsClickListener(this, 4));

        shareBtn.setOnClickListener(new SettingsClickListener(this, 5));
        threeDotsView.setOnClickListener(new SettingsClickListener(this, 6));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are optional. Without them, isInternet and deviceId keep their earlier values,
        // which are null on the first resume.
        if (getArguments() != null) {
            isInternet = getArguments().getBoolean("isInternet");
            deviceId = getArguments().getString("device_id");
        }
    }

    /**
     * Sends call_from settings, permission and isInternet true, and skipped false, whatever values
     * this fragment holds.
     */
    public void openOtpActivity() {

        Intent intent = new Intent(requireActivity(), OTPActivity.class);
        intent.putExtra("call_from", "settings");
        intent.putExtra("permission", true);
        intent.putExtra("isInternet", true);
        intent.putExtra("skipped", false);
        startActivity(intent);

    }

}
