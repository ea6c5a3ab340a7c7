package in.norlatix.transit.models;

import in.norlatix.transit.models.ticket.NewFareOptionsEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexFare {
    /**
     * Maps each fare option's end stop index to its total fare. A null list gives an empty map.
     */
    public HashMap<Integer, Float> getIndexFareHashMap(ArrayList<NewFareOptionsEntry> fareOptions) {
        HashMap<Integer, Float> map = new HashMap<>();
        if (fareOptions != null) {
            for (NewFareOptionsEntry option : fareOptions) {
                map.put(option.getEnd_stop_index(), option.getTotal_fare());
            }
        }
        return map;
    }
}
