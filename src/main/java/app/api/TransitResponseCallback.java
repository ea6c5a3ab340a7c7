/*
 * Turns the outcome of a Retrofit call into one value on a shared MutableLiveData, picking the
 * response model by an integer kind fixed at construction. onResponse branches first on kind and
 * then on the HTTP status. A 2xx body is cast to that kind's model and published. A 400–499 error
 * body is parsed as JSON and copied into a fresh instance of the same model, usually its "message"
 * and sometimes a second field. Any other status, or a parse failure, publishes null. onFailure
 * publishes null for every kind, and kinds 0–21 have their own branches while any other value uses
 * the FareDiscovery branch.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.norlatix.transit.models.pass.AllPasses;
import in.norlatix.transit.models.pass.DailyPass;
import in.norlatix.transit.models.pass.LastPass;
import in.norlatix.transit.models.pass.Pass;
import in.norlatix.transit.models.pass.ValidatePass;
import in.norlatix.transit.models.payment.CustomPaymentItem;
import in.norlatix.transit.models.payment.PaymentTransaction;
import in.norlatix.transit.models.ticket.AllBookings;
import in.norlatix.transit.models.ticket.CreateBookingResponse;
import in.norlatix.transit.models.ticket.FareDiscovery;
import in.norlatix.transit.models.ticket.FareOptions;
import in.norlatix.transit.models.ticket.InitUser;
import in.norlatix.transit.models.ticket.Issue;
import in.norlatix.transit.models.ticket.LastTicket;
import in.norlatix.transit.models.ticket.NewFareOptions;
import in.norlatix.transit.models.ticket.NewValidate;
import in.norlatix.transit.models.ticket.NewValidateList;
import in.norlatix.transit.models.ticket.Ticket;
import in.norlatix.transit.models.ticket.TxnToken;
import in.norlatix.transit.onepay.models.ViewBooking;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Publishes the response body, an error model built from a 4xx body, or null into the result holder.
public final class TransitResponseCallback implements Callback {
    /**
     * Observers read their result from this holder, and every path through onResponse and
     * onFailure sets it exactly once. setValue must run on the main thread, so this callback
     * relies on being delivered there. The holder is raw, so observers must cast its value to the
     * model that matches kind.
     */
    public final MutableLiveData result;
    // Selects which endpoint's response model this callback handles.
    public final int kind;

    /**
     * Nothing checks kind against the Call's response type. Kinds 0 to 21 select their own branch,
     * and any other value, such as 22 or -1, takes the FareDiscovery branch. A kind whose model
     * differs from the real body type makes the success cast throw ClassCastException, except in
     * kind 5, which catches it.
     */
    public TransitResponseCallback(MutableLiveData result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Most branches share one shape: success publishes the typed body, 400–499 builds an error
        // model, and other statuses publish null. Under that shape a 302 and a 503 both end as
        // null.
        switch (this.kind) {
            case 0:
                // isSuccessful is true only for codes 200 to 299. A 204 also lands here and
                // publishes whatever body Retrofit produced, which can be null.
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((Ticket) response.body()));
                    return;
                }

                // Both bounds matter, because 399 and 500 skip parsing. For a 422 whose body is
                // {"message":"m","description":"d"}, the published Ticket carries message m and
                // description d.
                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    Ticket ticket;
                    try {
                        // A missing error body or a payload that is not a JSON object throws here
                        // and goes to the catch below.
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        ticket = new Ticket();

                        // getString throws when a key is absent. An error body lacking either
                        // message or description therefore yields null rather than a half-filled
                        // Ticket.
                        ticket.setMessage(errorBodyObject.getString("message"));

                        ticket.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object) ticket);

                        return;
                    } catch (Exception e) {
                        // The exception text only reaches standard output. The holder still
                        // receives null, so observers are notified of the failure.
                        System.out.println(e.toString());
                        this.result.setValue(null);
                        return;
                    }
                }

                this.result.setValue(null);
                return;
            // Kind 1 publishes the same Ticket model as kind 0 on success.
            case 1:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((Ticket) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    Ticket errorTicket;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorTicket = new Ticket();

                        errorTicket.setMessage(errorBodyObject.getString("message"));

                        // Unlike kind 0, the second field is read from the "error" key. A body
                        // that carries only "description" fails getString here and ends as null.
                        errorTicket.setDescription(errorBodyObject.getString("error"));

                        this.result.setValue((Object) errorTicket);

                        return;
                    } catch (Exception e) {
                        // No value is set in this catch. Control leaves the if block and the
                        // trailing setValue publishes null.
                        System.out.println(e.toString());
                    }
                }

                this.result.setValue(null);
                return;
            // Kind 2 handles InitUser and is the only branch that reports unexpected statuses to
            // Crashlytics.
            case 2:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((InitUser) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    InitUser user;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        user = new InitUser();

                        user.setMessage(errorBodyObject.getString("message"));

                        user.setDescription(errorBodyObject.getString("description"));

                        // There is no return after this setValue. The if/else ends and the shared
                        // return below exits, so nothing else is published.
                        this.result.setValue((Object) user);

                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    // A status outside 400–499 is recorded with its code before null is published.
                    // A 503 is recorded as "init - 503" and a 302 as "init - 302".
                    FirebaseCrashlytics.getInstance().recordException(new Exception(new RuntimeException("init - " + response.code())));

                    this.result.setValue(null);
                }

                return;
            // Kind 3 uses LastTicket, and its error model reads only the message.
            case 3:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((LastTicket) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    LastTicket errorLastTicket;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorLastTicket = new LastTicket();

                        // Only "message" is required, so an error body without "description" still
                        // yields a LastTicket.
                        errorLastTicket.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorLastTicket);

                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // Kind 4 uses AllBookings and needs both message and description in a 4xx body.
            case 4:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((AllBookings) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    AllBookings allBookings;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        allBookings = new AllBookings();

                        allBookings.setMessage(errorBodyObject.getString("message"));

                        allBookings.setDescription(errorBodyObject.getString("description"));

                        // The early return matters, because without it the trailing setValue would
                        // replace this error model with null.
                        this.result.setValue((Object) allBookings);

                        return;
                    } catch (Exception e) {
                        // Unreadable error body: falls through to a null result.
                    }
                }

                this.result.setValue(null);
                return;

            // Kind 5 uses ViewBooking and is the only branch that guards its success cast.
            case 5:
                if (response.isSuccessful()) {
                    // The cast sits inside the try, so a body of another type is swallowed and
                    // ends as null. In other kinds it would escape onResponse.
                    try {
                        this.result.setValue((Object) ((ViewBooking) response.body()));
                        return;
                    } catch (Exception ex) {
                        // Falls through to a null result.
                    }
                } else if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorObj;
                    ViewBooking vb;
                    try {
                        errorObj = new JSONObject(response.errorBody().string());
                        vb = new ViewBooking();
                        vb.setMessage(errorObj.getString("message"));
                        vb.setDescription(errorObj.getString("description"));
                        this.result.setValue((Object) vb);
                        return;
                    } catch (Exception ex) {
                        // Falls through to a null result.
                    }
                }

                this.result.setValue(null);
                return;
            // Kind 6 uses Issue, whose error model copies only the message.
            case 6:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((Issue) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    Issue issue;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        issue = new Issue();

                        // A body with "message" but no "description" is enough here. If "message"
                        // is missing, the catch publishes null.
                        issue.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) issue);

                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // Kind 7 uses Pass and signals a 4xx through a flag rather than a message.
            case 7:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((Pass) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    try {
                        // Only checks that the error body is valid JSON.
                        new JSONObject(response.errorBody().string());

                        // The error Pass copies no field from the body, and observers see only
                        // is_valid_bus set to false.
                        Pass errorPass = new Pass();

                        errorPass.setIs_valid_bus(false);

                        this.result.setValue(errorPass);
                    } catch (Exception e) {
                        this.result.setValue(null);
                        System.out.println(e.toString());
                    }
                    // This return is reached after either the try or the catch, so a 4xx never
                    // falls through to the null below.
                    return;
                }

                this.result.setValue(null);
                return;

            // Kind 8 uses ValidatePass, whose 4xx model carries only the message.
            case 8:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((ValidatePass) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    ValidatePass errorValidatePass;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorValidatePass = new ValidatePass();

                        errorValidatePass.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorValidatePass);

                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // Kinds 9 and 10 share the DailyPass model and identical handling, so observers cannot
            // tell them apart by value type.
            case 9:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((DailyPass) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    DailyPass errorDailyPass;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorDailyPass = new DailyPass();

                        errorDailyPass.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorDailyPass);

                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // This branch is identical to kind 9.
            case 10:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((DailyPass) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    DailyPass errorDailyPass;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorDailyPass = new DailyPass();

                        errorDailyPass.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorDailyPass);

                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // Kind 11 uses AllPasses, whose 4xx model carries only the message.
            case 11:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((AllPasses) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    AllPasses errorAllPasses;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorAllPasses = new AllPasses();

                        errorAllPasses.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorAllPasses);

                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // Kind 12 uses LastPass, whose 4xx model carries only the message.
            case 12:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((LastPass) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    LastPass errorLastPass;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorLastPass = new LastPass();

                        errorLastPass.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorLastPass);
                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // Kind 13 uses NewValidate and requires both message and description in a 4xx body.
            case 13:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((NewValidate) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    NewValidate errorNewValidate;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorNewValidate = new NewValidate();

                        errorNewValidate.setMessage(errorBodyObject.getString("message"));

                        errorNewValidate.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object) errorNewValidate);

                        // The early return matters, because without it the trailing setValue would
                        // replace this error model with null.
                        return;
                    } catch (Exception e) {
                        // Unreadable error body: falls through to a null result.
                    }
                }

                this.result.setValue(null);
                return;
            // Kind 14 uses CustomPaymentItem and requires both message and description.
            case 14:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((CustomPaymentItem) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    CustomPaymentItem errorCustomPaymentItem;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorCustomPaymentItem = new CustomPaymentItem();

                        errorCustomPaymentItem.setMessage(errorBodyObject.getString("message"));

                        errorCustomPaymentItem.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object) errorCustomPaymentItem);

                        return;
                    } catch (Exception e) {
                        // The exception is printed, and control then drops to the trailing
                        // setValue(null).
                        System.out.println(e.toString());
                    }
                }

                this.result.setValue(null);
                return;
            // Kind 15 uses TxnToken, and a 4xx body becomes a TxnToken carrying only the message.
            case 15:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((TxnToken) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    TxnToken errorTxnToken;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorTxnToken = new TxnToken();

                        errorTxnToken.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorTxnToken);

                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // Kind 16 uses PaymentTransaction with message and description. Each path sets the
            // holder once and reaches the return below.
            case 16:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((PaymentTransaction) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    PaymentTransaction paymentTransaction;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        paymentTransaction = new PaymentTransaction();

                        paymentTransaction.setMessage(errorBodyObject.getString("message"));

                        paymentTransaction.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object) paymentTransaction);
                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    this.result.setValue(null);
                }

                return;
            // Kind 17 uses NewValidateList and requires both message and description.
            case 17:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((NewValidateList) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    NewValidateList newValidateList;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        newValidateList = new NewValidateList();

                        newValidateList.setMessage(errorBodyObject.getString("message"));

                        newValidateList.setDescription(errorBodyObject.getString("description"));

                        this.result.setValue((Object) newValidateList);

                        return;
                    } catch (Exception e) {
                        // Unreadable error body: falls through to a null result.
                    }
                }

                this.result.setValue(null);
                return;
            // Kind 18 also publishes TxnToken but skips error parsing entirely. Any non-2xx
            // status, 4xx included, publishes null, whereas kind 15 turns a 4xx into a TxnToken.
            case 18:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((TxnToken) response.body()));
                    return;
                }

                this.result.setValue(null);
                return;
            // Kind 19 uses FareOptions, with a message-only error model.
            case 19:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((FareOptions) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    try {
                        JSONObject errorBodyObject = new JSONObject(response.errorBody().string());

                        FareOptions errorFareOptions = new FareOptions();

                        errorFareOptions.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue(errorFareOptions);
                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                    // Returning after the try/catch keeps a 4xx from also reaching the trailing
                    // null.
                    return;
                }
                this.result.setValue(null);
                return;
            // Kind 20 uses NewFareOptions, with a message-only error model.
            case 20:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((NewFareOptions) response.body()));
                    return;
                }

                // Responses outside the 4xx range publish null.
                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    NewFareOptions errorNewFareOptions;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorNewFareOptions = new NewFareOptions();

                        errorNewFareOptions.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorNewFareOptions);

                        return;
                    } catch (Exception e) {
                        // Unreadable error body: falls through to a null result.
                    }
                }

                this.result.setValue(null);
                return;
            // Kind 21 uses CreateBookingResponse, with a message-only error model.
            case 21:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((CreateBookingResponse) response.body()));
                    return;
                }

                // Responses outside the 4xx range publish null.
                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    CreateBookingResponse errorResponse;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorResponse = new CreateBookingResponse();

                        errorResponse.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorResponse);

                        return;
                    } catch (Exception e) {
                        // Unreadable error body: falls through to a null result.
                    }
                }

                this.result.setValue(null);
                return;
            // This branch has no closing return and ends at the end of the switch. Each of its
            // paths still sets the holder once.
            default:
                if (response.isSuccessful()) {
                    this.result.setValue((Object) ((FareDiscovery) response.body()));
                    return;
                }

                if (response.code() < 500 && response.code() >= 400) {
                    JSONObject errorBodyObject;
                    FareDiscovery errorFareDiscovery;
                    try {
                        errorBodyObject = new JSONObject(response.errorBody().string());

                        errorFareDiscovery = new FareDiscovery();

                        errorFareDiscovery.setMessage(errorBodyObject.getString("message"));

                        this.result.setValue((Object) errorFareDiscovery);
                    } catch (Exception e) {
                        this.result.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    // Statuses outside 200–299 and 400–499 publish null, for example a 500 or a
                    // 301.
                    this.result.setValue(null);
                }
        }
    }

    /**
     * Retrofit calls this when no HTTP response is produced, such as a connection or timeout
     * error, or a body that could not be converted. Null is published for every kind, so observers
     * cannot tell these failures from a 5xx or an unreadable error body.
     */
    @Override
    public void onFailure(Call call, Throwable e) {
        switch(this.kind) {
            // Kinds 0, 1, 4, 5, 13, 17, 20 and 21 publish null without logging anything.
            case 0:
                this.result.setValue(null);
                return;
            case 1:
                this.result.setValue(null);
                return;
            case 2:
                // Only kind 2 reports transport failures to Crashlytics, as a fixed "init -
                // Failed" exception with the throwable's text logged as a separate message.
                FirebaseCrashlytics.getInstance().recordException(new Exception(new RuntimeException("init - Failed")));
                FirebaseCrashlytics.getInstance().log(e.toString());
                this.result.setValue(null);
                return;
            case 3:
                // printStackTrace(System.out) writes to standard output, not standard error. The
                // remaining logging kinds do the same.
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 4:
                this.result.setValue(null);
                return;
            case 5:
                this.result.setValue(null);
                return;
            case 6:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 7:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 8:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 9:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 10:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 11:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 12:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 13:
                this.result.setValue(null);
                return;
            case 14:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 15:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 16:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 17:
                this.result.setValue(null);
                return;
            case 18:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 19:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
            case 20:
                this.result.setValue(null);
                return;
            case 21:
                this.result.setValue(null);
                return;
            // Any kind outside 0–21 prints the throwable and publishes null, matching the
            // FareDiscovery branch in onResponse.
            default:
                e.printStackTrace(System.out);
                this.result.setValue(null);
                return;
        }
    }
}
