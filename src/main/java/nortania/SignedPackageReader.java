/*
 * Reads a signed text package and verifies its signature before returning it as a DigestAlgorithm.
 * The package comes from a ZIP entry whose name has no '/' past its second character, or failing
 * that, from the plain stream. The text is decoded per an optional Format= header. Its
 * non-signature lines feed a primary digest, and its key=value lines also feed a secondary one. A
 * trailing block of 80-character lines is checked as a compact signature, otherwise a keyed
 * signature line is checked. The raw bytes read are returned together with the parsed key values.
 */
package nortania;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Responsible for verifying and extracting signed packages.
 */
public final class SignedPackageReader {
    /**
     * Format assumed when no Format= header exists; it selects ISO-8859-1, and any other number
     * selects UTF-8.
     */
    private static final int FORMAT_V1_ISO8859_1 = 1;

    private final Base62Number primary;
    private final Base62Number secondary;
    /**
     * When true, only the trailing compact signature is accepted; when false, only the keyed
     * signature is accepted.
     */
    private final boolean requireSignature;

    /**
     * Accepts the transformed signature only if its bytes start with the first 16 digest bytes
     * (zero-padded if the digest is shorter), with the first byte's top bit cleared and the next
     * bit set, so 0xA3 becomes 0x63. A shorter value or any differing byte throws.
     */
    private static void checkSignature(
            Base62Number signature,
            MessageDigest digest) throws SignatureMismatchException {
        byte[] decryptedBytes = signature.toBytes();
        byte[] digestBytes = new byte[16];
        byte[] hashBytes = digest.digest();

        for(int i = 0, count = Math.min(digestBytes.length, hashBytes.length); i < count; i++){
            digestBytes[i] = hashBytes[i];
        }

        digestBytes[0] &= 0x7F;
        digestBytes[0] |= 0x40;

        hashBytes = digestBytes;

        if (decryptedBytes.length < hashBytes.length){
            throw new SignatureMismatchException();
        }

        for(int i = 0, count = hashBytes.length; i < count; i++){
            if (decryptedBytes[i] != hashBytes[i]){
                throw new SignatureMismatchException();
            }
        }
    }

    /**
     * Each call creates a fresh digest, because a digest accumulates state; a missing algorithm is
     * rethrown as SignedArchiveException.
     */
    private static MessageDigest newDigest()
            throws SignedArchiveException {
        try {
            // the algorithm name is assembled at runtime
            return MessageDigest.getInstance("byte".substring(0, 3).replace('b', 'S').replace('y', 'H')
                    .replace('t', 'A'));
        } catch (NoSuchAlgorithmException e) {
            throw new SignedArchiveException(e);
        }
    }

    public static BufferedReader readText(InputStream is){
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        copyStream(is, os);
        final byte[] bytes = os.toByteArray();
        int format = FORMAT_V1_ISO8859_1;
        // With a Format= header, the next byte is read as a single digit, so Format=2 gives 2 and
        // therefore UTF-8; this needs at least eight bytes.
        if (bytes.length >= "Format=".length() + 1 && new String(bytes, 0, "Format=".length()).equals("Format=")){
            format = bytes[7] - '0';
        }
        return createReader(bytes, format == FORMAT_V1_ISO8859_1 ? "ISO-8859-1" : "UTF-8");
    }

    private static BufferedReader createReader(byte[] bytes, String charsetName){
        try {
            final CommentSkippingReader result = new CommentSkippingReader(
                    new InputStreamReader(new ByteArrayInputStream(bytes), charsetName)
            );
            // Lines with the # prefix and empty lines are skipped and the rest are trimmed, so
            // only trimmed content is hashed.
            result.setCommentPrefix("#");
            result.setTrimLines(true);
            result.setSkipEmptyLines(true);
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Lines are hashed as Cp1252 bytes with no separator, so the digest depends on line content
     * and order, not on line breaks.
     */
    private static void updateDigest(String text, MessageDigest digest) throws SignedArchiveException {
        byte[] bytes;
        try {
            bytes = text.getBytes("Cp1252");
        } catch (UnsupportedEncodingException e) {
            throw new SignedArchiveException(e);
        }
        digest.update(bytes);
    }

    @SneakyThrows
    private static void copyStream(
            InputStream input,
            OutputStream output){
        try {
            final byte[] buffer = new byte[64 * 1024];
            int read = input.read(buffer);
            // Copies until read returns zero or less; the output is flushed even if reading fails.
            while (read > 0){
                output.write(buffer, 0, read);
                read = input.read(buffer);
            }
        } finally {
            output.flush();
        }
    }

    /**
     * Initializes new instance.
     */
    public SignedPackageReader(
            @NotNull Base62Number key,
            @NotNull Base62Number multiplier,
            boolean requireSignature
    ) {
        this.primary = key;
        this.secondary = multiplier;
        this.requireSignature = requireSignature;
    }

    /**
     * Tries to read and verify data stream.
     */
    @SneakyThrows
    public DigestAlgorithm load(StreamSource input) {
        // Qualifying entries are tried in turn: a SignedArchiveException moves on to the next
        // entry, and an IOException abandons the ZIP attempt.
        try (ZipInputStream is = new ZipInputStream(input.open())) {
            for(ZipEntry entry = is.getNextEntry(); entry != null; entry = is.getNextEntry()){
                final String name = entry.getName();
                int index = name.lastIndexOf('/');
                if (index <= 1) {
                    try {
                        return loadArchive(new NonClosingInputStream(is));
                    } catch (SignedArchiveException ignored) {
                    }
                }
            }
        } catch (IOException ignored){
        }

        // The source is opened a second time here, so StreamSource must be reopenable; failures
        // from this attempt propagate.
        try (InputStream is = input.open()) {
            return loadArchive(is);
        }
    }

    private SignatureSet parseSignatures(InputStream input)
            throws SignedArchiveException {
        final MessageDigest primaryDigest = newDigest();
        final MessageDigest secondaryDigest = newDigest();
        final SignatureSet signatureSet = new SignatureSet();
        Base62Number legacySignature = null;
        final String legacyName = "java.awt.event.KeyEvent".substring(15, 18);
        final String signatureName = "Signature";
        // collects the trailing block of 80-character lines without '='
        StringBuilder complexTail = new StringBuilder();
        try {
            final BufferedReader reader = readText(input);
            String line = reader.readLine();
            while (line != null) {
                final int index = line.indexOf('=');
                // Lines without '=' go only to the primary digest; an 80-character line extends
                // the trailing block, and any other length restarts it.
                if (index < 0) {
                    if (line.length() != 80) {
                        complexTail = new StringBuilder();
                    } else {
                        complexTail.append(line);
                    }
                    updateDigest(line, primaryDigest);
                } else {
                    // A key=value line also restarts the block, so only a run of 80-character
                    // lines at the very end survives.
                    complexTail = new StringBuilder();
                    String operator = line.substring(0, index);
                    String operand = line.substring(index + 1);

                    // Signature lines stay out of both digests and the set; if several appear, the
                    // last one wins.
                    if (operator.equals(signatureName) || operator.equals(legacyName)) {
                        legacySignature = Base62Number.parseStandard(operand);
                    } else {
                        updateDigest(line, primaryDigest);
                        updateDigest(line, secondaryDigest);
                        signatureSet.put(operator, operand);
                    }
                }

                line = reader.readLine();
            }
        } catch (IOException e) {
            throw new SignedArchiveException(e);
        }

        // Each path throws SignatureMismatchException when its signature is absent.
        if (!requireSignature || complexTail.length() <= 0) {
            if (requireSignature || legacySignature == null) {
                throw new SignatureMismatchException();
            }

            final Base62Number argument = legacySignature;
            final DigestAlgorithm mod = new DigestAlgorithm(primary, secondary);
            checkSignature(Base62Number.modPow(argument, mod), primaryDigest);
            signatureSet.setPrimary(legacySignature);
        } else {
            // Trims '0' characters from the block per StringUtils.trimConditional's flags, then
            // parses it; a parse failure counts as a mismatch.
            String signatureText = StringUtils.trimConditional(complexTail.toString(), "0", false, true);

            final Base62Number complexSignature;
            try {
                complexSignature = Base62Number.parseCompact(signatureText);
            } catch (IOException e) {
                throw new SignatureMismatchException();
            }

            final Base62Number argument = complexSignature;
            final DigestAlgorithm mod = new DigestAlgorithm(primary, secondary);
            checkSignature(Base62Number.modPow(argument, mod), secondaryDigest);
            signatureSet.setSecondary(complexSignature);
        }
        return signatureSet;
    }

    /**
     * The tee copies every byte that parseSignatures reads, which is the whole input, so the
     * result carries exactly the verified bytes.
     */
    private DigestAlgorithm loadArchive(InputStream input)
            throws SignedArchiveException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream(32 * 1024);
        SignatureSet signatureSet = parseSignatures(new TeeInputStream(input, output));
        return new DigestAlgorithm(signatureSet, output.toByteArray());
    }
}
