/*
 * Parses and verifies a signed update index read from text. Blank lines are dropped. The last
 * remaining line is a compact Base62 digest, and its modPow under the given algorithm must equal
 * the hash of all other lines. Of those lines, the first four give the major version, minor
 * version, product name and version label. Each line after them is one tab-separated entry, kept
 * only for an unmarked or the current platform.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class UpdateIndex {
    private final int majorVersion;
    private final int minorVersion;
    @NotNull
    private final String productName;
    @NotNull
    private final String versionLabel;
    @NotNull
    private final List entries;

    /**
     * Rejects null arguments with IllegalArgumentException. Bad content, a digest mismatch or a
     * read failure surfaces as IOException, and the stream is closed either way.
     */
    @NotNull
    public static UpdateIndex read(@NotNull InputStream inputStream, @NotNull DigestAlgorithm digestAlgorithm) throws IOException {
        if (inputStream == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (digestAlgorithm == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            List linesList = new ArrayList();
            // InputStreamReader without a charset decodes with the platform default encoding.
            // Closing the BufferedReader also closes the given stream.
            BufferedReader brInput = new BufferedReader(new InputStreamReader(inputStream));
            Throwable tr = null;

            String line;
            try {
                // If reading fails, an exception from close is added as suppressed to the
                // original; after a clean read, a close failure propagates on its own.
                for(line = brInput.readLine(); line != null; line = brInput.readLine()) {
                    // Blank lines are neither counted nor hashed, so they may appear anywhere
                    // without breaking the digest.
                    if (!line.isEmpty()) {
                        linesList.add(line);
                    }
                }
            } catch (Throwable tr2) {
                tr = tr2;
                throw tr2;
            } finally {
                if (tr != null) {
                    try {
                        brInput.close();
                    } catch (Throwable tr3) {
                        tr.addSuppressed(tr3);
                    }
                } else {
                    brInput.close();
                }

            }

            // Needs the four header lines plus the digest line; exactly five lines give an index
            // with no entries.
            if (linesList.size() < 5) {
                throw new IOException("Invalid header.");
            } else {
                // The digest line is removed before hashing, so the hash covers the header and
                // entry lines in file order but not the digest itself.
                String digestStr = (String)linesList.remove(linesList.size() - 1);
                Base62Number digest = Base62Number.parseCompact(digestStr);
                Base62Number actDigest = AppFiles.computeHash(linesList);
                // The stored digest is transformed with digestAlgorithm and compared with the
                // freshly computed hash; any difference rejects the whole file.
                Base62Number digestDecrypted = Base62Number.modPow(digest, digestAlgorithm);
                if (!actDigest.equals(digestDecrypted)) {
                    throw new IOException("Digests don't match.");
                } else {
                    try {
                        // Each remove(0) takes the next header line, so the order matters. For
                        // example, the lines "3", "12", name, label give major 3 and minor 12, and
                        // leave only entry lines.
                        int majorVersion = Integer.parseInt((String)linesList.remove(0));
                        int minorVersion = Integer.parseInt((String)linesList.remove(0));
                        String productName = (String)linesList.remove(0);
                        String versionLabel = (String)linesList.remove(0);
                        List entries = new ArrayList();
                        Iterator iterator = linesList.iterator();

                        while(iterator.hasNext()) {
                            Object o = iterator.next();
                            line = (String)o;
                            // Each entry line must give exactly three fields: file name, label and
                            // URL. Any other count fails the whole read.
                            List lineSplit = StringUtils.splitPreservingEmpty(line, "\t", false);
                            if (lineSplit.size() != 3) {
                                throw new IOException("Invalid line '" + line + "'.");
                            }

                            String fileName = (String)lineSplit.get(0);
                            OsPlatform osPlatform = OsPlatform.fromFilename(fileName);
                            // A file name that maps to no platform is kept for every platform; one
                            // for another platform is skipped without error.
                            if (osPlatform == null || osPlatform == OsPlatform.CURRENT) {
                                // A malformed URL throws MalformedURLException, which is an
                                // IOException, so it propagates from read unchanged.
                                entries.add(new IndexEntry(fileName, (String)lineSplit.get(1), new URL((String)lineSplit.get(2))));
                            }
                        }

                        return new UpdateIndex(majorVersion, minorVersion, productName, versionLabel, entries);
                    } catch (NumberFormatException e) {
                        // A non-numeric version line is reported as IOException, with the parse
                        // error as its cause.
                        throw new IOException(e);
                    }
                }
            }
        }
    }

    /**
     * Only read constructs instances. The given list is stored as is, and read passes a freshly
     * built one.
     */
    private UpdateIndex(int majorVersion, int minorVersion, @NotNull String productName, @NotNull String versionLabel, @NotNull List entries) {
        if (productName == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (versionLabel == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (entries == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            this.majorVersion = majorVersion;
            this.minorVersion = minorVersion;
            this.productName = productName;
            this.versionLabel = versionLabel;
            this.entries = entries;
        }
    }

    public final int getMajorVersion() {
        return this.majorVersion;
    }

    public final int getMinorVersion() {
        return this.minorVersion;
    }

    @NotNull
    public final String getProductName() {
        String value = this.productName;
        if (value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return value;
        }
    }

    @NotNull
    public final String getVersionLabel() {
        String value = this.versionLabel;
        if (value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return value;
        }
    }

    /**
     * Returns a read-only view of the stored list, so callers cannot change the entries.
     */
    @NotNull
    public final List<IndexEntry> getEntries() {
        List<IndexEntry> value = Collections.unmodifiableList(this.entries);
        if (value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return value;
        }
    }
}
