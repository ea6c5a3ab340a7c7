/*
 * Read model of a trip record returned as JSON. It holds an id, a creation time, start and end
 * times, two flags, a point total, the bus number and route, and a user string. The JSON keys are
 * snake_case while the fields are camelCase, so each SerializedName annotation is what ties a key
 * to its field.
 */
package in.norlatix.transit.models.gamify.response;

import com.google.gson.annotations.SerializedName;

public class RouteGameResponse {
    /**
     * Primitive boolean, so a reply without accounted_for reads as false, exactly like an explicit
     * false; qualified behaves the same way.
     */
    @SerializedName("accounted_for")
    private boolean accountedFor;
    @SerializedName("bus_number")
    private String busNumber;
    @SerializedName("bus_route")
    private String busRoute;
    /**
     * The creation time and both datetime fields are kept as raw strings, and nothing here parses
     * them.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("end_datetime")
    private String endDatetime;
    /**
     * The id is kept as a String, unlike the long id in Badge.
     */
    @SerializedName("id")
    private String id;
    /**
     * Reads as 0 when the points key is absent.
     */
    @SerializedName("points")
    private int points;
    @SerializedName("qualified")
    private boolean qualified;
    @SerializedName("start_datetime")
    private String startDatetime;
    @SerializedName("user")
    private String user;

    /**
     * Includes every field, listing id first and then the times, flags, points, bus fields and
     * user, which differs from the declaration order.
     */
    @Override
    public String toString() {
        return "RouteGameResponse{" +
                "id='" + id + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", startDatetime='" + startDatetime + '\'' +
                ", endDatetime='" + endDatetime + '\'' +
                ", qualified=" + qualified +
                ", accountedFor=" + accountedFor +
                ", points=" + points +
                ", busNumber='" + busNumber + '\'' +
                ", busRoute='" + busRoute + '\'' +
                ", user='" + user + '\'' +
                '}';
    }

    public String getBusNumber() {
        return busNumber;
    }

    public String getBusRoute() {
        return busRoute;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public String getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getUser() {
        return user;
    }

    public boolean isAccountedFor() {
        return accountedFor;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setAccountedFor(boolean accountedFor) {
        this.accountedFor = accountedFor;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public void setBusRoute(String busRoute) {
        this.busRoute = busRoute;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
