/*
 * Holds one route result from a trip-planning response: per-person fare and fare range, total trip
 * time, first leg, other routes, modes and a last-mile flag, each set and read through plain
 * accessors. It implements Serializable, so serializing an instance only succeeds if its non-null
 * FirstLeg, OtherRoutes and Mode values are serializable too.
 */
package transit.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ResultResponseItem implements Serializable {
    /**
     * The getter and setter use the raw ArrayList type, so the compiler does not check that the
     * elements are Mode.
     */
    private ArrayList<Mode> allModes;
    /**
     * Defaults to 0.0f until set, so an unset fare reads the same as a zero fare.
     */
    private float fare_per_person;
    private String fare_per_person_range;
    private FirstLeg firstLeg;
    /**
     * Defaults to 0 when never set.
     */
    private int id;
    private OtherRoutes otherRoutes;
    /**
     * There is no getter, so this value can only be read back through toString.
     */
    private String response_type;
    private String result_description;
    private String total_trip_time;
    /**
     * Boxed Boolean, so it stays null rather than false when never set.
     */
    private Boolean with_last_mile;

    public final ArrayList getAllModes() {
        return this.allModes;
    }

    public final float getFarePerPerson() {
        return this.fare_per_person;
    }

    public final String getFarePerPersonRange() {
        return this.fare_per_person_range;
    }

    public final FirstLeg getFirstLeg() {
        return this.firstLeg;
    }

    public final int getId() {
        return this.id;
    }

    public final OtherRoutes getOtherRoutes() {
        return this.otherRoutes;
    }

    public final String getResultDescription() {
        return this.result_description;
    }

    public final String getTotalTripTime() {
        return this.total_trip_time;
    }

    public final void setAllModes(ArrayList allModes) {
        this.allModes = allModes;
    }

    public final void setFarePerPerson(float farePerPerson) {
        this.fare_per_person = farePerPerson;
    }

    public final void setFarePerPersonRange(String farePerPersonRange) {
        this.fare_per_person_range = farePerPersonRange;
    }

    public final void setFirstLeg(FirstLeg firstLeg) {
        this.firstLeg = firstLeg;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setOtherRoutes(OtherRoutes otherRoutes) {
        this.otherRoutes = otherRoutes;
    }

    public final void setResponseType(String responseType) {
        this.response_type = responseType;
    }

    public final void setResultDescription(String resultDescription) {
        this.result_description = resultDescription;
    }

    // The route description is the result's description.
    public final void setRouteDescription(String routeDescription) {
        this.result_description = routeDescription;
    }

    public final void setTotalTripTime(String totalTripTime) {
        this.total_trip_time = totalTripTime;
    }

    public final void setWithLastMile(Boolean withLastMile) {
        this.with_last_mile = withLastMile;
    }

    /**
     * Builds one line that shows every field, with string fields in single quotes and nested
     * objects shown by their own toString; null values print as null, so an unset item starts
     * ResultResponseItem{id=0, result_description='null', fare_per_person=0.0.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ResultResponseItem{id=");
        sb.append(this.id);
        sb.append(", result_description='");
        sb.append(this.result_description);
        sb.append("', fare_per_person=");
        sb.append(this.fare_per_person);
        sb.append(", fare_per_person_range='");
        sb.append(this.fare_per_person_range);
        sb.append("', total_trip_time='");
        sb.append(this.total_trip_time);
        sb.append("', firstLeg=");
        sb.append(this.firstLeg);
        sb.append(", otherRoutes=");
        sb.append(this.otherRoutes);
        sb.append(", allModes=");
        sb.append(this.allModes);
        sb.append(", with_last_mile=");
        sb.append(this.with_last_mile);
        sb.append(", response_type='");
        return sb.append(this.response_type).append("'}").toString();
    }
}
