package in.norlatix.transit.misc;

import com.google.gson.reflect.TypeToken;

import transit.model.DetailResult;

/**
 * Gson type token for DetailResult; the subclass keeps the generic type at runtime.
 */
class DetailResultTypeToken1 extends TypeToken<DetailResult> {
}
