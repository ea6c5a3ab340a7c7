/*
 * Click handler for the pass purchase form. Kinds 0 and 1 pick a fare option and refresh the fare
 * text, type text, borders and pay button. Kind 2 checks the dynamic form; when a fare is chosen,
 * it builds a ValidatePassRequest and sends it to the daily-pass validation API. Any other kind
 * closes the screen. paymentPending, set to TRUE by the fare buttons, is what kind 2 requires
 * alongside a complete form. The OTP API version comes from the stored use_otp_checkout parameter,
 * and TaskCallback kind 12 handles the response with the entered values.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.api.PassTicketApi;
import app.api.TransitResponseCallback;
import app.async.ParameterStore;
import app.schedule.ServiceDispatcher;
import app.util.LiveDataUtils;
import in.norlatix.transit.R;
import in.norlatix.transit.activities.PassFormActivity;
import in.norlatix.transit.models.pass.ValidatePassRequest;
import in.norlatix.transit.models.ticket.InitUser;
import callbacks.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PassFormClickListener implements View.OnClickListener {

    public final int kind;
    public final PassFormActivity activity;

    public PassFormClickListener(PassFormActivity passFormActivity, int kind) {

        this.kind = kind;
        this.activity = passFormActivity;

    }


    @Override
    public final void onClick(View view) {
        int i2 = this.kind;
        PassFormActivity passFormActivity = this.activity;
        switch (i2) {
            case 0:
                // Kind 0 takes its fare from scaleY and highlights the non-AC border. Kind 1
                // mirrors this with scaleX and the AC border.
                passFormActivity.paymentPending = Boolean.TRUE;
                passFormActivity.fare = passFormActivity.scaleY;
                // languageCode is cleared here and later sent as the pass type in kind 2.
                passFormActivity.languageCode = "";
                passFormActivity.totalFareView.setText(passFormActivity.getResources().getString(R.string.rupees) + passFormActivity.fare);
                passFormActivity.typeView.setText(passFormActivity.languageCode);
                passFormActivity.acPassView.setBackground(passFormActivity.getResources().getDrawable(R.drawable.default_border_ac));
                passFormActivity.nonAcPassView.setBackground(passFormActivity.getResources().getDrawable(R.drawable.selected_border_non_ac));
                passFormActivity.typeView.setBackground(passFormActivity.getResources().getDrawable(R.drawable.default_border_non_ac));
                // pay_amount is a format string whose argument is the same currency-prefixed fare
                // text shown above.
                passFormActivity.buyButton.setText(passFormActivity.getResources().getString(R.string.pay_amount, passFormActivity.getResources().getString(R.string.rupees) + passFormActivity.fare));

                return;
            case 1:
                passFormActivity.paymentPending = Boolean.TRUE;
                passFormActivity.fare = passFormActivity.scaleX;
                passFormActivity.languageCode = "";
                passFormActivity.totalFareView.setText(passFormActivity.getResources().getString(R.string.rupees) + passFormActivity.fare);
                passFormActivity.typeView.setText(passFormActivity.languageCode);
                passFormActivity.nonAcPassView.setBackground(passFormActivity.getResources().getDrawable(R.drawable.default_border_non_ac));
                passFormActivity.acPassView.setBackground(passFormActivity.getResources().getDrawable(R.drawable.selected_border_ac));
                passFormActivity.typeView.setBackground(passFormActivity.getResources().getDrawable(R.drawable.default_border_ac));
                passFormActivity.buyButton.setText(passFormActivity.getResources().getString(R.string.pay_amount, passFormActivity.getResources().getString(R.string.rupees) + passFormActivity.fare));

                return;
            case 2:
                System.out.println(passFormActivity.formAdapter.errors);

                // The form is valid only when every field reports true
                Iterator<Boolean> it = passFormActivity.formAdapter.errors.values().iterator();
                boolean formValuesValid = true;
                while (it.hasNext()) {
                    boolean value = it.next();
                    // Once a false is seen, the flag stays false: errors true, false, true give
                    // false. An empty errors map leaves it true.
                    formValuesValid = formValuesValid ? value : formValuesValid;
                }

                // Also needs one value per field, so 5 fields with only 4 values yield null even
                // when no errors are recorded.
                passFormActivity.fieldValues = formValuesValid && passFormActivity.formAdapter.values.size() == passFormActivity.formAdapter.fields.size() ? passFormActivity.formAdapter.values : null;

                // Needs both a complete form and a chosen fare. Otherwise one toast names the
                // missing part.
                if (passFormActivity.fieldValues != null && passFormActivity.paymentPending) {
                    HashMap<Object, Object> fieldValues = (HashMap<Object, Object>) passFormActivity.fieldValues;
                    passFormActivity.validatePassRequest = new ValidatePassRequest();
                    // Each setter is wrapped on its own. Failures in age, email, mobile number or
                    // name stop submission with a toast, while user id, gender and pass type
                    // failures are only printed.
                    try {
                        passFormActivity.validatePassRequest.setUser_login_id(passFormActivity.deviceId);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                    try {
                        // String.valueOf turns a missing key into "null", which fails parsing.
                        // "27" gives 27.
                        passFormActivity.validatePassRequest.setAge(Integer.parseInt(String.valueOf(fieldValues.get("age"))));
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        Toast.makeText(passFormActivity, "Enter correct age.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        passFormActivity.validatePassRequest.setEmail(String.valueOf(fieldValues.get("email")));
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        Toast.makeText(passFormActivity, "Enter correct email address.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        passFormActivity.validatePassRequest.setGender(String.valueOf(fieldValues.get("gender")));
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }

                    try {
                        // The text is trimmed before parsing, so " 9876543210 " is accepted.
                        passFormActivity.validatePassRequest.setMobile_number(Long.parseLong(String.valueOf(fieldValues.get("mobile_number")).trim()));
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        Toast.makeText(passFormActivity, "Enter correct mobile number.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        passFormActivity.validatePassRequest.setName(String.valueOf(fieldValues.get("name")));
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        Toast.makeText(passFormActivity, "Enter correct name.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        passFormActivity.validatePassRequest.setPass_type(passFormActivity.languageCode);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                    ArrayList<InitUser.Parameters> mFeatureFlagsParams = ParameterStore.loadParameters(passFormActivity);
                    boolean use_otp_checkout = false;
                    // If use_otp_checkout appears more than once, the last match wins. An absent
                    // key leaves it false (version 1), and "true" in any case gives version 2.
                    for (int i = 0; i < mFeatureFlagsParams.size(); i++) {
                        String currentkey = mFeatureFlagsParams.get(i).getKey();

                        if (currentkey.equalsIgnoreCase("use_otp_checkout")) {
                            use_otp_checkout = Boolean.parseBoolean(mFeatureFlagsParams.get(i).getValue());
                        }
                    }
                    int otpApiVersion = use_otp_checkout ? 2 : 1;

                    passFormActivity.validatePassRequest.setBus_number(passFormActivity.busNumber);
                    passFormActivity.validatePassRequest.setUser_lat_lon(passFormActivity.userLatLon);
                    passFormActivity.validatePassRequest.setValidate_mode(passFormActivity.validateMode);
                    passFormActivity.validatePassRequest.setOtp_api_version(otpApiVersion);
                    // The request goes through the view model's repository.
                    // TransitResponseCallback kind 8 receives the LiveData that TaskCallback kind
                    // 12 then observes together with the form values.
                    ServiceDispatcher passRepository = passFormActivity.viewModel.repository;
                    MutableLiveData liveData = LiveDataUtils.newLiveData(passRepository);
                    ((PassTicketApi) passRepository.service).validateDailyPass(passFormActivity.validatePassRequest).enqueue(new TransitResponseCallback(liveData, 8));
                    liveData.observe(passFormActivity, new TaskCallback(12, passFormActivity, fieldValues));

                    return;
                }
                Toast.makeText(passFormActivity, passFormActivity.paymentPending ? "Enter valid values." : "Please select fare.", Toast.LENGTH_SHORT).show();

                return;
            default:
                int i4 = PassFormActivity.DEFAULT_VALUE;
                // Any kind other than 0, 1 and 2 closes the form without saving anything.
                passFormActivity.finish();
                return;
        }
    }
}
