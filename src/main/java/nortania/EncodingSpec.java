/*
 * Value object for a text encoding name. A null name stands for the platform default. It builds
 * readers, writers and a codec that all use the same name.
 */
package nortania;

public class EncodingSpec {
    private final String encoding;

    /**
     * Rejects null; use ofDefault to get the default encoding.
     */
    public static EncodingSpec of(String enc) {
        if (enc == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new EncodingSpec(enc);
    }

    public static EncodingSpec ofDefault() {
        return new EncodingSpec(null);
    }

    private EncodingSpec(String enc) {
        this.encoding = enc;
    }

    @Override
    public boolean equals(Object other) {
        // Requires an exact class match, so instances of a subclass never equal an EncodingSpec.
        return other != null && other.getClass() == EncodingSpec.class
                && CompareUtils.nullSafeEquals((Object) this.encoding, (Object) ((EncodingSpec) other).encoding);
    }

    @Override
    public int hashCode() {
        // The default spec, with a null name, hashes to 0.
        return encoding != null ? encoding.hashCode() : 0;
    }

    public final String getEncoding() {
        return encoding;
    }

    public final ReaderFactory2 getReaderFactory() {
        return new ReaderFactory(encoding);
    }

    public final LineEndingSource createCodec() {
        return new EncodingAwareCodec(new ReaderFactory(encoding), new WriterFactory(encoding), null, true);
    }
}
