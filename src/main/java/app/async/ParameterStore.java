/*
 * Rebuilds parameter objects from a string set in the app's private shared preferences, parsing
 * each string as JSON with Gson. A missing set yields an empty list.
 */
package app.async;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import in.norlatix.transit.models.ticket.InitUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class ParameterStore {
    public static ArrayList loadParameters(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "NorlatixPreferences", 0);
        ArrayList parameters = new ArrayList();
        Set parametersSet =
                preferences.getStringSet("parameters", (Set) null);
        if (parametersSet == null) {
            // An empty set stands in for an absent key, so the loop below runs zero times.
            parametersSet = (Set) (new HashSet());
        }

        // Copied into a list for indexed access. The result follows the set's iteration order, not
        // the order in which the strings were saved.
        ArrayList values = new ArrayList(parametersSet);
        Gson gson = new Gson();

        for (int i = 0; i < values.size(); i++) {
            String string = (String) values.get(i);
            // A malformed entry makes Gson throw, and no list is returned.
            parameters.add((InitUser.Parameters) gson.fromJson(string,
                    InitUser.Parameters.class));
        }
        return parameters;
    }
}
