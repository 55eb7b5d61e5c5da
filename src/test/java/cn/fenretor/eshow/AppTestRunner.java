/*
 * Test runner that starts the shared stub server before Robolectric builds any application, and
 * keeps the server's classes outside the sandbox.
 */
package cn.fenretor.eshow;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.TestServer;

/**
 * Robolectric with the stub server started before the app loads its settings.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        TestServer.get();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes under stubserver load through the ordinary class loader, so the runner and the
        // tests share one TestServer instance instead of each sandbox getting its own copy.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
