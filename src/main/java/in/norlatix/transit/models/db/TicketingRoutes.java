/*
 * Holds a flat record of two integer ids and five strings as a mutable, serializable bean. Each
 * value is stored by its setter exactly as given, with no validation, so null or empty strings are
 * accepted, and the getters return it unchanged. toString renders every field on one line.
 */
package in.norlatix.transit.models.db;

import java.io.Serializable;

public class TicketingRoutes implements Serializable {
    private String agency;

    /**
     * Both ints start at 0 until set, so an unset id reads the same as a real id of 0.
     */
    private int id, route_id;

    private String long_name, short_name, starting_stop, terminal_stop;

    /**
     * The ints print bare and the strings inside single quotes, so a null string shows as 'null'
     * in quotes, for example agency='null'.
     */
    @Override
    public String toString() {
        return "TicketingRoutes{" +
                "id=" + id +
                ", route_id=" + route_id +
                ", agency='" + agency + '\'' +
                ", long_name='" + long_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", starting_stop='" + starting_stop + '\'' +
                ", terminal_stop='" + terminal_stop + '\'' +
                '}';
    }

    public String getAgency() {
        return agency;
    }

    public int getId() {
        return id;
    }

    public String getLong_name() {
        return long_name;
    }

    public int getRoute_id() {
        return route_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getStarting_stop() {
        return starting_stop;
    }

    public String getTerminal_stop() {
        return terminal_stop;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setStarting_stop(String starting_stop) {
        this.starting_stop = starting_stop;
    }

    public void setTerminal_stop(String terminal_stop) {
        this.terminal_stop = terminal_stop;
    }
}
