package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contract for an object with a non-null label and an optional provider and value.
 */
public interface ValueSource {

  @NotNull
  String getLabel();

  @Nullable
  BugReportOptions getProvider();

  @Nullable
  BuildInfo2 getValue();
}
