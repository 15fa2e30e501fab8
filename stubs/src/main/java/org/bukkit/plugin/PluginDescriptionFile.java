// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plug-in's plugin.yml says. */
public class PluginDescriptionFile {
    private final Map<String, Object> map;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        // This stub checks only that name and main are present and throws
        // IllegalArgumentException, while Paper throws InvalidDescriptionException and also checks
        // the name's characters and that a version is given.
        if (!(loaded instanceof Map) || ((Map<String, Object>) loaded).get("name") == null || ((Map<String, Object>) loaded).get("main") == null)
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        map = (Map<String, Object>) loaded;
    }

    public String getName() { return map.get("name").toString(); }
    public String getMain() { return map.get("main").toString(); }
    public String getVersion() { return String.valueOf(map.get("version")); }
    public String getFullName() { return getName() + " v" + getVersion(); }
    @SuppressWarnings("unchecked") public List<String> getDepend() { return (List<String>) map.getOrDefault("depend", List.of()); }
    @SuppressWarnings("unchecked") public List<String> getSoftDepend() { return (List<String>) map.getOrDefault("softdepend", List.of()); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        ((Map<String, Object>) map.getOrDefault("commands", Map.of())).forEach((name, props) -> result.put(name, props == null ? Map.of() : (Map<String, Object>) props));
        return result;
    }
}
