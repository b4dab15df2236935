// Stand-in for Bukkit's FileConfiguration: a configuration saved as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration extends ConfigurationSection {

    public void save(File file) throws IOException {
	DumperOptions options = new DumperOptions();
	options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
	// Unlike Bukkit, this stub does not create missing parent folders.
	Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }
}
