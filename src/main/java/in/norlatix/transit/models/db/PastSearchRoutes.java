/*
 * Records one past route search: a route, a terminal, a type and a count, plus a separate id. The
 * class does not override equals, so two objects built from the same values are still unequal.
 */
package in.norlatix.transit.models.db;

import java.io.Serializable;

public class PastSearchRoutes implements Serializable {
    private int id;

    private String route;

    private String terminal;

    private String type;

    /**
     * Holds whatever count the caller passes in or sets; nothing in this class increments it.
     */
    private int count;

    public PastSearchRoutes() {
    }

    /**
     * Leaves id at 0, and it only changes through setId. The empty constructor leaves every field
     * at its default value.
     */
    public PastSearchRoutes(String route, String terminal, String type, int count) {
        this.route = route;
        this.terminal = terminal;
        this.type = type;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
