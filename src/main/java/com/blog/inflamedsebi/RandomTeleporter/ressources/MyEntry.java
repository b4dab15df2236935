/*
 * A serializable key-value pair that takes its equality and hash from AbstractMap.SimpleEntry.
 */
package com.blog.inflamedsebi.RandomTeleporter.ressources;

import java.util.AbstractMap;

/**
 * A plain key-value pair.
 */
public class MyEntry<K, V> extends AbstractMap.SimpleEntry<K, V> {

    private static final long serialVersionUID = 1L;

    public MyEntry(K key, V value) {
	super(key, value);
    }
}
