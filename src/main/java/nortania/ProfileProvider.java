package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Supplies the current window's comparison, so a new file compare, merge or directory compare can
 * start from its files; each getter gives null when the current window is of another kind.
 */
public interface ProfileProvider
{
    @Nullable
    FileCompareFrame getOptions();

    @Nullable
    DirectoryCompareView getComparator();

    @Nullable
    ThreeWayMergeFrame getExecutor();
}
