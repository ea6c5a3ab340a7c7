/*
 * Stateless static helpers for arrays: range copies, single-element extraction, filling,
 * membership tests, string joining and list conversion; each method works only on its own
 * arguments.
 */
package app.collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import app.arrays.ArraysBase;
import app.fill.FillValue;
import in.norlatix.transit.misc.MiscUtils;

import rf.o_2;

public abstract class ArrayUtilsKt extends ArraysBase {

    /**
     * Copies endIndex - startIndex bytes, so startIndex 2 and endIndex 5 moves three bytes into
     * destination from destinationOffset on; System.arraycopy throws if either range falls outside
     * its array.
     */
    public static final void copyInto(byte[] copyInto, int destinationOffset, int startIndex, byte[] destination, int endIndex) {
        o_2.i(copyInto, "<this>");
        o_2.i(destination, "destination");
        System.arraycopy(copyInto, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    /**
     * Exactly one element is required: an empty array throws NoSuchElementException and two or
     * more elements throw IllegalArgumentException.
     */
    public static final char single(char[] chars) {
        o_2.i(chars, "<this>");
        int length = chars.length;
        if (length == 0)
            throw new NoSuchElementException("Array is empty.");
        if (length == 1)
            return chars[0];
        throw new IllegalArgumentException("Array has more than one element.");
    }

    public static void fillWith(Object[] fillWith, FillValue fillValue) {
        int length = fillWith.length;
        o_2.i(fillWith, "<this>");
        Arrays.fill(fillWith, 0, length, fillValue);
    }

    /**
     * Sets the slots from fromIndex up to but not including toIndex to null; the array is the
     * middle argument here.
     */
    public static final void fill(int fromIndex, Object[] fill, int toIndex) {
        o_2.i(fill, "<this>");
        Arrays.fill(fill, fromIndex, toIndex, (Object) null);
    }

    /**
     * Same range copy as the byte overload, but startIndex comes after destination in the argument
     * order.
     */
    public static final void copyInto(Object[] copyInto, int destinationOffset, Object[] destination, int startIndex, int endIndex) {
        o_2.i(copyInto, "<this>");
        o_2.i(destination, "destination");
        System.arraycopy(copyInto, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    /**
     * Returns a fixed-size view backed by the array, so set writes through to the array and add or
     * remove throw.
     */
    public static final List asList2(Object[] asList2) {
        o_2.i(asList2, "<this>");
        List asList = Arrays.asList(asList2);
        o_2.h(asList, "asList(this)");
        return asList;
    }

    /**
     * Bits 1, 2 and 4 of defaults replace separator, prefix and postfix with ", ", "" and "". This
     * form takes no limit or truncated argument, so limit is always -1 (no limit) and truncated
     * always "...".
     */
    public static String joinToString(Object[] joinToString, String separator, String prefix, String postfix, int defaults) throws IOException {
        // A set bit overrides the caller's argument and a clear bit keeps it, so defaults 3 uses
        // ", " and an empty prefix but keeps the given postfix.
        if ((defaults & 1) != 0)
            separator = ", ";

        if ((defaults & 2) != 0) {
            prefix = "";
        }
        if ((defaults & 4) != 0) {
            postfix = "";
        }
        // With limit at -1 both limit checks below are always false, so every element is appended
        // and truncated is never added.
        int limit = -1;
        o_2.i(separator, "separator");
        o_2.i(prefix, "prefix");
        o_2.i(postfix, "postfix");
        String truncated = "...";
        o_2.i(truncated, "truncated");
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) prefix);
        int count = 0;
        // The separator goes before every element but the first; an empty array yields just prefix
        // followed by postfix.
        for (Object obj : joinToString) {
            count++;
            if (count > 1) {
                sb.append((CharSequence) separator);
            }
            if (limit >= 0 && count > limit) {
                break;
            }
            MiscUtils.appendElement(sb, obj, null);
        }
        if (limit >= 0 && count > limit) {
            sb.append((CharSequence) truncated);
        }
        sb.append((CharSequence) postfix);
        String string = sb.toString();
        o_2.h(string, "joinTo(StringBuilder(), …ed, transform).toString()");
        return string;
    }

    public static final ArrayList filterNotNull(Object[] filterNotNull) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : filterNotNull) {
            if (obj != null) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    /**
     * length doubles as the result: it becomes -1 when the scan passes the end without a match and
     * otherwise keeps the array length, so length >= 0 means some slot matched.
     */
    public static final boolean contains(Object[] contains, Object obj) {
        int length;
        o_2.i(contains, "<this>");
        int i = 0;
        // A null target matches only null slots; any other target is tested against each slot with
        // o_2.c.
        if (obj == null) {
            length = contains.length;
            while (true) {
                if (i >= length) {
                    length = -1;
                    break;
                }
                if (contains[i] == null) {
                    break;
                }
                i++;
            }
        } else {
            length = contains.length;
            while (true) {
                if (i >= length) {
                    length = -1;
                    break;
                }
                if (o_2.c(obj, contains[i])) {
                    break;
                }
                i++;
            }
        }
        return length >= 0;
    }

    /**
     * Empty input returns the shared TripResultObserver.EMPTY, one element goes to
     * ListBuilders.listOf, and longer arrays are boxed into a presized ArrayList, e.g. {4, 7}
     * gives a list of Long 4 and 7.
     */
    public static final List toList(long[] values) {
        o_2.i(values, "<this>");
        int length = values.length;
        if (length == 0)
            return TripResultObserver.EMPTY;

        if (length != 1) {
            ArrayList arrayList = new ArrayList(values.length);
            for (long value : values) {
                arrayList.add(Long.valueOf(value));
            }
            return arrayList;
        }
        return ListBuilders.listOf(values[0]);
    }

    /**
     * Uses the same size split as the long overload; for two or more elements the array is wrapped
     * in a ResultObserver and copied into a new ArrayList.
     */
    public static final List toList(Object[] array) {
        o_2.i(array, "<this>");
        int length = array.length;
        if (length == 0)
            return TripResultObserver.EMPTY;

        while (length != 1) {
            return new ArrayList(new ResultObserver(array, false));
        }
        return ListBuilders.listOf(array[0]);
    }
}
