/*
 * Restarter that locates the launch script below the install directory. For example, installDir
 * /opt/app resolves to /opt/app/bin/nortania.sh.
 */
package nortania;

import java.io.File;
import java.net.ServerSocket;

import org.jetbrains.annotations.NotNull;

final class LauncherScriptLocator extends Restarter {
    LauncherScriptLocator(SessionController controller, FrameManager window, AppPaths paths, ServerSocket socket) {
        super(window, paths, null);
    }

    @Override
    @NotNull
    protected final File resolveLauncher(@NotNull File installDir) {
        // A null directory fails with IllegalArgumentException.
        if (installDir == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The path is only built, not checked for existence.
            return new File(installDir, "bin/nortania.sh");
        }
    }
}
