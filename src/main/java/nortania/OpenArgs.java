/*
 * Turns the command line into the files to compare or merge. An optional --root option sets the
 * base for relative paths, and up to three non-option arguments become the left, right and merged
 * files. configureOptions must run on the parser before execute reads the parsed set; the getters
 * then give the result. When some arguments are directories, execute joins a file name taken from
 * another argument onto them. It drops the right or merged file when two arguments name the same
 * file.
 */
package nortania;

import java.io.File;
import java.util.Iterator;

import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpec;

public final class OpenArgs
{
    private static final AppLogger LOG = LogManager.getLogger( "nortania.interpreter" );
    /**
     * Set by configureOptions; execute uses it to look up the parsed value.
     */
    private OptionSpec rootOption;
    private boolean adjusted;
    private boolean bothDirectories;
    private boolean threeWay;
    private File left;
    private File right;
    private File merged;

    public final void configureOptions( OptionParser parser )
    {
        this.rootOption =
            parser
                .accepts( "root", "relative paths are given relative to this absolute path" )
                    .withRequiredArg()
                        .ofType( File.class );
    }

    public final void execute( OptionSet options )
    {
        OptionSet set = options;
        OpenArgs self = this;
        // Relative paths default to resolving against the working directory taken from
        // SystemProperties.
        File cwd = new File( SystemProperties.userDir );
        if ( set.has( self.rootOption ) )
        {
            File cwdArg;
            // A relative --root value is ignored with a warning, which leaves the working
            // directory as the base.
            if ( ( cwdArg = ( ( File ) set.valueOf( self.rootOption ) ) ).isAbsolute() )
            {
                cwd = cwdArg;
            }
            else
            {
                System.err.println(
                    new StringBuilder( "Warning: path '" ).append( cwdArg.getPath() )
                        .append( "' given as argument for option --cwd is not absolute - will be ignored" )
                            .toString()
                );
            }
        }
        File base = cwd;
        Iterator iterator;
        // Each call consumes one argument, so the order is left, right, merged. Arguments beyond
        // the third are ignored, and missing ones come back as null.
        File leftFile = nextFile( iterator = set.nonOptionArguments().iterator(), base );
        File rightFile = nextFile( iterator, base );
        File mergedFile = nextFile( iterator, base );
        File rightCandidate = rightFile;
        File leftCandidate = leftFile;
        self = this;
        // With no left file nothing is set. With only a left file, just left is set and every flag
        // stays false.
        if ( leftCandidate != null )
        {
            self.left = leftCandidate;
            if ( rightCandidate != null )
            {
                self.right = rightCandidate;
                if ( mergedFile != null )
                {
                    self.merged = mergedFile;
                }
                // With three arguments, each directory among them takes a file name from another
                // argument.
                if ( self.merged != null )
                {
                    boolean leftDir = self.left.isDirectory();
                    boolean rightDir = self.right.isDirectory();
                    boolean mergedDir = self.merged.isDirectory();
                    // Three directories are kept as given, and threeWay stays false.
                    if ( leftDir && rightDir && mergedDir )
                    {
                        return;
                    }
                    // Example: left /a (a directory), right /b/x.txt and merged /c/y.txt give left
                    // /a/x.txt, because right is not a directory.
                    if ( leftDir )
                    {
                        self.left = new File( self.left, rightDir ? self.merged.getName() : self.right.getName() );
                    }
                    if ( rightDir )
                    {
                        self.right = new File( self.right, leftDir ? self.merged.getName() : self.left.getName() );
                    }
                    if ( mergedDir )
                    {
                        self.merged = new File( self.merged, leftDir ? self.right.getName() : self.left.getName() );
                    }
                    self.threeWay = true;
                    // Two arguments naming the same file reduce the merge to two files. A
                    // duplicate right drops the right file; otherwise a merged file equal to
                    // either side drops merged. In both cases threeWay goes back to false. The
                    // comparisons use the already joined paths.
                    if ( FileUtils2.isSameFile( self.left, self.right, LOG ) )
                    {
                        self.right = null;
                        self.threeWay = false;
                    }
                    else if ( FileUtils2.isSameFile( self.left, self.merged, LOG )
                            || FileUtils2.isSameFile( self.right, self.merged, LOG ) )
                    {
                        self.merged = null;
                        self.threeWay = false;
                    }
                }
                else if ( self.left.isDirectory() )
                {
                    if ( self.right.isDirectory() )
                    {
                        // Two directories keep their paths and are flagged for a directory
                        // compare.
                        self.bothDirectories = true;
                    }
                    else
                    {
                        self.left = new File( self.left, self.right.getName() );
                        self.adjusted = true;
                    }
                }
                else
                {
                    // Left is a file here. A right directory gets left's name joined on, and
                    // adjusted is set even when right is also a plain file.
                    if ( self.right.isDirectory() )
                    {
                        self.right = new File( self.right, self.left.getName() );
                    }
                    self.adjusted = true;
                }
                // After joining, both sides may name one file; for example, /a/x.txt and /a give
                // /a/x.txt twice. Then right is dropped and both flags are cleared.
                if ( ( self.adjusted || self.bothDirectories ) && FileUtils2.isSameFile( self.left, self.right, LOG ) )
                {
                    self.right = null;
                    self.adjusted = false;
                    self.bothDirectories = false;
                }
            }
        }
    }

    public final boolean isAdjusted()
    {
        return this.adjusted;
    }

    public final boolean isBothDirectories()
    {
        return this.bothDirectories;
    }

    public final boolean isThreeWay()
    {
        return this.threeWay;
    }

    public final File getLeft()
    {
        return this.left;
    }

    public final File getRight()
    {
        return this.right;
    }

    public final File getMerged()
    {
        return this.merged;
    }

    private static File nextFile( Iterator iterator, File base )
    {
        if ( iterator == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else if ( base == null )
        {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        }
        else if ( !iterator.hasNext() )
        {
            return null;
        }
        else
        {
            // Arguments are cast to String. An absolute path is used as is, and a relative one is
            // resolved against base.
            String arg = ( String ) iterator.next();
            File resolved = new File( arg );
            if ( resolved.isAbsolute() )
            {
                return resolved;
            }
            else
            {
                return new File( base, arg );
            }
        }
    }
}
