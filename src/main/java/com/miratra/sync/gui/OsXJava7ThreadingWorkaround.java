package com.miratra.sync.gui;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import nortania.StringUtils;
import nortania.SystemProperties;

public class OsXJava7ThreadingWorkaround {

    public static long proc(final long handle, final long argument) {
        try {
            ((ControlFactory) null).dispose();
            try {
                ((Callable) null).call();
            } catch (Exception e) {
                new WrappedException(e);
            }
        } catch (Throwable e) {
            return 0L;
        } finally {
            ((CountDownLatch) null).countDown();
        }

        return 0L;
    }

    /**
     * Calls a public no-argument method by name through reflection. Any failure, including a
     * missing method or an exception inside the call, comes back wrapped in
     * WrappedRuntimeException.
     */
    static Object invokeNoArgMethod(Object target, String methodName) {
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
    }

    static {
        StringUtils.isNullOrEmpty(SystemProperties.getProperty("threadingWorkaround.force"));
    }
}
