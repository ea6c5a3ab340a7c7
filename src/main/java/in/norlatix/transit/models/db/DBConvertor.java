/*
 * Converts String and Integer lists to Gson JSON text and back. Each method builds its own Gson
 * instance.
 */
package in.norlatix.transit.models.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Room type converters: list columns are stored as their JSON text.
 */
public class DBConvertor {
    /**
     * For example, the list ["a","b"] becomes the text ["a","b"], and a null list becomes the text
     * null.
     */
    public static String fromArrayListToString(ArrayList<String> list) {
        return new Gson().toJson(list);
    }

    public static String fromIntegerList(ArrayList<Integer> list) {
        return new Gson().toJson(list);
    }

    /**
     * A null input string gives back null rather than an empty list.
     */
    public static ArrayList<String> fromString(String value) {
        return new Gson().fromJson(value, new TypeToken<ArrayList<String>>() {}.getType());
    }

    /**
     * The TypeToken is what makes the elements Integer; with a plain ArrayList type, Gson would
     * produce Double values. With it, "[3,7]" reads back as the Integers 3 and 7.
     */
    public static ArrayList<Integer> fromInteger(String value) {
        return new Gson().fromJson(value, new TypeToken<ArrayList<Integer>>() {}.getType());
    }
}
