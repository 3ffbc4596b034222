/*
 * LRU cache of models by string key; maxSize counts entries.
 */
package kh.hyper.db;

import android.support.v4.util.LruCache;

public class ModelLRUCache extends LruCache<String, Model> {

    public ModelLRUCache(int maxSize) {
        super(maxSize);
    }
}
