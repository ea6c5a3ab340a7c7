// Stand-in for the GrowthBook Java SDK class of the same name: a feature is on when its
// defaultValue in the context's features is truthy (no rules or experiments are evaluated; the
// stand-in repository gives the deployment's features).
package growthbook.sdk.java;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GrowthBook {
    private final JsonObject features;

    public GrowthBook(GBContext context) {
        JsonElement parsed = JsonParser.parseString(context.featuresJson == null ? "{}" : context.featuresJson);
        features = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    public Boolean isOn(String featureKey) {
        JsonElement feature = features.get(featureKey);
        if (feature == null || !feature.isJsonObject()) return false;
        JsonElement value = feature.getAsJsonObject().get("defaultValue");
        if (value == null || value.isJsonNull()) return false;
        if (value.isJsonPrimitive()) {
            if (value.getAsJsonPrimitive().isBoolean()) return value.getAsBoolean();
            if (value.getAsJsonPrimitive().isNumber()) return value.getAsDouble() != 0;
            return !value.getAsString().isEmpty();
        }
        return true;
    }
}
