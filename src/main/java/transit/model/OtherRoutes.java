/*
 * Serializable wrapper for a list of Mode entries. The getter and setter use a raw ArrayList, so
 * element types are not checked here.
 */
package transit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherRoutes implements Serializable {
    private ArrayList<Mode> otherRoutes;

    public ArrayList getOtherRoutes() {
        return otherRoutes;
    }

    public void setOtherRoutes(ArrayList otherRoutes) {
        this.otherRoutes = otherRoutes;
    }


    @Override
    public String toString() {
        return "OtherRoutes{" +
                "otherRoutes=" + otherRoutes +
                '}';
    }
}
