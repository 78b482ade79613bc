/*
 * Keeps a static registry of ShutdownHook threads. Each one is also registered with the JVM
 * runtime, and runShutdownHooks can run them all ahead of JVM exit.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ShutdownHooks {
    @NotNull
    private static final Set hooks = (Set)(new HashSet());

    /**
     * The set drops a duplicate hook. Runtime.addShutdownHook rejects an already registered hook
     * with IllegalArgumentException, after the set has been updated.
     */
    public static void addHook(@NotNull ShutdownHook hook) {
        if (hook == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Set lock = hooks;
            synchronized(lock) {
                hooks.add(hook);
            }

            Runtime.getRuntime().addShutdownHook(hook);
        }
    }

    /**
     * Copies and clears the set while holding its lock, so a second call finds nothing left to
     * start. It then starts every thread before joining any, so the hooks run concurrently.
     */
    public static void runShutdownHooks() {
        Set lock = hooks;

        List threads;
        synchronized(lock) {
            threads = new ArrayList(hooks);
            hooks.clear();
        }

        AppLogger log = LogManager.getLogger("shutdown");
        log.info("Starting " + threads.size() + " shutdown hook threads");
        Iterator iterator = threads.iterator();

        while(iterator.hasNext()) {
            Object o = iterator.next();
            Thread thread = (Thread)o;
            thread.start();
        }

        iterator = threads.iterator();

        while(iterator.hasNext()) {
            Object o = iterator.next();
            Thread thread = (Thread)o;

            // An interrupted join stops waiting for that thread and moves on to the next.
            try {
                thread.join();
            } catch (InterruptedException e) {
                ;
            }
        }

        log.info("done.");
    }
}
