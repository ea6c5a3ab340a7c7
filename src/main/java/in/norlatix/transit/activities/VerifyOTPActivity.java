/*
 * Collects a four-digit code through four single-character fields and sends it, with the mobile
 * number from the launching intent, for verification. onFocusChange records which field is active
 * in focusedField. afterTextChanged stores that field's character into otpDigits and moves focus
 * forward, and the fourth digit sends the request, whose result VerifyResponseCallback observes;
 * the delete key steps focus backward through empty fields. When launched with the fromTruecaller
 * flag, onCreate skips entry and calls saveSignatureAndContinue, which writes values to shared
 * preferences and leaves the screen. A ResendOtpTimer starts at creation and is cancelled on
 * destroy or by stopResendTimer.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import transit.viewmodel.StopsViewModel;
import transit.viewmodel.ZoneViewModel;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.norlatix.transit.R;
import in.norlatix.transit.managers.CrypticFile;
import in.norlatix.transit.models.auth.VerifyRequest;

import javax.crypto.spec.SecretKeySpec;

import app.schedule.ServiceDispatcher;

import app.api.AuthApi;
import app.api.AuthCallback;

import app.callbacks.OtpClickListener;
import app.callbacks.VerifyResponseCallback;
import app.callbacks.ResendOtpTimer;

import analytics.AnalyticsHolder;

public class VerifyOTPActivity extends BaseActivity implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
    public EditText editNum1, editNum2, editNum3, editNum4;
    public ZoneViewModel zoneViewModel;
    public String signatureInput = "", mobileNumber = "", name = "";
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public static InputMethodManager inputMethodManager;
    public TextView tvMessage, tvResend;
    public String otp;
    public String signatureKey;
    /**
     * Index 1–4 of the field whose focus last changed, written by onFocusChange and read by
     * afterTextChanged to pick the digit slot; while it is still 0, typed text matches no case and
     * is ignored.
     */
    public int focusedField;
    /**
     * One slot per field; a slot keeps its last character until overwritten, so clearing a field
     * does not clear its slot.
     */
    public final char[] otpDigits = new char[4];
    public String signature = "";
    public ResendOtpTimer resendTimer;
    public boolean fromTruecaller = false;
    public String callFrom;
    public boolean showWalletOption;
    public boolean resendEnabled = false;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * One watcher serves all four fields, so the Editable argument does not say which field
     * changed; focusedField decides which field is read. An empty field returns early, which keeps
     * charAt(0) from throwing after a deletion.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (focusedField) {
            case 1:
                if (editNum1.getText().toString().isEmpty()) {
                    return;
                }
                // Only the first character is kept; typing "7" in field 1 stores '7' in slot 0 and
                // moves focus to field 2, whose focus callback then sets focusedField to 2.
                otpDigits[0] = editNum1.getText().toString().charAt(0);
                editNum2.requestFocus();
                break;
            case 2:
                if (editNum2.getText().toString().isEmpty()) {
                    return;
                }
                otpDigits[1] = editNum2.getText().toString().charAt(0);
                editNum3.requestFocus();
                break;
            case 3:
                if (editNum3.getText().toString().isEmpty()) {
                    return;
                }
                otpDigits[2] = editNum3.getText().toString().charAt(0);
                editNum4.requestFocus();
                break;
            case 4:
                if (editNum4.getText().toString().isEmpty()) {
                    return;
                }
                otpDigits[3] = editNum4.getText().toString().charAt(0);
                View focusedView = getCurrentFocus();

                // A fresh View stands in so getWindowToken is never called on null.
                if (focusedView == null) {
                    focusedView = new View(this);
                }

                // inputMethodManager is a static field set in onCreate; the check covers a call
                // before that assignment.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }

                // Join digits to create the OTP
                this.otp = String.valueOf(otpDigits);

                // Without a mobile number the code cannot be sent, so the user is told and sent
                // back.
                if (!mobileNumber.equalsIgnoreCase("")) {
                    VerifyRequest verifyRequest = new VerifyRequest(otp);

                    long num;

                    // The number must parse as a long; a value with spaces or letters throws, and
                    // the method returns without sending anything.
                    try {
                        num = Long.parseLong(mobileNumber);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }

                    // The dispatcher is the repository of the activity-scoped StopsViewModel, and
                    // its service field is cast to AuthApi to make the call.
                    ServiceDispatcher dispatcher = new ViewModelProvider(this).get(StopsViewModel.class).repository;
                    MutableLiveData liveData = LiveDataUtils.createLiveData(dispatcher);
                    ((AuthApi) dispatcher.service).verifyNumber(num, verifyRequest).enqueue(new AuthCallback(liveData, 1));
                    // AuthCallback posts the response into liveData, observed with this activity
                    // as lifecycle owner so the callback runs only while the activity is started;
                    // each completed entry creates a new LiveData and observer.
                    liveData.observe(this, new VerifyResponseCallback(this, 0));
                } else {
                    Toast.makeText(this, "Wrong values. Please try again.", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
        }
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        // The focus flag is not read; a field's index is assigned on every focus change of that
        // field.
        switch (view.getId()) {
            case R.id.edit_num_1:
                this.focusedField = 1;
                return;
            case R.id.edit_num_2:
                this.focusedField = 2;
                return;
            case R.id.edit_num_3:
                this.focusedField = 3;
                return;
            case R.id.edit_num_4:
                this.focusedField = 4;
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // On delete, move back when the current field is empty and clear the previous field
        if (keyEvent.getAction() == 0 && i == 67) {
            switch (view.getId()) {
                case R.id.edit_num_2:
                    if (this.editNum2.getText().toString().isEmpty()) {
                        this.editNum1.requestFocus();
                        // Clearing the text triggers afterTextChanged, which returns early on the
                        // empty field, so no slot is written and focus does not move.
                        this.editNum1.setText("");
                    }
                    return false;
                case R.id.edit_num_3:
                    if (this.editNum3.getText().toString().isEmpty()) {
                        this.editNum2.requestFocus();
                        this.editNum2.setText("");
                    }
                    return false;
                case R.id.edit_num_4:
                    if (this.editNum4.getText().toString().isEmpty()) {
                        this.editNum3.requestFocus();
                        this.editNum3.setText("");
                    }
                    return false;
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still performs its own
        // delete.
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Orientation 1 is portrait, requested before the layout is inflated.
        setRequestedOrientation(1);
        super.onCreate(bundle);
        setContentView(R.layout.activity_otp_verify);

        // The analytics instance is a shared static, set only while still null.
        if (AnalyticsHolder.analytics == null) {
            AnalyticsHolder.analytics = FirebaseAnalytics.getInstance(this);
        }

        // Mode 0 is private; the editor made here is used later by saveSignatureAndContinue.
        this.preferences = getSharedPreferences("NorlatixPreferences", 0);
        this.showWalletOption = preferences.getBoolean("show_wallet_option", false);
        this.editor = preferences.edit();
        Bundle extras = getIntent().getExtras();
        getIntent().getBooleanExtra("permissionGranted", false);

        // Without extras the fields fall back to empty strings, so later equalsIgnoreCase calls on
        // mobileNumber and callFrom do not receive null.
        if (extras != null) {
            this.mobileNumber = extras.getString("number", "");
            this.name = extras.getString("name", "");
            extras.getInt("expiry", 1);
            this.callFrom = extras.getString("call_from", "");
            this.fromTruecaller = extras.getBoolean("truecaller", false);
        } else {
            this.mobileNumber = "";
            this.name = "";
            this.callFrom = "";
            this.fromTruecaller = false;
        }

        View rlTruecaller = (RelativeLayout) findViewById(R.id.rl_truecaller);

        // With the flag set, saveSignatureAndContinue runs inside onCreate before the digit fields
        // are wired, and the activity then either starts NewMainActivity or finishes.
        if (this.fromTruecaller) {
            rlTruecaller.setVisibility(View.VISIBLE);
            saveSignatureAndContinue();
        } else {
            rlTruecaller.setVisibility(View.GONE);
        }

        this.editNum1 = (EditText) findViewById(R.id.edit_num_1);
        this.editNum2 = (EditText) findViewById(R.id.edit_num_2);
        this.editNum3 = (EditText) findViewById(R.id.edit_num_3);
        this.editNum4 = (EditText) findViewById(R.id.edit_num_4);
        View ivBack = (ImageView) findViewById(R.id.iv_back);
        this.tvMessage = (TextView) findViewById(R.id.tv_2);
        this.tvResend = (TextView) findViewById(R.id.tv_resend);
        this.tvResend.setTextColor(getResources().getColor(R.color.grey));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.tvMessage.setText(getResources().getString(R.string.verify_top_1, mobileNumber));
        // Every field gets all three listeners, since this activity implements each interface.
        this.editNum1.addTextChangedListener(this);
        this.editNum2.addTextChangedListener(this);
        this.editNum3.addTextChangedListener(this);
        this.editNum4.addTextChangedListener(this);
        this.editNum1.setOnKeyListener(this);
        this.editNum2.setOnKeyListener(this);
        this.editNum3.setOnKeyListener(this);
        this.editNum4.setOnKeyListener(this);
        this.editNum1.setOnFocusChangeListener(this);
        this.editNum2.setOnFocusChangeListener(this);
        this.editNum3.setOnFocusChangeListener(this);
        this.editNum4.setOnFocusChangeListener(this);
        // The resend label stays grey until stopResendTimer recolours it.
        this.resendTimer = new ResendOtpTimer(this);
        this.resendTimer.start();
        this.zoneViewModel = new ViewModelProvider(this).get(ZoneViewModel.class);

        // One listener class serves both views; the second argument, 0 for the resend text and 1
        // for the back icon, selects the action.
        this.tvResend.setOnClickListener(new OtpClickListener(this, 0));
        ivBack.setOnClickListener(new OtpClickListener(this, 1));
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroy() {
        // Cancelling here stops the countdown from running on after the activity is gone.
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Derives a key from signatureInput and the secret from CrypticFile, then stores the key's
     * encoded form and a signature over the input. On any exception signature stays empty and
     * signatureKey keeps its previous value. The preferences are written either way.
     */
    public final void saveSignatureAndContinue() {
        String input = this.signatureInput;
        this.signature = "";

        try {
            SecretKeySpec generateSecretKey = CrypticFile.deriveKey(input, CrypticFile.getSecret());
            this.signatureKey = CrypticFile.encode(generateSecretKey.getEncoded());
            this.signature = CrypticFile.sign(generateSecretKey, input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.editor.putString("SIGNATURE", this.signature);
        this.editor.putString("SIGNATURE_KEY", this.signatureKey);
        this.editor.putString("mobile_number", this.mobileNumber);
        this.editor.putString("name", this.name);
        this.editor.putBoolean("skipped", true);
        // apply commits the edits asynchronously.
        this.editor.apply();

        Intent intent = new Intent(this, NewMainActivity.class);

        // With no callFrom, NewMainActivity starts with flag 67108864 (FLAG_ACTIVITY_CLEAR_TOP),
        // clearing activities above an existing instance; otherwise finish returns to the caller.
        if (this.callFrom.equalsIgnoreCase("")) {
            intent.addFlags(67108864);
            startActivity(intent);
        } else {
            finish();
        }
    }


    /**
     * Ends the countdown early, marks resend as available and shows the label in blue with the
     * resend text; nothing happens if the timer was never created.
     */
    public final void stopResendTimer() {
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
            this.resendEnabled = true;
            this.tvResend.setTextColor(getResources().getColor(R.color.pis_blue));
            this.tvResend.setText(getResources().getString(R.string.resend_new_code));
        }
    }
}
