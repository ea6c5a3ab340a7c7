/*
 * Serializable wrapper for one platform string. It is set once by the constructor and has no
 * setter.
 */
package transit.model;

import java.io.Serializable;

public class MetaInfo implements Serializable {
    private String platform;

    public MetaInfo(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        return "MetaInfo{" +
                "platform='" + platform + '\'' +
                '}';
    }
}
