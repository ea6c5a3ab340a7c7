package in.norlatix.transit.misc;

import com.google.gson.reflect.TypeToken;

import transit.model.e_2;

/**
 * Gson type token for e_2; the subclass keeps the generic type at runtime.
 */
class DetailResultTypeToken1 extends TypeToken<e_2> {
}
