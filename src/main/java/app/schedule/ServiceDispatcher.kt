/*
 * Bundles many unrelated callbacks in one class, and handlerType decides both what each callback
 * does and what the single service field holds. The number-only constructor builds a Retrofit
 * interface from a chosen client. The Context constructor fetches a telephony or telecom system
 * service, or keeps a weak reference to the Context. The two-argument constructor stores any
 * object as given. Each callback casts service to the type it expects, so an instance works only
 * for callbacks that match how it was built; a mismatch ends in a ClassCastException. The
 * companion holds static slots for instances and the reflection helpers that endCall uses.
 */
package app.schedule

import android.content.Context
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import api.ApiService
import api.RetrofitClient
import app.api.AuthApi
import app.api.PlacesApi
import app.api.DirectionApi
import app.api.FeedbackApi
import app.api.GameApi
import app.api.NotificationApi
import app.api.PassTicketApi
import app.api.PisApi
import app.api.TransitApi as RoutesApi
import app.api.ScheduleApi
import app.api.WalletApi
import app.backend.BackendService
import app.network.api.OsrmService
import app.network.api.TransitApi
import app.onepay.ValidateApi
import app.tmj.TmjApi
import app.transit.ui.ProfileFragment
import app.transit.ui.RouteFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import functional.ObjectBiFunction
import functional.ObjectFunction
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter
import com.google.android.gms.maps.model.Marker
import `in`.norlatix.transit.activities.GenerateTicketActivity
import `in`.norlatix.transit.activities.NoInternetActivity
import `in`.norlatix.transit.activities.OTPActivity
import `in`.norlatix.transit.activities.RoutesDetailActivity2
import `in`.norlatix.transit.models.AllStops
import `in`.norlatix.transit.models.ConnectionModel
import `in`.norlatix.transit.models.RouteResponse
import `in`.norlatix.transit.models.ticket.LastTicket
import `in`.norlatix.transit.networking.ApiClient
import app.util.LiveDataUtils
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Implements LiveData's Observer, Truecaller's ITrueCallback, a Play services task failure
 * listener, the Maps info window adapter and ObjectFunction, so one instance can be registered in
 * any of these roles.
 */
class ServiceDispatcher : Observer<Any?>, ITrueCallback, OnFailureListener,
    InfoWindowAdapter, ObjectFunction {
    /**
     * Chooses the branch in every callback and, in the first and third constructors, which object
     * service holds; as a val it is fixed after construction.
     */
    @JvmField
    val handlerType: Int

    /**
     * The object the callbacks act on: a Retrofit interface, a system service, a WeakReference, an
     * ObjectBiFunction, or a screen such as OTPActivity or RouteFragment.
     */
    @JvmField
    val service: Any?

    constructor(handlerType: Int) {
        this.handlerType = handlerType
        // Types 10 to 27, except 13, each map to one interface on one client. Type 13 and any
        // other unmatched number fall to the else branch and get ApiService from RetrofitClient.
        // For example, 15 builds DirectionApi on the same directions client that 12 uses for
        // PlacesApi.
        this.service = when (handlerType) {
            10 -> ApiClient.tmjRetrofit.create<TmjApi?>(TmjApi::class.java)
            11 -> RetrofitClient.retrofit.create<BackendService?>(BackendService::class.java)
            // The place search of the journey planner: its own client is not in the tree, so it
            // goes to the planner's directions host.
            12 -> ApiClient.directionsRetrofit.create<PlacesApi?>(PlacesApi::class.java)
            14 -> ApiClient.messagesRetrofit.create<AuthApi?>(AuthApi::class.java)
            15 -> ApiClient.directionsRetrofit.create<DirectionApi?>(DirectionApi::class.java)
            16 -> ApiClient.userRatingRetrofit.create<FeedbackApi?>(FeedbackApi::class.java)
            17 -> ApiClient.gamifyRetrofit.create<GameApi?>(GameApi::class.java)
            18 -> ApiClient.pisAltRetrofit.create<NotificationApi?>(NotificationApi::class.java)
            19 -> ApiClient.pisRetrofit.create<PisApi?>(PisApi::class.java)
            20 -> ApiClient.pisLegacyRetrofit.create<ScheduleApi?>(ScheduleApi::class.java)
            21 -> ApiClient.routesRetrofit.create<RoutesApi?>(RoutesApi::class.java)
            22 -> ApiClient.ticketsRetrofit.create<PassTicketApi?>(PassTicketApi::class.java)
            23 -> ApiClient.walletRetrofit.create<WalletApi?>(WalletApi::class.java)
            // Types 24 to 27 use ApiClient objects from other packages, named in full because the
            // imported ApiClient is a different object.
            24 -> `in`.norlatix.transit.onepay.networking.ApiClient.otpRetrofit.create<ValidateApi?>(ValidateApi::class.java)
            25 -> `in`.norlatix.transit.ptx.networking.ApiClient.osrmDriveRetrofit.create<OsrmService?>(OsrmService::class.java)
            // Types 25 and 26 build the same OsrmService interface on two different Retrofit
            // instances.
            26 -> `in`.norlatix.transit.ptx.networking.ApiClient.osrmRetrofit.create<OsrmService?>(OsrmService::class.java)
            27 -> `in`.norlatix.transit.ptx.networking.ApiClient.ptxRetrofit.create<TransitApi?>(TransitApi::class.java)
            else -> RetrofitClient.retrofit.create<ApiService?>(ApiService::class.java)
        }
    }

    /**
     * Keeps the given object unchanged, for callbacks that need a screen or an ObjectBiFunction
     * rather than something built from handlerType.
     */
    constructor(service: Any?, handlerType: Int) {
        this.handlerType = handlerType
        this.service = service
    }

    constructor(context: Context, handlerType: Int) {
        this.handlerType = handlerType
        // Type 2 gets TelecomManager, and type 3 holds only a WeakReference, so the Context can
        // still be garbage-collected. Every other type, including 1, gets TelephonyManager, which
        // is what the type 1 branch of endCall casts to.
        this.service = when (handlerType) {
            2 -> context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            3 -> WeakReference(context)
            else -> context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }
    }

    /**
     * Both branches do the same thing: value must be an Array, or the cast throws, and
     * invokeWithArgs then picks the behaviour by handlerType.
     */
    override fun apply(value: Any?): Any? {
        return when (handlerType) {
            28 -> invokeWithArgs(value as Array<Any?>)
            else -> invokeWithArgs(value as Array<Any?>)
        }
    }

    /**
     * Truecaller failure: marks Truecaller unusable on the OTPActivity held in service, tells the
     * user, clears the SDK state and moves on through openMainActivity.
     */
    override fun onFailureProfileShared(error: TrueError) {
        val activity: OTPActivity = service as OTPActivity
        activity.isTruecallerUsable = false
        Toast.makeText(activity, "Truecaller verification failed. Please try again with other mode.", Toast.LENGTH_SHORT).show()
        TruecallerSDK.clear()
        activity.openMainActivity()
    }

    /**
     * Task failure listener for a ProfileFragment held in service; when the task fails, it hides
     * the leaderboard row.
     */
    override fun onFailure(e: Exception) {
        val fragment: ProfileFragment = service as ProfileFragment
        fragment.leaderboardRow.visibility = View.GONE
    }

    /**
     * Truecaller asks for more verification. This flow does not continue with it: it stores
     * skipped = true through the activity's preferences editor, applies the change and then opens
     * the main activity.
     */
    override fun onVerificationRequired(error: TrueError?) {
        val activity: OTPActivity = service as OTPActivity
        activity.isTruecallerUsable = false
        TruecallerSDK.clear()
        activity.sharedPrefsEditor.putBoolean("skipped", true)
        activity.sharedPrefsEditor.apply()
        TruecallerSDK.clear()
        activity.openMainActivity()
    }

    /**
     * Returning null makes Maps draw its default window frame and ask getInfoContents for what
     * goes inside it.
     */
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    // Ends the ongoing call through the hidden telephony interfaces, or through TelecomManager.
    fun endCall(): Boolean {
        // Starts false, and the type 1 failure paths return it unchanged.
        var ended = false
        return when (handlerType) {
            1 -> {
                try {
                    // When getITelephony returns null no call is attempted and type 1 reports
                    // false.
                    val telephony = invokeNoArgMethod(service as TelephonyManager, "getITelephony")
                    if (telephony != null) {
                        // The result of this endCall is not read.
                        invokeNoArgMethod(telephony, "endCall")
                    } else {
                        return ended
                    }
                } catch (e: Exception) {
                    // When the single-SIM lookup or its endCall throws, the dual-SIM interface is
                    // tried: endCall(0) first, then endCall(1) only when the first returns exactly
                    // false. A null result from endCall(0) does not lead to the second try.
                    try {
                        val telephony = invokeNoArgMethod(service as TelephonyManager, "getITelephonyMSim")
                            ?: return ended
                        if (invokeEndCall(telephony, 0) == false) {
                            invokeEndCall(telephony, 1)
                        }
                    } catch (e1: Exception) {
                        return ended
                    }
                }
                // This branch reports true whenever neither path threw. False comes only from a
                // null getITelephony result or a null or failing getITelephonyMSim lookup.
                true
            }

            else -> {
                // The non-1 branch expects a TelecomManager. Any exception, such as a wrong
                // service type or a denied permission, is swallowed and leaves ended false.
                try {
                    ended = (service as TelecomManager).endCall()
                } catch (e: Exception) {
                }
                ended
            }
        }
    }

    /**
     * Truecaller success: removes every "+91" from the phone number and joins the first and last
     * names with a space, then calls openVerifyOtp with mode 1. For example, "+919876543210"
     * becomes "9876543210".
     */
    override fun onSuccessProfileShared(profile: TrueProfile) {
        val activity: OTPActivity = service as OTPActivity
        activity.isTruecallerUsable = true
        activity.openVerifyOtp(
            1,
            profile.phoneNumber.replace("+91", ""),
            "${profile.firstName} ${profile.lastName}"
        )
    }

    override fun onChanged(value: Any?) {
        when (handlerType) {
            4 -> {
                val lastTicket = value as LastTicket?
                val activity: GenerateTicketActivity = service as GenerateTicketActivity
                // Type 4: the "get last ticket" timer is cancelled first, whatever value arrived.
                // At the end, showTicket runs in every case, with ticket set either to the
                // received ticket or to null.
                activity.cancelTimer("get last ticket")
                if (lastTicket != null) {
                    if (activity.category.equals("G", ignoreCase = true)) {
                        String.format(
                            "in function %s for booking id %s and device id %s got %s",
                            "last ticket",
                            activity.bookingId,
                            activity.deviceId,
                            lastTicket.toString()
                        )
                    }
                    // The ticket is kept and saved only when message equals "Success" in any
                    // letter case and lastTicket is non-null. Any other message, a null inner
                    // ticket or a null LastTicket clears activity.ticket.
                    if (lastTicket.message.equals("Success", ignoreCase = true) && lastTicket.lastTicket != null) {
                        activity.ticket = lastTicket.lastTicket
                        GenerateTicketActivity.saveTicket(activity)
                    } else {
                        activity.ticket = null
                    }
                } else {
                    activity.ticket = null
                }
                activity.showTicket("getLastTicket")
            }

            5 -> {
                // Type 5: a connected network of type 0 or 1 continues with true, and a
                // disconnected one continues with false. A connected network of any other type
                // triggers nothing.
                val connection = value as ConnectionModel
                if (connection.isConnected) {
                    val type = connection.type
                    if (type == 0 || type == 1) {
                        NoInternetActivity.navigateToPermissionCheck(service as NoInternetActivity, true)
                    }
                } else {
                    NoInternetActivity.navigateToPermissionCheck(service as NoInternetActivity, false)
                }
            }

            else -> {
                // Every other type treats the value as a RouteResponse for RoutesDetailActivity2;
                // a null response changes nothing.
                val routeResponse = value as RouteResponse?
                if (routeResponse != null) {
                    val activity: RoutesDetailActivity2 = service as RoutesDetailActivity2
                    activity.trips = routeResponse.transit_routes
                    try {
                        // Only the first trip's stops are used, appended to whatever stops already
                        // holds. If trips is empty, this line throws inside the try, so the toast
                        // shows and no UI update runs.
                        activity.stops.addAll(activity.trips[0].stops)
                        for (i in activity.stops.indices) {
                            val stop = activity.stops[i]
                            activity.polylinePoints.add(
                                LatLng(
                                    stop.lat.toDouble(),
                                    stop.lon.toDouble()
                                )
                            )
                            // Each stop goes into both polylinePoints and routePoints as separate
                            // LatLng objects.
                            activity.routePoints.add(
                                LatLng(
                                    stop.lat.toDouble(),
                                    stop.lon.toDouble()
                                )
                            )
                            // Each stop also gets a map marker carrying its name and stop_Id.
                            activity.addStopMarker(
                                stop.lat,
                                stop.lon,
                                stop.name,
                                stop.stop_Id
                            )
                        }
                        // The stop list UI and the adapter are refreshed only after every stop has
                        // been added; any exception before this point skips both.
                        activity.updateStopsUi()
                        activity.stopsAdapter.notifyDataSetChanged()
                    } catch (ignored: Exception) {
                        Toast.makeText(
                            activity,
                            "App crash saved.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The marker's kind is looked up by its id. If service is not a RouteFragment, or the value is
     * missing or not a String, type ends up empty or null and the method returns null with no side
     * effects.
     */
    override fun getInfoContents(marker: Marker): View? {
        var type: String? = ""
        try {
            type = (service as RouteFragment).routeStopsMap[marker.id] as String?
        } catch (ignored: Exception) {
        }
        if ((type ?: "").equals("bus_stop", ignoreCase = true)) {
            val fragment: RouteFragment = service as RouteFragment
            val stops = fragment.stopSuggestions
            val stopId = fragment.markerDataIds[marker.id] as String?
            var index = 0
            // Linear search for the suggestion whose id equals the marker's stop id. For example,
            // with ids 5, 9 and 12 and stopId "9", it stops at index 1. If nothing matches, index
            // falls back to 0 and the first suggestion is shown. A null or non-numeric stopId
            // makes parseInt throw, and an empty list makes stops[0] throw.
            while (true) {
                if (index >= fragment.stopSuggestions.size) {
                    index = 0
                    break
                }
                if ((fragment.stopSuggestions[index] as AllStops).id == Integer.parseInt(stopId)) {
                    break
                }
                index++
            }
            val stop = stops[index] as AllStops
            // isStopClicked and the view states are set before showStopInfo is called.
            fragment.isStopClicked = true
            fragment.iv_dot_animation_stop.visibility = View.VISIBLE
            fragment.rv_hotspots.visibility = View.GONE
            fragment.stopId = stop.id
            fragment.stopName = stop.name
            fragment.stopTowards = "Towards: ${stop.next_stop}"
            fragment.showStopInfo()
        }
        // Always returns null, so Maps shows its default contents; the call matters for its side
        // effect of filling in and showing the fragment's stop info.
        return null
    }

    fun invokeWithArgs(args: Array<Any?>): Any? {
        val result: Any?
        result = when (handlerType) {
            28 -> {
                // Type 28 needs exactly two elements. The size is checked before service is cast,
                // so a wrong-length array fails with IllegalArgumentException even when service is
                // not an ObjectBiFunction.
                if (args.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got ${args.size}")
                }
                (service as ObjectBiFunction).combine(args[0], args[1])
            }

            else -> {
                // Every other type needs exactly three elements, and service goes to
                // LiveDataUtils.checkTarget before anything else.
                if (args.size != 3) {
                    throw IllegalArgumentException("Array of size 3 expected but got ${args.size}")
                }
                LiveDataUtils.checkTarget(service)
                val first = args[0]
                val second = args[1]
                val third = args[2]
                throw NullPointerException()
            }
        }
        return result
    }

    /**
     * Static slots that nothing in this class reads or writes. While a slot is set, it keeps its
     * instance alive, and with it whatever screen that instance holds in service, until it is set
     * back to null.
     */
    companion object {
        @JvmField
        var callHandler: ServiceDispatcher? = null
        @JvmField
        var telephonyHandler: ServiceDispatcher? = null
        @JvmField
        var paymentHandler: ServiceDispatcher? = null
        @JvmField
        var ticketHandler: ServiceDispatcher? = null
        @JvmField
        var cancelHandler: ServiceDispatcher? = null
        @JvmField
        var verifyHandler: ServiceDispatcher? = null
        @JvmField
        var tripHandler: ServiceDispatcher? = null
        @JvmField
        var backendHandler: ServiceDispatcher? = null
        @JvmField
        var connectionHandler: ServiceDispatcher? = null
        @JvmField
        var stopHandler: ServiceDispatcher? = null
        @JvmField
        var profileHandler: ServiceDispatcher? = null
        @JvmField
        var truecallerHandler: ServiceDispatcher? = null
        @JvmField
        var mapHandler: ServiceDispatcher? = null
        @JvmField
        var otpHandler: ServiceDispatcher? = null
        @JvmField
        var networkHandler: ServiceDispatcher? = null
        @JvmField
        var routeHandler: ServiceDispatcher? = null
        @JvmField
        var apiHandler: ServiceDispatcher? = null

        @JvmStatic
        @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
        fun invokeNoArgMethod(obj: Any, methodName: String): Any? {
            // getDeclaredMethod only sees methods declared on the object's own runtime class, so
            // an inherited method is not found and NoSuchMethodException is thrown.
            val method: Method = obj.javaClass.getDeclaredMethod(methodName, *arrayOfNulls<Class<*>?>(0))
            // Lets private or otherwise inaccessible methods be called; the checked exceptions are
            // declared for Java callers.
            method.isAccessible = true
            return method.invoke(obj, *arrayOfNulls(0))
        }

        @JvmStatic
        @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
        fun invokeEndCall(obj: Any, vararg args: Any): Any? {
            val cls = obj.javaClass
            val argTypes = ArrayList<Class<*>>(args.size)
            for (arg in args) {
                // Parameter types come from the runtime classes of the arguments, with boxed
                // types mapped to primitives. For example, invokeEndCall(t, 0) looks up
                // endCall(int).
                argTypes.add(arg::class.javaPrimitiveType ?: arg.javaClass)
            }
            val types = argTypes.toTypedArray()
            // The lookup needs an exact parameter match on the runtime class, so a method that
            // takes a boxed Integer, or one inherited from a superclass, raises
            // NoSuchMethodException.
            val method: Method = cls.getDeclaredMethod("endCall", *types)
            method.isAccessible = true
            // Each argument is handed over as its own parameter.
            return method.invoke(obj, *args)
        }
    }
}
