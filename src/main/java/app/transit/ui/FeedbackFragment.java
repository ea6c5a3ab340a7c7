/*
 * Shows a feedback form as a dialog as soon as the fragment's view is created, over a layout that
 * carries only a back arrow. Before that it reads the shared device id and points a Firebase
 * reference at the "feedback" node. The dialog's close, cancel and send buttons are then wired to
 * listeners that each receive this fragment, and send also receives the name, phone and feedback
 * fields. The public fields sender, dialog and deviceId are all set before the dialog shows, so
 * code holding the fragment can reach them once any button is tapped.
 */
package app.transit.ui;

import app.directions.listeners.DialogActionClickListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import in.norlatix.transit.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FeedbackFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public SharedPreferences prefs;
    public DatabaseReference sender;
    public AlertDialog dialog;
    public String deviceId;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feedback, container, false);
        // This is the same "NorlatixPreferences" file TicketFragment reads, so device_id is shared
        // between them. A missing id yields "".
        this.prefs = requireActivity().getSharedPreferences("NorlatixPreferences", 0);
        this.deviceId = this.prefs.getString("device_id", "");
        FirebaseDatabase notificationRepository = FirebaseDatabase.getInstance();
        this.sender = notificationRepository.getReference("feedback");
        ImageView back = v.findViewById(R.id.iv_back);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater1 = getLayoutInflater();
        // The dialog layout is inflated with no parent because AlertDialog attaches it through
        // setView below.
        View dialogView = (View) inflater1.inflate(R.layout.feedback, null);
        View closeBtn = dialogView.findViewById(R.id.iv_close);
        Button cancel = dialogView.findViewById(R.id.btn_cancel);
        Button send = dialogView.findViewById(R.id.btn_send);
        EditText name = dialogView.findViewById(R.id.edName);
        EditText phoneNumber = dialogView.findViewById(R.id.edPhoneNumber);
        EditText feedback = dialogView.findViewById(R.id.edFeedback);
        closeBtn.setOnClickListener(new DialogClickListener(this, 1));
        cancel.setOnClickListener(new DialogClickListener(this, 2));
        // The send listener gets the three EditText views themselves rather than their text, so
        // what it sees depends on when it reads them, not on when it was built.
        send.setOnClickListener(new DialogActionClickListener(this, name, phoneNumber, feedback));
        builder.setView(dialogView);
        // create() must come after setView so the built dialog holds the form; a new dialog is
        // built and shown each time the view is created.
        this.dialog = builder.create();
        this.dialog.setCancelable(true);
        this.dialog.show();
        // The back arrow uses mode 0 of the same listener class that the dialog's close and cancel
        // buttons use with modes 1 and 2.
        back.setOnClickListener(new DialogClickListener(this, 0));
        return v;
    }
}
