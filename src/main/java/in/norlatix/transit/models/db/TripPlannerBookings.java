/*
 * Holds a trip record of an int id, six strings and a Boolean flag as a mutable, serializable
 * bean. It is filled either all at once by the eight-argument constructor, or field by field
 * through setters after the no-argument constructor. Getters return each value exactly as stored,
 * and nothing is validated or parsed here.
 */
package in.norlatix.transit.models.db;

import java.io.Serializable;

public class TripPlannerBookings implements Serializable {

    private int id;

    private String src;

    private String dest;

    private String src_name;

    private String dest_name;

    /**
     * Kept as a raw string; its format is neither checked nor parsed in this class.
     */
    private String time;

    private String result_selected;

    /**
     * A boxed Boolean, so it can be null as well as true or false; unboxing a null from getActive
     * into a boolean throws NullPointerException.
     */
    private Boolean active;

    /**
     * Leaves id at 0 and every other field null until the setters run.
     */
    public TripPlannerBookings() {}

    /**
     * Parameters are positional, with six Strings in a row, so swapping two of them, such as src
     * and src_name, still compiles but stores each value in the wrong field.
     */
    public TripPlannerBookings(int id, String src, String dest, String src_name, String dest_name, String time, String result_selected, Boolean active) {
        this.id = id;
        this.src = src;
        this.dest = dest;
        this.src_name = src_name;
        this.dest_name = dest_name;
        this.time = time;
        this.result_selected = result_selected;
        this.active = active;
    }

    public Boolean getActive() {
        return active;
    }

    public String getDest() {
        return dest;
    }

    public String getDest_name() {
        return dest_name;
    }

    public int getId() {
        return id;
    }

    public String getResult_selected() {
        return result_selected;
    }

    public String getSrc() {
        return src;
    }

    public String getSrc_name() {
        return src_name;
    }

    public String getTime() {
        return time;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setDest_name(String dest_name) {
        this.dest_name = dest_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResult_selected(String result_selected) {
        this.result_selected = result_selected;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSrc_name(String src_name) {
        this.src_name = src_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Fields print in declaration order; active prints bare as true, false or null, while each
     * string is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "TripPlannerBookings{" +
                "id=" + id +
                ", src='" + src + '\'' +
                ", dest='" + dest + '\'' +
                ", src_name='" + src_name + '\'' +
                ", dest_name='" + dest_name + '\'' +
                ", time='" + time + '\'' +
                ", result_selected='" + result_selected + '\'' +
                ", active=" + active +
                '}';
    }
}
