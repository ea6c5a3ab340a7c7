/*
 * Looks up, once at class load, the public Throwable method addSuppressed that takes one
 * Throwable, and publishes it as addSuppressedMethod, which stays null when no such method exists.
 */
package app.errors;

import java.lang.reflect.Method;

import rf.o_2;

public abstract class SuppressionHelper {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        o_2.h(methods, "throwableMethods");
        Method found = null;
        // First public method addSuppressed(Throwable), or null when missing
        for (Method method : methods) {
            if (o_2.c(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                o_2.h(parameterTypes, "it.parameterTypes");
                // A method with any other parameter count yields null here instead of a type to
                // compare.
                Object parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (o_2.c(parameterType, Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        // Assigned once in the static block, so every reader sees the same result after class
        // initialisation.
        addSuppressedMethod = found;
        // getSuppressed is searched for as well; the result is not kept
        int index = 0;
        while (index < methods.length && !o_2.c(methods[index].getName(), "getSuppressed")) {
            index++;
        }
    }
}
