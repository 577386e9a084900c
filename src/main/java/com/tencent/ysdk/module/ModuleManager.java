package com.tencent.ysdk.module;

import com.tencent.ysdk.module.AntiAddiction.impl.AntiAddictModule;
import com.tencent.ysdk.module.stat.impl.StatModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the SDK's modules by name. They are registered when the manager is first asked for, so the
 * APIs that look a module up once always find it; init() sets them up once the Framework has a
 * context.
 */
public class ModuleManager {
    private static volatile ModuleManager instance;
    /**
     * LinkedHashMap keeps registration order, so init() sets up the stat module first, then
     * anti-addiction.
     */
    private final Map<String, Module> modules = new LinkedHashMap<>();
    private boolean inited = false;

    /**
     * Modules are registered before the instance is published, so any getModule call sees both.
     */
    private ModuleManager() {
        register(new StatModule());
        register(new AntiAddictModule());
    }

    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    private void register(Module module) {
        modules.put(module.name, module);
    }

    public synchronized void init() {
        if (inited) {
            return;
        }
        // inited is set before the loop, so a module init that calls back into this method returns
        // at once instead of looping again.
        inited = true;
        for (Module module : modules.values()) {
            module.init();
        }
    }

    public Module getModule(String name) {
        // Null for a name that was never registered.
        return modules.get(name);
    }
}
