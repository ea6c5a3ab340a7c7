/*
 * Serializable description of a travel mode: type, name, color and time, all stored as strings.
 */
package transit.model;

import java.io.Serializable;

public class Mode implements Serializable {
    private String type;
    private String name;
    private String color;
    private String time;

    /**
     * Leaves every field null until its setter is called.
     */
    public Mode() {
    }

    public Mode(String type, String name, String color, String time) {
        this.type = type;
        this.name = name;
        this.color = color;
        this.time = time;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public String toString() {
        // Prints time without the quotes used for the other three fields, so an empty time shows
        // as time= and a null one as time=null.
        return "Mode{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", color='" + color + '\'' +
                ", time=" + time +
                '}';
    }


}
