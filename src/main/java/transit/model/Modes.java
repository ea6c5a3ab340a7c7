/*
 * Serializable holder for a mode's type, name and color. It has setters only, so toString is the
 * one place these values are read.
 */
package transit.model;

import java.io.Serializable;

public class Modes implements Serializable {

    private String type;
    private String name;
    private String color;

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Modes{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
