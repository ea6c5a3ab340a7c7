/*
 * Static helpers that share no state. Each LiveData factory builds a new, empty MutableLiveData
 * and ignores its argument. The EditText readers turn the field's current text into a String. The
 * list helpers count positions back from the end of a list, and stateOf maps a view's visibility
 * and alpha to a small number.
 */
package app.util;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Static helpers left from Kotlin code: empty LiveData for a view-model repository call, EditText
 * text reads and string joins. The repository argument is not used; the Retrofit callback fills the
 * returned LiveData later.
 */
public abstract class LiveDataUtils {

    /**
     * Each call returns a separate object with no value set, so observers get nothing until a
     * value is set or posted on it. The seven factories below work the same way.
     */
    public static MutableLiveData createLiveData(Object repository) {
        return new MutableLiveData();
    }

    public static MutableLiveData newLiveData(Object repository) {
        return new MutableLiveData();
    }

    public static MutableLiveData toLiveData(Object repository) {
        return new MutableLiveData();
    }

    public static MutableLiveData asLiveData(Object repository) {
        return new MutableLiveData();
    }

    public static MutableLiveData create(Object repository) {
        return new MutableLiveData();
    }

    public static MutableLiveData createFor(Object repository) {
        return new MutableLiveData();
    }

    public static MutableLiveData liveDataFor(Object repository) {
        return new MutableLiveData();
    }

    public static MutableLiveData g(Object repository) {
        return new MutableLiveData();
    }

    public static String textOf(EditText editText) {
        return editText.getText().toString();
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static String getTextString(EditText editText) {
        return editText.getText().toString();
    }

    public static String readText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Only leading and trailing whitespace is removed. For example, "  Central " becomes
     * "Central".
     */
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Compares with case-sensitive String.equals, so a null text gives false. isEmpty below does
     * this same comparison, so it is true for an empty field only when "" is passed.
     */
    public static boolean textEquals(EditText editText, String text) {
        return editText.getText().toString().equals(text);
    }

    public static boolean isTextEqual(EditText editText, String text) {
        return textEquals(editText, text);
    }

    public static boolean isTextEqualTo(EditText editText, String text) {
        return textEquals(editText, text);
    }

    public static boolean matchesText(EditText editText, String text) {
        return textEquals(editText, text);
    }

    public static boolean isEmpty(EditText editText, String text) {
        return textEquals(editText, text);
    }

    /**
     * Ints are turned into text by string concatenation. For example, concat("Stop ", 3, " of ",
     * 10) gives "Stop 3 of 10". A null String argument shows up as "null".
     */
    public static String concat(String a, int i, String b, int j) {
        return a + i + b + j;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String o(String a, String b, String c) {
        return a + b + c;
    }

    public static String prefixNumber(String prefix, int number) {
        return prefix + number;
    }

    public static String joinWithNumber(String a, int number, String b, String c) {
        return a + number + b + c;
    }

    /**
     * Counted from the end: 1 is the last item.
     */
    public static Object getItem(List list, int fromEnd) {
        // For a list of 3, fromEnd 1 gives index 2, the last item. A fromEnd of 0, or one larger
        // than the size, throws IndexOutOfBoundsException.
        return list.get(list.size() - fromEnd);
    }

    public static Object getOrNull(List list, int fromEnd) {
        // Uses the same index as getItem but returns null instead of throwing. For example, with
        // size 3 and fromEnd 4 the index is -1, so the result is null.
        int index = list.size() - fromEnd;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * Fragment view state: 2 visible, 3 gone, 4 invisible (also a visible view of alpha 0).
     */
    public static int stateOf(View view) {
        // The alpha test comes first, so a fully transparent VISIBLE view gives 4 and not 2.
        if (view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        int visibility = view.getVisibility();
        // Any value other than VISIBLE or INVISIBLE, which means GONE, gives 3.
        return visibility == View.VISIBLE ? 2 : visibility == View.INVISIBLE ? 4 : 3;
    }

    /**
     * Leftovers of casts to classes the shrinker removed; the caller throws right after.
     */
    public static void checkCast(Object value) {
    }

    /**
     * castRecord, consume and checkTarget also have empty bodies, so calling them has no effect.
     */
    public static void castRecord(Object value) {
    }

    public static void consume(Object value) {
    }

    public static void checkTarget(Object value) {
    }
}
