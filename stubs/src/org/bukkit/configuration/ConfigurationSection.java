// Stand-in for Bukkit's ConfigurationSection: dotted paths over nested maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {

    protected Map<String, Object> map = new LinkedHashMap<String, Object>();

    /**
     * An empty path looks up the key "" here, whereas Bukkit returns this section itself.
     */
    public Object get(String path) {
	Object value = map;
	for (String key : path.split("\\.")) {
	    if (!(value instanceof Map))
		return null;
	    value = ((Map<String, Object>) value).get(key);
	}
	return value;
    }

    //A null value removes the path
    public void set(String path, Object value) {
	String[] keys = path.split("\\.");
	Map<String, Object> section = map;
	for (int i = 0; i < keys.length - 1; i++) {
	    if (!(section.get(keys[i]) instanceof Map))
		section.put(keys[i], new LinkedHashMap<String, Object>());
	    section = (Map<String, Object>) section.get(keys[i]);
	}
	if (value == null)
	    section.remove(keys[keys.length - 1]);
	else
	    section.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) {
	return get(path) != null;
    }

    public String getString(String path) {
	Object value = get(path);
	return value == null ? null : value.toString();
    }

    public int getInt(String path) {
	Object value = get(path);
	return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
	Object value = get(path);
	return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
	return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
	List<String> list = new ArrayList<String>();
	Object values = get(path);
	// Every entry becomes a string here, even null or a map, whereas Bukkit keeps only strings,
	// characters, booleans and numbers.
	if (values instanceof List)
	    for (Object value : (List<Object>) values)
		list.add(String.valueOf(value));
	return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
	Object value = get(path);
	if (!(value instanceof Map))
	    return null;
	ConfigurationSection section = new ConfigurationSection();
	section.map = (Map<String, Object>) value;
	return section;
    }

    //The keys of this section, and with deep those of every section below as dotted paths
    public Set<String> getKeys(boolean deep) {
	Set<String> keys = new LinkedHashSet<String>();
	for (String key : map.keySet()) {
	    keys.add(key);
	    ConfigurationSection section = deep ? getConfigurationSection(key) : null;
	    if (section != null)
		for (String child : section.getKeys(true))
		    keys.add(key + "." + child);
	}
	return keys;
    }
}
