/*
 * Static helpers that share no state and mostly stand alone. Two compare-and-set loops adjust
 * AtomicLong counters and leave a counter holding Long.MAX_VALUE untouched; one saturates on
 * increment, the other clamps at zero and reports the overdraw to RxJavaPlugins. Other helpers
 * convert an OTPBooking into a Ticket, parse trip-plan JSON with Gson, wrap and rethrow failures
 * held in Kotlin Result objects, and strip indentation or a "|" margin from multi-line text.
 * throwOnFailure relies on the private sneakyThrow to rethrow checked exceptions unchanged.
 */
package in.norlatix.transit.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import in.norlatix.transit.models.ticket.OTPBooking;
import in.norlatix.transit.models.ticket.Ticket;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import formatters.FareFormatter;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import okio.Buffer;

import transit.model.DetailResult;

public abstract class MiscUtils {

    /**
     * Adds one unless the counter already holds Long.MAX_VALUE, which is left as is.
     */
    public static void incrementSaturated(AtomicLong counter) {
        for (;;) {
            long current = counter.get();
            if (current == Long.MAX_VALUE) {
                break;
            }
            long next = current + 1;
            // A sum that wraps negative here is stored as Long.MAX_VALUE.
            if (next < 0) {
                next = Long.MAX_VALUE;
            }
            // compareAndSet fails when another thread changed the counter after the get, so the
            // loop rereads and retries instead of overwriting that update.
            if (counter.compareAndSet(current, next)) {
                break;
            }
        }
    }
    /**
     * Appends the transform's result when a transform is given; otherwise a CharSequence or null
     * as is, a Character as one char, and anything else via String.valueOf, so Integer 5 appends
     * "5". A transform result that is not a CharSequence makes the cast throw ClassCastException.
     */
    public static final void appendElement(StringBuilder builder, Object element, Function1 transform) throws IOException {
        CharSequence sequence;
        if (transform != null) {
            sequence = (CharSequence) transform.invoke(element);
        } else if (element == null || element instanceof CharSequence) {
            sequence = (CharSequence) element;
        } else if (element instanceof Character) {
            builder.append(((Character) element).charValue());
            return;
        } else {
            sequence = String.valueOf(element);
        }

        builder.append(sequence);
    }
    /**
     * Every slot of the returned array is null; zero gives an empty array and a negative capacity
     * throws IllegalArgumentException before allocating.
     */
    public static final Object[] newNullArray(int capacity) {
        if (!(capacity >= 0)) {
            String message = "capacity must be non-negative.";
            throw new IllegalArgumentException(message.toString());
        } else {
            return new Object[capacity];
        }
    }
    /**
     * Accepts 1 or more; 0 throws IllegalArgumentException whose message ends in "got 0".
     */
    public static final void requirePositiveParallelism(int parallelism) {
        if (parallelism >= 1) {
            return;
        }
        throw new IllegalArgumentException(("Expected positive parallelism level, but got " + parallelism).toString());
    }
    /**
     * Passes booking fields positionally, so their order must match the Ticket constructor. The
     * booking needs a non-null bus whose isAc value is non-null, since it is compared
     * case-sensitively with "ac".
     */
    public static Ticket toTicket(OTPBooking otpBooking) {

        // Status comes from the last element of the transaction list; a null or empty list leaves
        // the empty string.
        String lastTransactionStatus = "";
        if (otpBooking.getTransaction()!=null && !otpBooking.getTransaction().isEmpty()) {
            lastTransactionStatus = otpBooking.getTransaction().get(otpBooking.getTransaction().size() - 1).getTxnStatus();
        }

        String validTill = "";
        if (otpBooking.getTicket() != null) {
            validTill = otpBooking.getTicket().getValidTill();
        }

        // Prefers the explicit validity stop index and falls back to the end stop index, so
        // validity index null with end index 7 yields 7.
        int validityStopIndex = otpBooking.getValidity_stop_index() != null
                ? otpBooking.getValidity_stop_index()
                : otpBooking.getTicket_end_stop_index();

        return new Ticket("",
                otpBooking.getBus().getBusRegNum(),
                otpBooking.getTicket_id(),
                otpBooking.getVendor_booking_id(),
                otpBooking.getBasic_fare_per_ticket(),
                otpBooking.getRoute(),
                otpBooking.getBus().getAgency(),
                FareFormatter.formatTimestamp(otpBooking.getCreatedAt()),
                FareFormatter.formatTimestamp(validTill),
                "",
                otpBooking.getTotal_fare(),
                otpBooking.getTicket_count(),
                otpBooking.getFare_per_ticket(),
                validityStopIndex,
                otpBooking.getTransaction_type(),
                lastTransactionStatus,
                otpBooking.getCategory(),
                otpBooking.getTicket_start_stop_name(),
                otpBooking.getTicket_start_stop_index(),
                otpBooking.getTicket_end_stop_name(),
                otpBooking.getTicket_end_stop_index(),
                otpBooking.getAmount_payable_by_user(),
                otpBooking.getBus().getIsAc().equals("ac"));
    }

    /**
     * Builds a new Gson on every call and deserializes with the generic type captured by
     * DetailResultTypeToken1; malformed JSON makes Gson throw.
     */
    public static DetailResult parseTripPlan(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new DetailResultTypeToken1().getType());
    }
    /**
     * Wraps the throwable as a value that throwOnFailure can later rethrow; a null exception is
     * rejected.
     */
    public static final Result.Failure failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }
    /**
     * Uses the default locale, so 3.14159 gives "3.1", and a locale with a decimal comma gives
     * "3,1".
     */
    public static String formatOneDecimal(double value) {
        return String.format("%.1f", value);
    }
    /**
     * Primitive classes map to their boxed types by case-sensitive name, e.g. int to Integer.class
     * and void to Void.class; non-primitive classes come back unchanged. The KClass must implement
     * ClassBasedDeclarationContainer, or the cast throws.
     */
    public static final Class toWrapperClass(KClass kclass) {
        Intrinsics.checkNotNullParameter(kclass, "<this>");

        Class klass = ((ClassBasedDeclarationContainer) kclass).getJClass();
        if (!klass.isPrimitive()) return klass;
        if (kotlin.text.StringsKt.equals(klass.getName(), "double", false)) return Double.class;
        if (kotlin.text.StringsKt.equals(klass.getName(), "void", false)) return Void.class;
        if (kotlin.text.StringsKt.equals(klass.getName(), "int", false)) return Integer.class;
        if (kotlin.text.StringsKt.equals(klass.getName(), "byte", false)) return Byte.class;
        if (kotlin.text.StringsKt.equals(klass.getName(), "long", false)) return Long.class;
        if (kotlin.text.StringsKt.equals(klass.getName(), "float", false)) return Float.class;
        if (kotlin.text.StringsKt.equals(klass.getName(), "char", false)) return Character.class;
        if (kotlin.text.StringsKt.equals(klass.getName(), "short", false)) return Short.class;
        if (kotlin.text.StringsKt.equals(klass.getName(), "boolean", false)) return Boolean.class;

        return klass;
    }
    /**
     * getActiveNetworkInfo returns null when there is no default network, which yields false;
     * otherwise the result is that network's connected state.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    /**
     * Decodes at most 16 code points from the first 64 bytes and rejects any control character
     * that is not whitespace, so tab and newline pass while a zero byte fails; an empty buffer
     * gives true.
     */
    public static final boolean isProbablyUtf8(Buffer $this$isProbablyUtf8) {
        Intrinsics.checkNotNullParameter($this$isProbablyUtf8, "$this$isProbablyUtf8");

        try {
            Buffer prefix = new Buffer();
            long byteCount = $this$isProbablyUtf8.size();
            // Copying into a separate buffer leaves the caller's buffer unread; capping at size
            // lets short buffers copy whole.
            $this$isProbablyUtf8.copyTo(prefix, 0L, byteCount <= 64L ? byteCount : 64L);

            for(int i = 0; i < 16; ++i) {
                if (prefix.exhausted()) {
                    break;
                }

                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException ignored) {
            return false;
        }
    }
    /**
     * Subtracts n unless the counter holds Long.MAX_VALUE; a result below zero is reported to
     * RxJavaPlugins.onError and stored as 0, e.g. current 3 and n 5 report -2 and store 0.
     */
    public static void decrementRequested(AtomicLong counter, long n) {
        for (;;) {
            long current = counter.get();
            if (current == Long.MAX_VALUE) {
                break;
            }
            long next = current - n;
            if (next < 0) {
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + next));
                next = 0;
            }
            if (counter.compareAndSet(current, next)) {
                break;
            }
        }
    }
    /**
     * Nulls slots from fromIndex inclusive to toIndex exclusive; fromIndex at or above toIndex
     * changes nothing, and an index past the end throws after the earlier slots are cleared.
     */
    public static final void fillNulls(int fromIndex, int toIndex, Object[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");

        while(fromIndex < toIndex) {
            array[fromIndex] = null;
            ++fromIndex;
        }

    }
    /**
     * Any value other than a Result.Failure, null included, returns normally.
     */
    public static final void throwOnFailure(Object result) {
        if(result instanceof Result.Failure) {
            // sneakyThrow always throws, so the outer throw is never reached and only lets the
            // statement compile; checked exceptions escape without a throws clause.
            throw MiscUtils.<RuntimeException>sneakyThrow(((Result.Failure) result).exception);
        }

    }
    /**
     * Removes the smallest indent shared by non-blank lines, drops a blank first and last line,
     * and joins with newlines; "\n    a\n      b\n" has indents 4 and 6, so the result is "a\n
     * b".
     */
    public static final String trimIndent(String $this$trimIndent) {
        Intrinsics.checkNotNullParameter($this$trimIndent, "<this>");
        List lines = StringsKt.lines($this$trimIndent);
        Iterable lineIterable = (Iterable) lines;
        // Only non-blank lines count toward the minimum, so empty lines between paragraphs don't
        // force it to zero.
        ArrayList nonBlankLines = new ArrayList<>();
        for (Object element : lineIterable) {
            if (!StringsKt.isBlank((String) element)) {
                nonBlankLines.add(element);
            }
        }
        ArrayList indents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
        Iterator lineIterator = nonBlankLines.iterator();

        while(lineIterator.hasNext()) {
            String item = (String) lineIterator.next();
            int length = item.length();
            int firstNonWhitespaceIndex = 0;
            while (true) {
                if (firstNonWhitespaceIndex >= length) {
                    firstNonWhitespaceIndex = -1;
                    break;
                }

                if (!CharsKt.isWhitespace(item.charAt(firstNonWhitespaceIndex))) {
                    break;
                }
                firstNonWhitespaceIndex++;
            }

            if (firstNonWhitespaceIndex == -1) {
                firstNonWhitespaceIndex = item.length();
            }

            indents.add(Integer.valueOf(firstNonWhitespaceIndex));
        }

        Iterator indentIterator = indents.iterator();
        Comparable minIndent;
        // Without any non-blank line the minimum stays null and becomes width 0, so only the blank
        // first and last lines are removed.
        if (!indentIterator.hasNext()) {
            minIndent = null;
        } else {
            minIndent = (Comparable) indentIterator.next();

            while(indentIterator.hasNext()) {
                Comparable candidate = (Comparable) indentIterator.next();
                if (minIndent.compareTo(candidate) > 0) {
                    minIndent = candidate;
                }
            }
        }

        Integer minCommonIndent = (Integer) minIndent;
        int indentWidth = minCommonIndent != null ? minCommonIndent : 0;
        // The line-count term adds nothing, so the builder's initial capacity is just the input
        // length.
        int indentedSize = $this$trimIndent.length() + (lines.size() * 0);
        // Lines keep whatever remains after the common indent is dropped.
        Function1<String, String> indentAddFunction = line -> line;
        int lastIndex = CollectionsKt.getLastIndex(lines);
        ArrayList destination = new ArrayList<>();
        int index = 0;

        for (Object item : lineIterable) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            String value = (String) item;
            // A line is skipped only when it is blank and also first or last; blank lines in
            // between are kept and shortened.
            if (index != 0 && index != lastIndex || !StringsKt.isBlank(value)) {
                Intrinsics.checkNotNullParameter(value, "<this>");
                if (!(indentWidth >= 0)) {
                    String message = "Requested character count " + indentWidth + " is less than zero.";
                    throw new IllegalArgumentException(message.toString());
                }

                // Dropping min(length, indentWidth) characters turns a middle line shorter than
                // the indent, such as two spaces against width 4, into an empty line instead of
                // failing in substring.
                int dropCount = value.length();
                if (indentWidth <= dropCount) {
                    dropCount = indentWidth;
                }
                String dropped = value.substring(dropCount);
                Intrinsics.checkNotNullExpressionValue(dropped, "this as java.lang.String).substring(startIndex)");
                String indented = (String) indentAddFunction.invoke(dropped);
                if (indented != null) {
                    value = indented;
                }
            } else {
                value = null;
            }

            if (value != null) {
                destination.add(value);
            }
            index = nextIndex;
        }

        StringBuilder first = new StringBuilder(indentedSize);
        // Newline separators with no prefix or suffix, and a limit of -1, so the "..." truncation
        // marker never appears.
        CollectionsKt.joinTo(destination, first, "\n", "", "", -1, "...", null);
        String joined = first.toString();
        Intrinsics.checkNotNullExpressionValue(joined, "mapIndexedNotNull { inde\u2026\"\\n\")\n        .toString()");
        return joined;
    }
    /**
     * Removes leading whitespace plus "|" from lines that have that margin, keeps other lines as
     * written, drops a blank first and last line, and joins with newlines; "\n   |foo\n   | bar\n"
     * becomes "foo\n bar".
     */
    public static final String trimMargin(String $this$trimMargin) {
        Intrinsics.checkNotNullParameter($this$trimMargin, "<this>");
        String marginPrefix = "|";
        if (StringsKt.isBlank(marginPrefix)) {
            throw new IllegalArgumentException("marginPrefix must be non-blank string.".toString());
        }
        List lines = StringsKt.lines($this$trimMargin);
        int length = $this$trimMargin.length();
        int indentedSize = length + (lines.size() * 0);
        // Lines keep whatever remains after the margin is dropped.
        Function1<String, String> indentAddFunction = line -> line;
        int lastIndex = CollectionsKt.getLastIndex(lines);
        Iterable lineIterable = (Iterable) lines;
        ArrayList destination = new ArrayList<>();
        int index = 0;

        for (Object element : lineIterable) {
            int nextIndex = index + 1;
            String trimmed = null;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            String item = (String) element;
            if (index != 0 && index != lastIndex || !StringsKt.isBlank(item)) {
                int itemLength = item.length();
                int firstNonWhitespaceIndex = 0;
                while (true) {
                    if (firstNonWhitespaceIndex >= itemLength) {
                        firstNonWhitespaceIndex = -1;
                        break;
                    }

                    if (!CharsKt.isWhitespace(item.charAt(firstNonWhitespaceIndex))) {
                        break;
                    }
                    firstNonWhitespaceIndex++;
                }

                // The margin must be the first non-whitespace character, matched case-sensitively;
                // a whitespace-only middle line gets index -1 and so has no margin.
                if (firstNonWhitespaceIndex != -1 && StringsKt.startsWith(item, marginPrefix, firstNonWhitespaceIndex, false)) {
                    trimmed = item.substring(marginPrefix.length() + firstNonWhitespaceIndex);
                    Intrinsics.checkNotNullExpressionValue(trimmed, "this as java.lang.String).substring(startIndex)");
                }

                // Lines without the margin fall back to their original text, leading whitespace
                // included.
                if (trimmed == null || (trimmed = (String) indentAddFunction.invoke(trimmed)) == null) {
                    trimmed = item;
                }
            }

            if (trimmed != null) {
                destination.add(trimmed);
            }
            index = nextIndex;
        }

        StringBuilder first = new StringBuilder(indentedSize);
        CollectionsKt.joinTo(destination, first, "\n", "", "", -1, "...", null);
        String joined = first.toString();
        Intrinsics.checkNotNullExpressionValue(joined, "mapIndexedNotNull { inde\u2026\"\\n\")\n        .toString()");
        return joined;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op at runtime, so the original throwable propagates as
        // is; callers fix T as RuntimeException, so the compiler asks for no handling.
        throw (T) thrown;
    }

}
