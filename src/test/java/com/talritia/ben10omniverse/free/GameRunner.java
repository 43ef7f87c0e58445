/*
 * Runs tests under Robolectric with a class-loader configuration that also loads
 * javax.microedition.lcdui classes inside the sandbox. createClassLoaderConfig copies the default
 * configuration into a Builder and wraps it in Lcdui, whose shouldAcquire widens the default only
 * for that package.
 */
package com.talritia.ben10omniverse.free;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, but the port's javax.microedition.lcdui
 * layer must see the sandbox's android.graphics: this runner loads that package there too.
 */
public class GameRunner extends RobolectricTestRunner {

    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Built for each test method from the default configuration, so every other Robolectric
        // setting carries over.
        return new Lcdui(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
    }

    private static class Lcdui extends InstrumentationConfiguration {

        Lcdui(Builder b) {
            // Passes each builder field through unchanged, so only shouldAcquire differs from the
            // default.
            super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
                    b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                    b.classesToNotInstrumentRegex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            // Any other name keeps Robolectric's own decision.
            return name.startsWith("javax.microedition.lcdui.") || super.shouldAcquire(name);
        }
    }
}
