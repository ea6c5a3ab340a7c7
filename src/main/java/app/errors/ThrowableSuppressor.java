/*
 * Attaches one throwable to another as suppressed by invoking the reflected addSuppressed method,
 * and does nothing when that method was not found; it also hands out strategy objects.
 */
package app.errors;

import java.lang.reflect.Method;

import ng.b_2;
import ng.d_2;

import rf.o_2;

public class ThrowableSuppressor {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            o_2.i(cause, "cause");
            o_2.i(exception, "exception");
            Method method = SuppressionHelper.addSuppressedMethod;
            if (method != null) {
                // Any failure from the reflective call, including the InvocationTargetException
                // wrapper, is rethrown as is by rethrow.
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public d_2 createStrategy() {
        return new b_2();
    }

    // Rethrows any throwable unchanged, checked ones included
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
