// Stand-in for Bukkit's YamlConfiguration: reads YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(Reader reader) {
	YamlConfiguration config = new YamlConfiguration();
	Map<String, Object> map = new Yaml().load(reader);
	if (map != null)
	    config.map = map;
	return config;
    }

    //A missing or unreadable file gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
	try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
	    return loadConfiguration(reader);
	} catch (IOException e) {
	    return new YamlConfiguration();
	}
    }
}
