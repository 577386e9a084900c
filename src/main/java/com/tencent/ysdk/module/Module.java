package com.tencent.ysdk.module;

/**
 * A part of the SDK that ModuleManager holds under its name and sets up once with init().
 */
public class Module {
    /**
     * The key in ModuleManager's map. When two modules share a name, only the later one is kept.
     */
    protected String name;

    public Module() {
    }

    /** Sets the module up; subclasses call super first. */
    public void init() {
        selfCheck();
    }

    /** Checks the module's own setup; subclasses log what is missing. */
    protected void selfCheck() {
    }
}
