/*
 * Converts big integers to and from text in two digit sets, and to and from two's-complement
 * bytes. A static block builds the 64-symbol standard alphabet and the 61-symbol compact one once.
 * The parse methods decode a string through decode, while toString and toCompactString encode
 * through encode. Standard text is split into dash-separated groups of five, which decode skips,
 * so grouped text parses back to the same value.
 */
package nortania;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Base62Number {

	/**
	 * Both lists map a digit value to its symbol by index: encode uses get and decode uses
	 * indexOf, so the order of symbols fixes their numeric meaning.
	 */
	private static final List alphabet, compactAlphabet;

	static {
		// Indices 0-9 map to '0'-'9', 10-35 to 'A'-'Z' and 36-61 to 'a'-'z', then '<' and '>' take
		// 62 and 63, giving base 64.
		List l = new ArrayList();
		for (int i = 0; i < 64; i++) {
			char ch;
			if (i < 10) {
				ch = (char) (i + '0');
			} else if (i < 36) {
				ch = (char) (i - 10 + 'A');
			} else if (i < 62) {
				ch = (char) (i - 36 + 'a');
			} else if (i < 63) {
				ch = '<';
			} else {
				ch = '>';
			}
			l.add(new Character(ch));
		}
		alphabet = Collections.unmodifiableList(l);

		compactAlphabet = buildCompactAlphabet();
	}

	@NotNull private final BigInteger value;

	@NotNull
	public static Base62Number parse(String s) {
		try {
			return parseStandard(s);
		} catch (IOException e) {
			// Wraps the checked IOException raised for an unknown symbol, so callers need not
			// declare it.
			throw new WrappedRuntimeException(e);
		}
	}

	@NotNull
	public static Base62Number parseStandard(String s) throws IOException {
		return new Base62Number(decode(s, alphabet));
	}

	@NotNull
	public static Base62Number parseCompact(String s) throws IOException {
		return new Base62Number(decode(s, compactAlphabet));
	}

	@NotNull
	public static Base62Number fromBytes(byte[] bytes) {
		// Reads the array as a big-endian two's-complement number, so a first byte with its top
		// bit set gives a negative value.
		return new Base62Number(new BigInteger(bytes));
	}

	@NotNull
	public static Base62Number modPow(Base62Number value, DigestAlgorithm algorithm) {
		// Requires algorithm's modulus (first) and exponent (second) to be Base62Number instances.
		BigInteger a = (value.value).modPow(((Base62Number) algorithm.getSecond()).value, ((Base62Number) algorithm.getFirst()).value);
		return new Base62Number(a);
	}

	private Base62Number(BigInteger value) {
		this.value = value;
	}

	@Override
	public final boolean equals(Object obj) {
		Base62Number other = (Base62Number) obj;
		return value.equals(other.value);
	}

	@Override
	public final int hashCode() {
		return value.hashCode();
	}

	@Override
	@NotNull
	public final String toString() {
		// Uses groups of five digits counted from the least significant end, so a seven-digit
		// value prints as XX-XXXXX.
		return encode(value, alphabet, 5, 0);
	}

	@NotNull
	public final String toCompactString() {
		// A group size of Integer.MAX_VALUE is never reached, so compact text has no dashes.
		return encode(value, compactAlphabet, Integer.MAX_VALUE, 0);
	}

	@NotNull
	public final byte[] toBytes() {
		return value.toByteArray();
	}

	@NotNull
	private static String encode(BigInteger v, List alphabet, int groupSize, int length) {
		GuiUtils.assertTrue(!alphabet.contains(new Character('-')));
		BigInteger alphabetSize = new BigInteger(String.valueOf(alphabet.size()));
		StringBuffer res = new StringBuffer();
		int n = 0, i = 0;
		do {
			// Digits come out least significant first and are inserted at the front. Example in
			// the 64-symbol alphabet: 100 mod 64 = 36 gives 'a', and 100 / 64 = 1 gives '1'; v is
			// then zero, so the result is "1a". The do-while emits at least one digit, so zero
			// gives "0" in the standard alphabet and "1" in the compact one.
			BigInteger r = v.mod(alphabetSize);
			v = v.divide(alphabetSize);
			char ch = ((Character) alphabet.get(r.intValue())).charValue();
			// For readability, insert a dash after every groupSize characters.
			if (n == groupSize) {
				res.insert(0, '-');
				n = 0;
			}
			n++;
			i++;
			res.insert(0, ch);
		} while (!v.equals(BigInteger.ZERO) || i < 0);
		return res.toString();
	}

	@NotNull
	private static BigInteger decode(String s, List alphabet) throws IOException {
		GuiUtils.assertTrue(!alphabet.contains(new Character('-')));
		BigInteger alphabetSize = new BigInteger(String.valueOf(alphabet.size()));
		BigInteger res = BigInteger.ZERO;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			// Dashes are skipped wherever they appear, so grouped toString output decodes to the
			// same number.
			if (ch == '-') {
				continue;
			}
			int idx = alphabet.indexOf(new Character(ch));
			if (idx == -1) {
				// Any symbol outside the alphabet fails the whole parse; an empty string has no
				// digits and decodes to zero.
				throw new IOException();
			}

			// Horner's rule: "1a" gives 0*64+1 = 1, then 1*64+36 = 100.
			res = res.multiply(alphabetSize).add(BigInteger.valueOf(idx));
		}
		return res;
	}

	@NotNull
	private static List buildCompactAlphabet() {
		List l = new ArrayList();
		// Nine digits plus 26 upper-case and 26 lower-case letters give 61 symbols, so compact
		// text is base 61 and index 0 is '1'.
		for (int i = 0; i < 26 + 26 + 9; i++) {
			char ch;
			if (i < 9) {
				ch = (char) (i + '1'); // NOTE: no zero
			} else if (i < 9 + 26) {
				ch = (char) (i - 9 + 'A');
			} else {
				ch = (char) (i - 9 - 26 + 'a');
			}
			l.add(new Character(ch));
		}
		return Collections.unmodifiableList(l);
	}
}
