/*
 * Gson-mapped reply whose data key holds an array of form field descriptions. Each Data entry
 * carries a display name, a numeric field id, a name, a type, a list of string values and a Meta
 * object with its own id. Status and description can be changed through setters. The list is set
 * only by the constructor or by Gson, and is read through getData.
 */
package in.norlatix.transit.models.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormResponse implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("description")
    private String description;

    /**
     * The annotation, not the field name, decides the JSON key: the key stays data although the
     * field is dataList.
     */
    @SerializedName("data")
    private ArrayList<Data> dataList;

    public FormResponse(String status, String description, ArrayList<Data> dataList) {
        this.status = status;
        this.description = description;
        this.dataList = dataList;
    }

    public FormResponse() {

    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * response.
     */
    public ArrayList<Data> getData() {
        return dataList;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }



    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Entries are immutable after construction. Their final fields are filled either by the
     * six-argument constructor or by Gson while it reads the JSON.
     */
    public static class Data implements Serializable {

        @SerializedName("display_name")
        private final String display_name;
        @SerializedName("field_id")
        private final int  field_id;
        @SerializedName("name")
        private final String name;
        @SerializedName("type")
        private final String type;
        @SerializedName("values")
        private final List<String> values;

        @SerializedName("meta")
        private final Meta meta;



        public Data(String display_name, int field_id, String name, String type, List<String> values, Meta meta) {
            this.display_name = display_name;
            this.field_id = field_id;
            this.name = name;
            this.type = type;
            this.values = values;
            this.meta = meta;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public int getField_id() {
            return field_id;
        }

        public Meta getMeta() {
            return meta;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public List<String> getValues() {
            return values;
        }

        /**
         * Prints every field except meta.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "display_name='" + display_name + '\'' +
                    ", field_id=" + field_id +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", values=" + values +
                    '}';
        }

        /**
         * Also Serializable, because Data holds a Meta field, and Java serialization of a
         * FormResponse walks down into each entry's meta.
         */
        public static class Meta implements Serializable {
            @SerializedName("id")
            private final int id;

            public Meta(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            @Override
            public String toString() {
                return "Meta{" +
                        "id=" + id +
                        '}';
            }
        }
    }

}
