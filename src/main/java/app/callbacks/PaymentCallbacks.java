/*
 * Receives payment gateway transaction callbacks for the PWA payment activity. Every failure or
 * cancel callback shows the same short payment_failed toast and goes no further. A transaction
 * response moves on to the ticket confirmation or the pass generation screen, tagged with mode
 * WEB.
 */
package app.callbacks;

import android.os.Bundle;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.PaymentPWAActivity;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

public final class PaymentCallbacks implements PaytmPaymentTransactionCallback
{
    public final PaymentPWAActivity activity;

    public PaymentCallbacks(PaymentPWAActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void networkNotAvailable()
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void clientAuthenticationFailed(String inErrorMessage)
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void someUIErrorOccurred(String inErrorMessage)
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onTransactionResponse(Bundle bundle)
    {
        // mode is set on the activity before the calls below and passed along with them, so the
        // activity and the next screen both record a web payment.
        activity.mode = "WEB";

        String transactionId = "";

        // If bundle is null, the exception is caught and transactionId stays the empty string
        // rather than -1; only a bundle that lacks TXNID yields null and so becomes -1.
        try
        {
            transactionId = bundle.getString("TXNID");
        }
        catch (Exception e)
        {
            // A missing transaction id is handled below.
        }

        if (transactionId == null)
        {
            transactionId = "-1";
        }

        // callFrom ticket opens the confirmation with empty time and method fields; any other
        // callFrom, including pass, goes to pass generation.
        if (activity.callFrom.equalsIgnoreCase("ticket"))
        {
            activity.openConfirmation(transactionId,
                    "",
                    "",
                    activity.mode);
        }
        else
        {
            activity.openGeneratePass(transactionId, activity.mode);
        }
    }

    @Override
    public final void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl)
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onTransactionCancel(String inErrorMessage, Bundle inResponse)
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onErrorProceed(String inErrorMessage)
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBackPressedCancelTransaction()
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }
}
