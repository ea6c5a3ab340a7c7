/*
 * Models a paged list of coupons read from JSON with Gson, using the same envelope and paging
 * shape as AllJourneyResponse. The envelope holds message and description, then Data with count,
 * next, previous and a list of Result entries. Each Result is one coupon with a code, name,
 * description and validity string. Data and Result are immutable once built, while the envelope
 * can be changed through setters. The nested types are static and Serializable, so serializing one
 * does not carry an outer instance.
 */
package in.norlatix.transit.models.ptx;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Coupons implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("data")
    @Expose
    private Data data;

    public Coupons() {
    }

    public Coupons(String message, String description, Data data) {
        this.message = message;
        this.description = description;
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AllJourneyResponse{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Fields are final and there is no no-argument constructor, so Gson fills them by reflection
     * without running a constructor.
     */
    public static class Data implements Serializable {
        /**
         * This is a primitive int, so a reply without count reads as 0 whatever results holds.
         */
        @SerializedName("count")
        @Expose
        private final int count;

        @SerializedName("next")
        @Expose
        private final String next;

        @SerializedName("previous")
        @Expose
        private final String previous;

        @SerializedName("results")
        @Expose
        private final ArrayList<Result> results;

        @Override
        public String toString() {
            return "Data{" +
                    "count=" + count +
                    ", next='" + next + '\'' +
                    ", previous='" + previous + '\'' +
                    ", results=" + results +
                    '}';
        }

        public Data(int count, String next, String previous, ArrayList<Result> results) {
            this.count = count;
            this.next = next;
            this.previous = previous;
            this.results = results;
        }

        public int getCount() {
            return count;
        }

        public String getNext() {
            return next;
        }

        public String getPrevious() {
            return previous;
        }

        /**
         * Returns the list held by this object, so edits made by the caller change it.
         */
        public ArrayList<Result> getResults() {
            return results;
        }
    }

    /**
     * One coupon entry. It has no setters, so its values come only from the constructor or from
     * Gson.
     */
    public static class Result implements Serializable {
        @SerializedName("code")
        @Expose
        private final String code;

        @SerializedName("name")
        @Expose
        private final String name;

        /**
         * This is the coupon's own description key, separate from the envelope's description,
         * because Gson maps keys class by class.
         */
        @SerializedName("description")
        @Expose
        private final String description;

        /**
         * Kept as the raw text received. Nothing here parses it into a date, so any comparison has
         * to parse it first.
         */
        @SerializedName("valid_till")
        @Expose
        private final String valid_till;

        @Override
        public String toString() {
            return "Result{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", valid_till='" + valid_till + '\'' +
                    '}';
        }

        public Result(String code, String name, String description, String valid_till) {
            this.code = code;
            this.name = name;
            this.description = description;
            this.valid_till = valid_till;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getValid_till() {
            return valid_till;
        }
    }
}
