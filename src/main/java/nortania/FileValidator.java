/*
 * Checks a chosen file and reports through the callback's onSuccess or onFailure, possibly after a
 * dialog closes.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface FileValidator {
   void check(@NotNull File file, boolean showAlways, @NotNull DialogOwner parent, @NotNull CallbackBase callback);
}
