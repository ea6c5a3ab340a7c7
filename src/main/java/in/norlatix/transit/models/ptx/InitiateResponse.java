/*
 * Holds the parsed reply to an initiate call. A message and description envelope wraps a Data
 * record with the booking's identifiers, contact fields, status, timestamps, ticket type and a
 * Fare breakdown. Gson maps each field to the JSON key in its @SerializedName, so a Java name can
 * differ from its wire key, as userProfile does from created_for. Only the outer envelope has
 * setters; Data, TicketType and Fare offer getters only once built or parsed.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Top-level envelope; message and description are kept as plain strings and not interpreted here,
 * and data stays null when the JSON has no data key.
 */
public class InitiateResponse implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Gson uses this no-arg constructor when it parses, so every field starts as null and only
     * keys present in the JSON are filled.
     */
    public InitiateResponse() {
    }

    /**
     * Stores the three references as given, with no null checks and no copies.
     */
    public InitiateResponse(String message, String description, Data data) {
        this.message = message;
        this.description = description;
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Concatenation calls Data.toString for the nested record, so the whole tree, fare
        // included, prints on one line; a null data prints as the text null.
        return "InitiateResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Booking record. The timestamp strings createdAt, updatedAt and validTill are kept as
     * received and never parsed here, so their format is whatever the server sends.
     */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("transit_option")
        private InitiateRequest.TransitOption transitOption;

        @Expose
        @SerializedName("pnr")
        private String pnr;

        /**
         * The field keeps the wire's snake_case spelling, so its accessors are getPoc_name and
         * getPoc_phone rather than camel case.
         */
        @Expose
        @SerializedName("poc_name")
        private String poc_name;

        @Expose
        @SerializedName("poc_phone")
        private String poc_phone;

        @Expose
        @SerializedName("fare")
        private Fare fare;

        @Expose
        @SerializedName("created_at")
        private String createdAt;

        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("transit_pnr")
        private String transitPnr;

        @Expose
        @SerializedName("ticket_type")
        private TicketType ticketType;

        @Expose
        @SerializedName("seat_no")
        private String seatNo;

        @Expose
        @SerializedName("valid_till")
        private String validTill;

        /**
         * Primitive int, so a missing amount key leaves 0, which cannot be told apart from a real
         * zero; Fare has its own amount, and nothing in this class links or checks the two.
         */
        @Expose
        @SerializedName("amount")
        private int amount;

        /**
         * Java serialization of a Data writes these non-transient fields too, so ServiceDetails,
         * UserProfile and InitiateRequest.TransitOption must also be Serializable for it to
         * succeed.
         */
        @Expose
        @SerializedName("service_details")
        private ServiceDetails serviceDetails;

        @Expose
        @SerializedName("created_for")
        private UserProfile userProfile;

        public Data() {
        }

        /**
         * Sets all fifteen fields by position; nine of the parameters are Strings (pnr through
         * validTill), so two swapped arguments still compile without warning.
         */
        public Data(InitiateRequest.TransitOption transitOption, String pnr, String poc_name, String poc_phone, Fare fare, String createdAt, String updatedAt, String status, String transitPnr, TicketType ticketType, String seatNo, String validTill, int amount, ServiceDetails serviceDetails, UserProfile userProfile) {
            this.transitOption = transitOption;
            this.pnr = pnr;
            this.poc_name = poc_name;
            this.poc_phone = poc_phone;
            this.fare = fare;
            this.createdAt = createdAt;
            this.updatedAt = updatedAt;
            this.status = status;
            this.transitPnr = transitPnr;
            this.ticketType = ticketType;
            this.seatNo = seatNo;
            this.validTill = validTill;
            this.amount = amount;
            this.serviceDetails = serviceDetails;
            this.userProfile = userProfile;
        }

        public int getAmount() {
            return amount;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public Fare getFare() {
            return fare;
        }

        public String getPnr() {
            return pnr;
        }

        public String getPoc_name() {
            return poc_name;
        }

        public String getPoc_phone() {
            return poc_phone;
        }

        public String getSeatNo() {
            return seatNo;
        }

        public ServiceDetails getServiceDetails() {
            return serviceDetails;
        }

        public String getStatus() {
            return status;
        }

        public TicketType getTicketType() {
            return ticketType;
        }

        public InitiateRequest.TransitOption getTransitOption() {
            return transitOption;
        }

        public String getTransitPnr() {
            return transitPnr;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public UserProfile getUserProfile() {
            return userProfile;
        }

        public String getValidTill() {
            return validTill;
        }

        @Override
        public String toString() {
            // Every field is printed, and nested fare, ticketType, serviceDetails and userProfile
            // use their own toString; a null one prints as null.
            return "Data{" +
                    "transitOption=" + transitOption +
                    ", pnr='" + pnr + '\'' +
                    ", poc_name='" + poc_name + '\'' +
                    ", poc_phone='" + poc_phone + '\'' +
                    ", fare=" + fare +
                    ", createdAt='" + createdAt + '\'' +
                    ", updatedAt='" + updatedAt + '\'' +
                    ", status='" + status + '\'' +
                    ", transitPnr='" + transitPnr + '\'' +
                    ", ticketType=" + ticketType +
                    ", seatNo='" + seatNo + '\'' +
                    ", validTill='" + validTill + '\'' +
                    ", amount=" + amount +
                    ", serviceDetails=" + serviceDetails +
                    ", userProfile=" + userProfile +
                    '}';
        }
    }

    /**
     * Ticket category whose fields are all final with no setters. With no no-arg constructor, Gson
     * allocates it without running a constructor and writes the final fields by reflection, so
     * keys missing from the JSON leave 0, false or null.
     */
    public static class TicketType implements Serializable {
        @Expose
        @SerializedName("name")
        private final String name;
        /**
         * Whole-number percentage; a fractional value such as 12.5 in the JSON makes Gson's parse
         * into this int fail.
         */
        @Expose
        @SerializedName("discount_percentage")
        private final int discountPercentage;
        @Expose
        @SerializedName("is_description_required")
        private final boolean isDescriptionRequired;
        @Expose
        @SerializedName("is_active")
        private final boolean isActive;
        @Expose
        @SerializedName("description")
        private final String description;

        @Override
        public String toString() {
            return "TicketType{" +
                    "name='" + name + '\'' +
                    ", discountPercentage=" + discountPercentage +
                    ", isDescriptionRequired=" + isDescriptionRequired +
                    ", isActive=" + isActive +
                    ", description='" + description + '\'' +
                    '}';
        }

        public TicketType(String name, int discountPercentage, boolean isDescriptionRequired, boolean isActive, String description) {
            this.name = name;
            this.discountPercentage = discountPercentage;
            this.isDescriptionRequired = isDescriptionRequired;
            this.isActive = isActive;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getDiscountPercentage() {
            return discountPercentage;
        }

        public String getName() {
            return name;
        }

        public boolean isActive() {
            return isActive;
        }

        public boolean isDescriptionRequired() {
            return isDescriptionRequired;
        }
    }

    /**
     * Fare breakdown in which every component is an int except coupon_discount, a Double that
     * stays null when absent while missing int components default to 0. Nothing here adds up the
     * parts or checks them against amount.
     */
    public static class Fare implements Serializable {
        @Expose
        @SerializedName("basic")
        private int basic;
        @Expose
        @SerializedName("toll")
        private int toll;
        @Expose
        @SerializedName("convenience_charge")
        private int convenienceCharge;
        @Expose
        @SerializedName("convenience_charge_tax")
        private int convenienceChargeTax;
        @Expose
        @SerializedName("discount")
        private int discount;
        @Expose
        @SerializedName("add_on")
        private int addOn;
        @Expose
        @SerializedName("add_on_tax")
        private int addOnTax;
        @Expose
        @SerializedName("cancellation_chg")
        private int cancellationChg;
        @Expose
        @SerializedName("franchisee_service_charge")
        private int franchiseeServiceCharge;
        @Expose
        @SerializedName("amount")
        private int amount;
        @Expose
        @SerializedName("coupon_discount")
        private Double coupon_discount;
        @Expose
        @SerializedName("coupon")
        private String coupon;

        public Fare() {
        }

        @Override
        public String toString() {
            // Prints the ten int components only; coupon and coupon_discount do not appear in this
            // text, so logs built from it won't show them.
            return "Fare{" +
                    "basic=" + basic +
                    ", toll=" + toll +
                    ", convenienceCharge=" + convenienceCharge +
                    ", convenienceChargeTax=" + convenienceChargeTax +
                    ", discount=" + discount +
                    ", addOn=" + addOn +
                    ", addOnTax=" + addOnTax +
                    ", cancellationChg=" + cancellationChg +
                    ", franchiseeServiceCharge=" + franchiseeServiceCharge +
                    ", amount=" + amount +
                    '}';
        }

        /**
         * Ten int parameters in a row; their order must match the field order, since swapping toll
         * and basic, for example, compiles unnoticed.
         */
        public Fare(int basic, int toll, int convenienceCharge, int convenienceChargeTax, int discount, int addOn, int addOnTax, int cancellationChg, int franchiseeServiceCharge, int amount, Double coupon_discount, String coupon) {
            this.basic = basic;
            this.toll = toll;
            this.convenienceCharge = convenienceCharge;
            this.convenienceChargeTax = convenienceChargeTax;
            this.discount = discount;
            this.addOn = addOn;
            this.addOnTax = addOnTax;
            this.cancellationChg = cancellationChg;
            this.franchiseeServiceCharge = franchiseeServiceCharge;
            this.amount = amount;
            this.coupon_discount = coupon_discount;
            this.coupon = coupon;
        }

        public int getAddOn() {
            return addOn;
        }

        public int getAddOnTax() {
            return addOnTax;
        }

        public int getAmount() {
            return amount;
        }

        public int getBasic() {
            return basic;
        }

        public int getCancellationChg() {
            return cancellationChg;
        }

        public int getConvenienceCharge() {
            return convenienceCharge;
        }

        public int getConvenienceChargeTax() {
            return convenienceChargeTax;
        }

        public String getCoupon() {
            return coupon;
        }

        /**
         * Returns the boxed value; unboxing it to double while it is null throws
         * NullPointerException.
         */
        public Double getCoupon_discount() {
            return coupon_discount;
        }

        public int getDiscount() {
            return discount;
        }

        public int getFranchiseeServiceCharge() {
            return franchiseeServiceCharge;
        }

        public int getToll() {
            return toll;
        }
    }
}
