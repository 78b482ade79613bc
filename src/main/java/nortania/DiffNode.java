package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Base tree node; getName is derived from the path, while getRightNameIfDifferent returns the
 * separately stored name of the right entry where it differs from the left one (as with a
 * case-insensitive match), which can be cleared.
 */
public abstract class DiffNode implements NamedNode {
    @NotNull private final RepoPath pathRelation;
    private final DiffFolder parent;
    private String name;


    protected DiffNode(DiffFolder parent, @NotNull RepoPath pathRelation, String name) {
        this.parent = parent;
        this.pathRelation = pathRelation;
        this.name = name;
    }

    @Override
    @NotNull
    public final String getName() {
        // Taken from the path, not from the name field, so clearName has no effect on it.
        return  pathRelation.getName();
    }

    public final DiffFolder getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return pathRelation.toString();
    }

    @NotNull
    public final RepoPath getPathRelation() {
        return pathRelation;
    }

    public final String getRightNameIfDifferent() {
        return name;
    }

    public final void clearName() {
        name = null;
    }

    @NotNull
    public abstract File getLeftFile();
    @NotNull
    public abstract File getRightFile();
}
