/*
 * Collects the details for buying a daily pass. onCreate starts a PassFormTimer, shows a "Loading
 * form" dialog, and reads the device id, language and launch extras. It then requests the form
 * fields for the bus number from the pass API and observes the result through a ResultDispatcher.
 * Pass-type taps, the buy button and back go to PassFormClickListener with distinct indices. After
 * payment, onActivityResult extracts the transaction id and launchGeneratePass carries the fare,
 * booking and validation objects to GeneratePassActivity, cancelling the timer and finishing this
 * screen.
 */
package in.norlatix.transit.activities;

import app.util.LiveDataUtils;

import app.async.ParameterStore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import transit.viewmodel.PassViewModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.norlatix.transit.R;
import in.norlatix.transit.models.pass.ValidatePass;
import in.norlatix.transit.models.pass.ValidatePassRequest;
import in.norlatix.transit.models.ticket.InitUser;

import java.util.ArrayList;
import java.util.HashMap;

import app.routes.ui.FormFieldAdapter;

import app.schedule.ServiceDispatcher;

import androidx.lifecycle.ViewModelProvider;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;

import app.callbacks.PassFormTimer;
import app.callbacks.ResultDispatcher;
import app.callbacks.PassFormClickListener;

public class PassFormActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * onActivityResult acts only on this code; any other code, or a null data intent, shows the
     * payment-failed toast instead.
     */
    public final int requestCode = 2;
    public Button buyButton;
    public String busNumber, languageCode, lastMode, transactionId, paymentSource;
    public double fare = 0;
    public ArrayList formFields, userLatLon;
    public TextView acPassView, nonAcPassView, totalFareView, typeView;
    public PassViewModel viewModel;
    public FormFieldAdapter formAdapter;
    public HashMap fieldValues;
    public ProgressDialog progressDialog;
    public ValidatePass validatePass;
    public ValidatePassRequest validatePassRequest;
    /**
     * Only paymentPending is initialised here. useOtpCheckout stays null unless a
     * "use_otp_checkout" parameter is found in onCreate.
     */
    public Boolean useOtpCheckout, paymentPending = false;
    public PassFormTimer formTimer;
    public float scaleX, scaleY;
    public String deviceId, bookingId, validateMode;
    public SharedPreferences.Editor sharedPrefsEditor;

    /**
     * The timer is cancelled before the new screen starts so it cannot fire later, and finish
     * removes the form from the back stack. The "activity" extra is always the constant "value".
     */
    public final void launchGeneratePass(String transactionId, String paymentSource) {
        Intent intent = new Intent(PassFormActivity.this, GeneratePassActivity.class);
        intent.putExtra("fare", fare);
        intent.putExtra("mode", paymentSource);
        intent.putExtra("activity", "value");
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("validatePass", validatePass);
        intent.putExtra("validatePassRequest", validatePassRequest);
        if (formTimer != null) {
            formTimer.cancel();
        }
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pass_form);

        formTimer = new PassFormTimer(this, DEFAULT_VALUE);
        formTimer.start();
        // Indeterminate dialog with an empty title, shown while the field request is in flight.
        progressDialog = ProgressDialog.show(PassFormActivity.this, "", "Loading form", true);

        SharedPreferences prefs = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        sharedPrefsEditor = prefs.edit();
        deviceId = prefs.getString("device_id", "");
        // This local value defaults to "en"; it chooses the span position below and is sent with
        // the field request.
        String languageCode = prefs.getString("default_language", "en");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            busNumber = extras.getString("bus_number", "");
            validateMode = extras.getString("validate_mode", "qr");
            // A value that is not an ArrayList throws ClassCastException and falls back to an
            // empty list. A missing key returns null, which casts without error and leaves
            // userLatLon null.
            try {
                userLatLon = (ArrayList) extras.get("user_lat_lon");
            } catch (Exception e) {
                userLatLon = new ArrayList();
                System.out.println(e.toString());
            }
        } else {
            busNumber = "";
            validateMode = "qr";
            userLatLon = new ArrayList();
        }

        //check for use_otp_checkout parameter
        ArrayList<InitUser.Parameters> parameters = ParameterStore.loadParameters(PassFormActivity.this);
        // Every parameter is scanned, so when the key appears more than once the last match wins.
        // Boolean.valueOf yields true only for "true" in any case, and false for anything else.
        for (int i = 0; i < parameters.size(); i++) {
            if (parameters.get(i).getKey().equalsIgnoreCase("use_otp_checkout")) {
                useOtpCheckout = Boolean.valueOf(parameters.get(i).getValue());
            }
        }

        String mandatoryText = getResources().getString(R.string.fields_mandatory);
        SpannableString spannableStringMandatory = new SpannableString(mandatoryText);
        ForegroundColorSpan foregroundColorSpanMandatory = new ForegroundColorSpan(Color.RED);
        // The span end is exclusive, so [14,15) colours exactly one character of the English text,
        // and [0,1) colours the first character for other languages. A text shorter than the end
        // index would throw IndexOutOfBoundsException.
        if (languageCode.equalsIgnoreCase("en")) {
            spannableStringMandatory.setSpan(foregroundColorSpanMandatory, 14, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringMandatory.setSpan(foregroundColorSpanMandatory, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        SpannableString spannableStringPassType = new SpannableString(getResources().getString(R.string.pass_type_asterisks));
        // Uses a fixed index of 17 whatever the language, and reuses the same red span object.
        spannableStringPassType.setSpan(foregroundColorSpanMandatory, 17, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvMandatory = (TextView) findViewById(R.id.tv_1);
        TextView tvPassType = (TextView) findViewById(R.id.tv_2);
        acPassView = (TextView) findViewById(R.id.tv_ac_pass);
        nonAcPassView = (TextView) findViewById(R.id.tv_non_ac_pass);
        totalFareView = (TextView) findViewById(R.id.tv_totalFare);
        typeView = (TextView) findViewById(R.id.tv_type);
        buyButton = (Button) findViewById(R.id.btn_buy);
        RecyclerView rvFields = (RecyclerView) findViewById(R.id.rv_form_fields);

        tvMandatory.setText(spannableStringMandatory);
        tvPassType.setText(spannableStringPassType);
        buyButton.setText(getResources().getString(R.string.buy));

        formFields = new ArrayList();
        // The adapter starts over the empty list; the form-field response is what populates the
        // view.
        formAdapter = new FormFieldAdapter(PassFormActivity.this, formFields);
        rvFields.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvFields.setItemAnimator(new DefaultItemAnimator());
        rvFields.setAdapter(formAdapter);

        // Obtained through ViewModelProvider, so the view model is scoped to this activity and
        // survives configuration changes.
        viewModel = new ViewModelProvider(PassFormActivity.this).get(PassViewModel.class);
        ServiceDispatcher dispatcher = viewModel.repository;
        // The request is enqueued asynchronously and its callback receives formFieldsData; the
        // observer follows this activity's lifecycle, so it only receives results while the
        // activity is active.
        MutableLiveData formFieldsData = LiveDataUtils.createLiveData(dispatcher);
        ((PassTicketApi) dispatcher.service).getDailyPassFormFields(languageCode, busNumber).enqueue(new TransitResponseCallback(formFieldsData, 7));
        formFieldsData.observe(this, new ResultDispatcher(PassFormActivity.this, 2));

        nonAcPassView.setOnClickListener(new PassFormClickListener(this, 0));
        acPassView.setOnClickListener(new PassFormClickListener(this, 1));
        buyButton.setOnClickListener(new PassFormClickListener(this, 2));
        ivBack.setOnClickListener(new PassFormClickListener(this, 3));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted. For example, a "response" of {"TXNID":"T1"} leads to
        // launchGeneratePass("T1", "APP"). A parse error, or a missing TXNID (get returns null, so
        // getAsString throws), is caught, and the pass is launched with whatever transactionId and
        // paymentSource already hold.
        if (requestCode == this.requestCode && data != null) {
            String payParams = data.getStringExtra("response");
            if (payParams != null) {
                try {
                    JsonElement payParam = JsonParser.parseString(payParams);
                    JsonObject payObject = payParam.getAsJsonObject();
                    transactionId = payObject.get("TXNID").getAsString();
                    paymentSource = "APP";
                    launchGeneratePass(transactionId, paymentSource);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    launchGeneratePass(transactionId, paymentSource);
                }
            } else {
                launchGeneratePass(transactionId, paymentSource);
            }
        } else {
            Toast.makeText(PassFormActivity.this, getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled here as well, for the case where the screen closes without reaching
        // launchGeneratePass.
        if (formTimer != null) {
            formTimer.cancel();
        }
        super.onDestroy();
    }
}
