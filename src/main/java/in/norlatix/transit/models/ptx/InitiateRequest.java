/*
 * Builds the JSON body for an initiate call with Gson. It holds start and end locations (a name,
 * latitude and longitude each), a TransitOption with a mode and a nested Provider name, the
 * journey_uuid and a leg index. It can be filled all at once by the nine-argument constructor, or
 * field by field after the empty constructor. Boxed Double and Integer fields start as null, and
 * Gson by default leaves null fields out of the JSON, so fields never set are omitted rather than
 * sent as 0. AllJourneyResponse.Tickets also uses TransitOption to read the transit_option key.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitiateRequest implements Serializable {
    @SerializedName("start_location_name")
    @Expose
    private String start_location_name;

    /**
     * Boxed Double, so an unset coordinate stays null instead of 0.0, which is itself a valid
     * latitude.
     */
    @SerializedName("start_location_lat")
    @Expose
    private Double start_location_lat;

    @SerializedName("start_location_lng")
    @Expose
    private Double start_location_lng;

    @SerializedName("end_location_name")
    @Expose
    private String end_location_name;

    @SerializedName("end_location_lat")
    @Expose
    private Double end_location_lat;

    @SerializedName("end_location_lng")
    @Expose
    private Double end_location_lng;

    @SerializedName("transit_option")
    @Expose
    private TransitOption transitOption;

    @SerializedName("journey_uuid")
    @Expose
    private String journey_uuid;

    /**
     * The Java name ticket_idx differs from the JSON key journey_leg_index, and only the
     * annotation decides the key. For example, setTicket_idx(2) produces "journey_leg_index":2.
     */
    @SerializedName("journey_leg_index")
    @Expose
    private Integer ticket_idx;

    public InitiateRequest() {
    }

    /**
     * This int overload and the Integer one below both write the same field. A call with an int
     * argument picks this one, which boxes the value, while the Integer overload also accepts null
     * to clear the index.
     */
    public void setTicket_idx(int ticket_idx) {
        this.ticket_idx = ticket_idx;
    }

    public InitiateRequest(String start_location_name, Double start_location_lat, Double start_location_lng, String end_location_name, Double end_location_lat, Double end_location_lng, TransitOption transitOption, String journey_uuid, Integer ticket_idx) {
        this.start_location_name = start_location_name;
        this.start_location_lat = start_location_lat;
        this.start_location_lng = start_location_lng;
        this.end_location_name = end_location_name;
        this.end_location_lat = end_location_lat;
        this.end_location_lng = end_location_lng;
        this.transitOption = transitOption;
        this.journey_uuid = journey_uuid;
        this.ticket_idx = ticket_idx;
    }

    public void setTicket_idx(Integer ticket_idx) {
        this.ticket_idx = ticket_idx;
    }

    public Double getEnd_location_lat() {
        return end_location_lat;
    }

    public Double getEnd_location_lng() {
        return end_location_lng;
    }

    public String getJourney_uuid() {
        return journey_uuid;
    }

    public Double getStart_location_lat() {
        return start_location_lat;
    }

    public Double getStart_location_lng() {
        return start_location_lng;
    }

    public Integer getTicket_idx() {
        return ticket_idx;
    }

    public TransitOption getTransitOption() {
        return transitOption;
    }

    public void setEnd_location_lat(Double end_location_lat) {
        this.end_location_lat = end_location_lat;
    }

    public void setEnd_location_lng(Double end_location_lng) {
        this.end_location_lng = end_location_lng;
    }

    public void setEnd_location_name(String end_location_name) {
        this.end_location_name = end_location_name;
    }

    public void setJourney_uuid(String journey_uuid) {
        this.journey_uuid = journey_uuid;
    }

    public void setStart_location_lat(Double start_location_lat) {
        this.start_location_lat = start_location_lat;
    }

    public void setStart_location_lng(Double start_location_lng) {
        this.start_location_lng = start_location_lng;
    }

    public void setStart_location_name(String start_location_name) {
        this.start_location_name = start_location_name;
    }

    public void setTransitOption(TransitOption transitOption) {
        this.transitOption = transitOption;
    }

    @Override
    public String toString() {
        // The start and end location names are not printed, and ticket_idx is wrapped in quotes. A
        // value of 2 prints as ticket_idx='2', and an unset one as ticket_idx='null'.
        return "InitiateRequest{" +
                "start_location_lat=" + start_location_lat +
                ", start_location_lng=" + start_location_lng +
                ", end_location_lat=" + end_location_lat +
                ", end_location_lng=" + end_location_lng +
                ", transitOption=" + transitOption +
                ", journey_uuid='" + journey_uuid + '\'' +
                ", ticket_idx='" + ticket_idx + '\'' +
                '}';
    }

    /**
     * A mutable pair of a mode string and a Provider. Its no-argument constructor and setters let
     * it be filled step by step before Gson writes it.
     */
    public static class TransitOption implements Serializable {
        @SerializedName("transit_mode")
        @Expose
        private String transit_mode;

        @SerializedName("provider")
        @Expose
        private Provider provider;

        public TransitOption() {
        }

        public TransitOption(String transit_mode, Provider provider) {
            this.transit_mode = transit_mode;
            this.provider = provider;
        }

        public Provider getProvider() {
            return provider;
        }

        public String getTransit_mode() {
            return transit_mode;
        }

        public void setProvider(Provider provider) {
            this.provider = provider;
        }

        public void setTransit_mode(String transit_mode) {
            this.transit_mode = transit_mode;
        }

        @Override
        public String toString() {
            return "TransitOption{" +
                    "transit_mode='" + transit_mode + '\'' +
                    ", provider=" + provider +
                    '}';
        }

        /**
         * Holds only a name. With no no-argument constructor, Gson creates it without a
         * constructor call when reading, while callers use Provider(name) and can change it later
         * with setName.
         */
        public static class Provider implements Serializable {
            @SerializedName("name")
            @Expose
            private String name;

            @Override
            public String toString() {
                return "Provider{" +
                        "name='" + name + '\'' +
                        '}';
            }

            public Provider(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
