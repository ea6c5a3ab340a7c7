/*
 * Read model of one badge from JSON: a name, a description, an icon URL, a numeric id and the
 * points needed for it.
 */
package in.norlatix.transit.models.gamify.response;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds it through the implicit no-argument one. The id and
 * points_required fields are primitive longs and stay 0 when their keys are missing, while the
 * strings stay null.
 */
public class Badge {
    @SerializedName("description")
    private String description;
    @SerializedName("icon_url")
    private String icon_url;
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("points_required")
    private long points_required;

    public String getDescription() {
        return description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPoints_required() {
        return points_required;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints_required(long points_required) {
        this.points_required = points_required;
    }
}
