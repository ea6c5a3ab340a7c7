/*
 * Serializable wrapper, set-only, for a list of Modes. Its toString uses the label OtherRoutes,
 * the same as the OtherRoutes class.
 */
package transit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteOptions implements Serializable {
    private ArrayList<Modes> otherRoutes;

    public void setOtherRoutes(ArrayList<Modes> otherRoutes) {
        this.otherRoutes = otherRoutes;
    }

    @Override
    public String toString() {
        return "OtherRoutes{" +
                "otherRoutes=" + otherRoutes +
                '}';
    }
}
