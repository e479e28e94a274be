// Stand-in for the share framework (cn.sharesdk), which no registry serves: a share platform and its settings.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private final String name;
    private final Map<String, String> settings;

    public Platform(String name, Map<String, String> settings) {
        this.name = name;
        this.settings = new HashMap<>(settings);
    }

    public String getName() {
        return name;
    }

    public String getSetting(String key) {
        return settings.get(key);
    }
}
