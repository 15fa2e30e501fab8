// Stand-in for the Paper 1.21 API, part of the stand-in host in stubs/: not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

/** Loads a plug-in from its jar (or a classes folder) as Paper does, up to the point where it is enabled. */
public final class JavaPluginLoader {
    private JavaPluginLoader() {}

    @SuppressWarnings("unchecked")
    public static JavaPlugin load(File file, Server server) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) throw new IllegalArgumentException(file + " does not contain plugin.yml");
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        for (String dependency : description.getDepend())
            if (!server.getPluginManager().isPluginEnabled(dependency)) throw new IllegalStateException("Unknown/missing dependency plugins: [" + dependency + "]");
        JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        // The data folder is always plugins/<name> under the world container, unlike Bukkit's
        // loader, which puts it in the folder that holds the jar.
        plugin.init(server, description, new File(new File(server.getWorldContainer(), "plugins"), description.getName()), loader);
        description.getCommands().forEach((name, props) -> {
            Object aliases = props.getOrDefault("aliases", List.of());
            server.registerCommand(new PluginCommand(name, (String) props.getOrDefault("description", ""), (String) props.get("usage"),
                    aliases instanceof List ? (List<String>) aliases : List.of(aliases.toString()), plugin));
        });
        server.getPluginManager().addPlugin(plugin);
        plugin.onLoad();
        return plugin;
    }
}
