package stubs.account;

// Part of the account service stand-in: the test runner of every app test and of the start. It
// starts the stand-in (once per JVM) before any test class loads, so the app's host property
// points at it before UrlEnum and Constant build their URLs, and keeps the stand-in's classes out
// of Robolectric's sandboxes, so all tests share the one server and its state. The app's own exit
// (System.exit after a double BACK in MainActivity, the one caller) is recorded in exitStatus
// instead of ending the test JVM: Robolectric intercepts calls only in classes it instruments.

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;

public class AccountRunner extends RobolectricTestRunner {

    /** The status of the app's last System.exit, null if it never called it. */
    public static volatile Integer exitStatus;

    static {
        AccountServer.start();
    }

    public AccountRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.account")
                .addInstrumentedClass("com.nordenix.tvvideo.ui.MainActivity")
                .build();
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        Collection<Interceptor> all = new ArrayList<>(super.findInterceptors());
        all.add(new ExitInterceptor());
        return all;
    }

    /** Takes the app's System.exit calls (Robolectric makes it by reflection). */
    public static class ExitInterceptor extends Interceptor {
        public ExitInterceptor() {
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (theClass, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit", MethodType.methodType(void.class, int.class));
        }

        static void exit(int status) {
            exitStatus = status;
        }
    }
}
