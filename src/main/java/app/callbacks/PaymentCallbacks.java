package app.callbacks;

import android.os.Bundle;
import android.widget.Toast;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.PaymentPWAActivity;
import app.schedule.ClickListener;

public final class PaymentCallbacks implements ClickListener
{
    public final PaymentPWAActivity activity;

    public PaymentCallbacks(PaymentPWAActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onNetworkFailure()
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onDeclined()
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAborted()
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Bundle bundle)
    {
        activity.paymentMode = "WEB";

        String transactionId = "";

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

        if (activity.callFrom.equalsIgnoreCase("ticket"))
        {
            activity.openConfirmation(transactionId,
                    "",
                    "",
                    activity.paymentMode);
        }
        else
        {
            activity.openGeneratePass(transactionId, activity.paymentMode);
        }
    }

    @Override
    public final void onTimeout()
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onUnknownError()
    {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.payment_failed),
                Toast.LENGTH_SHORT).show();
    }
}
