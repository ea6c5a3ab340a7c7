/*
 * Handles two steps of payment for the PWA payment activity. It handles the return from a payment
 * app launched for a result, and it observes the validate response that decides whether a checkout
 * page loads.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import in.norlatix.transit.activities.PaymentPWAActivity;
import in.norlatix.transit.onepay.models.ValidateResponse;

public final class PaymentResultListener2 implements ActivityResultCallback, Observer
{
    public final PaymentPWAActivity activity;

    public PaymentResultListener2(PaymentPWAActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result)
    {
        // The result's contents are not read; which screen opens depends only on callFrom, and any
        // value other than ticket or pass does nothing.
        ActivityResult paymentResult = (ActivityResult) result;

        if (activity.callFrom.equalsIgnoreCase("ticket"))
        {
            activity.openConfirmation("",
                    activity.transactionTime,
                    activity.transactionMode,
                    "UPI");
        }
        else if (activity.callFrom.equalsIgnoreCase("pass"))
        {
            activity.openGeneratePass(activity.transactionId, "UPI");
        }
    }

    @Override
    public final void onChanged(Object respObj)
    {
        ValidateResponse response = (ValidateResponse) respObj;

        if (response != null)
        {
            if (response.getMessage().equalsIgnoreCase("success"))
            {
                ValidateResponse.ValidateData validate = response.getData();

                // Only a success whose next step is initiate_transaction loads a checkout page,
                // and checkout_url is stored on the activity first; other next steps do nothing,
                // and a null response is ignored.
                if (validate.getNext().equalsIgnoreCase("initiate_transaction"))
                {
                    activity.checkoutUrl = validate.getCheckout_url();
                    activity.loadCheckoutPage();
                }
            }
            else
            {
                Toast.makeText(activity,
                        response.getDescription(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
