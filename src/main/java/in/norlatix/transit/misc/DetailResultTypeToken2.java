/*
 * Gson type token that keeps the generic type e_2 at runtime.
 */
package in.norlatix.transit.misc;

import com.google.gson.reflect.TypeToken;

import transit.model.e_2;

class DetailResultTypeToken2 extends TypeToken<e_2> {
}
