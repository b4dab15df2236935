// Stand-in for Bukkit's PluginManager: the enabled plug-ins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

    public Plugin getPlugin(String name) {
	return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
	plugins.put(plugin.getName(), plugin);
	plugin.onEnable();
    }

    public void disablePlugins() {
	for (Plugin plugin : plugins.values())
	    plugin.onDisable();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
	for (Method method : listener.getClass().getMethods()) {
	    if (method.isAnnotationPresent(EventHandler.class))
		handlers.put(method, listener);
	}
    }

    //Calls every handler whose parameter takes the event
    public void callEvent(Event event) {
	for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
	    if (!handler.getKey().getParameterTypes()[0].isInstance(event))
		continue;
	    try {
		handler.getKey().invoke(handler.getValue(), event);
	    } catch (ReflectiveOperationException e) {
		// Bukkit logs a failing handler, but this stub rethrows it.
		throw new RuntimeException(e.getCause());
	    }
	}
    }
}
