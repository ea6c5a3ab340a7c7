/*
 * Wraps one journey_data value as a Gson request body. Gson writes it as a single JSON string, so
 * structured journey data must be turned into text before it is set.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitiateJourneyRequest implements Serializable {
    @SerializedName("journey_data")
    @Expose
    private String journeyData;

    @Override
    public String toString() {
        return "InitiateJourneyRequest{" +
                "journeyData='" + journeyData + '\'' +
                '}';
    }

    public InitiateJourneyRequest(String journeyData) {
        this.journeyData = journeyData;
    }

    public String getJourneyData() {
        return journeyData;
    }

    public void setJourneyData(String journeyData) {
        this.journeyData = journeyData;
    }
}
