/*
 * Caches one instance per BaseModule class. createModule builds and initializes a module the first
 * time its class is asked for, then returns the cached one. releaseAll releases every cached
 * module and empties the cache, so later calls create new instances. Subclasses decide when to
 * call these from init and destroy.
 */
package com.nordenix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseModuleMgr {

    private HashMap<Class<? extends BaseModule>, BaseModule> moduleMap = new HashMap<>();

    public abstract void init();

    public abstract void destroy();

    protected void releaseAll() {
        Iterator<Map.Entry<Class<? extends BaseModule>, BaseModule>> iterator = moduleMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Class<? extends BaseModule>, BaseModule> entry = iterator.next();
            BaseModule module = entry.getValue();
            module.release();
            // Removing through the iterator while looping avoids ConcurrentModificationException.
            iterator.remove();
        }
    }

    /**
     * If instantiation fails, the error is printed, null is returned and nothing is cached, so the
     * next call tries again.
     */
    protected BaseModule createModule(Class<? extends BaseModule> cls) {
        BaseModule module = moduleMap.get(cls);
        if (module == null) {
            try {
                module = cls.newInstance();
                module.init();
                moduleMap.put(cls, module);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return module;
    }

}
