package kh.hyper.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of modules. A module is loaded once under its class, with a Context and a Parameter,
 * and is then reached with of() until it is released.
 */
public abstract class Module {

    private static Map<Class<? extends Module>, Module> moduleMap = new HashMap<Class<? extends Module>, Module>();

    private Context context;

    protected abstract void onLoad(Parameter parameter);

    protected abstract void onRelease();

    protected Context getContext() {
        return context;
    }

    /**
     * Creates the module with its no-argument constructor, keeps it under its class and runs
     * onLoad.
     */
    public static <T extends Module> T load(Context context, Class<T> moduleClass, Parameter parameter) {
        T module;
        try {
            module = moduleClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        ((Module) module).context = context;
        moduleMap.put(moduleClass, module);
        module.onLoad(parameter);
        return module;
    }

    /**
     * Null when the module is not loaded.
     */
    public static <T extends Module> T of(Class<T> moduleClass) {
        return moduleClass.cast(moduleMap.get(moduleClass));
    }

    public static void release(Class<? extends Module> moduleClass) {
        Module module = moduleMap.remove(moduleClass);
        if (module != null) {
            module.onRelease();
        }
    }
}
