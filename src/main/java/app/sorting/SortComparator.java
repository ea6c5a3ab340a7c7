package app.sorting;

import java.util.Comparator;
import java.util.Map;

import in.norlatix.transit.models.BusesData;
import in.norlatix.transit.models.ETAs;

/**
 * Kind 5 orders distance-map entries by their Float value, nearest first; any other kind orders
 * buses by their first ETA, soonest first.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        if (kind == 5) {
            return ((Float) ((Map.Entry) a).getValue()).compareTo((Float) ((Map.Entry) b).getValue());
        }
        return Integer.compare(firstEta((BusesData) a), firstEta((BusesData) b));
    }

    private static int firstEta(BusesData bus) {
        return ((ETAs) bus.getETAs().get(0)).getEta();
    }
}
