package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;

import nortania.StorageException;
import nortania.ValueReader;
import nortania.ValueWriter;

/**
 * API (in contrast to RGB class from SWT):
 * +does not require additional resources if constructed from integer
 * +is immutable
 * +may be used as HashMap key
 * +can be converted to and from Integer without data loss
 *
 * @noextend
 */
public final class Rgb {
	public static final Rgb BLACK = new Rgb(0, 0, 0);
	public static final Rgb NAVY = new Rgb(0, 0, 128);
	public static final Rgb BLUE = new Rgb(0, 0, 255);
	public static final Rgb GRAY = new Rgb(128, 128, 128);
	public static final Rgb GREEN;
	public static final Rgb OLIVE;

	static {
		// These colors are built but not kept; the unused instances are discarded right away.
		new Rgb(92, 92, 92);
		new Rgb(192, 192, 192);
		new Rgb(224, 224, 224);
		GREEN = new Rgb(0, 128, 0);
		new Rgb(248, 169, 99);
		new Rgb(254, 220, 159);
		new Rgb(227, 119, 23);
		OLIVE = new Rgb(128, 128, 0);
	}
	
	@NotNull
	public static Rgb fromSwtColor (@NotNull Color aSwtColor) {
		return new Rgb(aSwtColor.getRed(), aSwtColor.getGreen(), aSwtColor.getBlue());
	}
	
	private final int value;

	/**
	 * Takes a packed 0xRRGGBB value as is; higher bits are kept and take part in equals and
	 * hashCode.
	 */
	public Rgb (int aValue) {
		value = aValue;
	}
	
	/**
	 * Each component is masked to 8 bits, so 256 becomes 0 and -1 becomes 255; for example (255,
	 * 128, 0) packs to 0xFF8000.
	 */
	public Rgb (int aRed, int aGreen, int aBlue) {
		this.value = (aRed & 0xff) << 16 |
			(aGreen & 0xff) << 8 |
			aBlue & 0xff;
	}

	@Override
	public final boolean equals (Object aOther) {
		if (aOther == null || getClass() != aOther.getClass()) {
			return false;
		}
		
		Rgb that = (Rgb)aOther;
		if (value != that.value) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public final int hashCode () {
		// The packed value itself is the hash, so equal colors hash equally.
		return value;
	}

	@Override
	public final String toString () {
		return toRgb().toString();
	}
	
	
	/**
	 * Creates a new SWT color; the caller is responsible for disposing it.
	 */
	public final Color toSwtColor (Device aDevice) {
		return new Color(aDevice, red(), green(), blue());
	}
	
	public final RGB toRgb () {
	    return new RGB(red(), green(), blue());
	}
	
	private int red () {
		return (value >> 16) & 0xff;
	}

	private int green () {
		return (value >> 8) & 0xff;
	}

	private int blue () {
		return value & 0xff;
	}

	/**
	* This method writes Rgb value to ValueWriter. If null Rgb passed, its storage representation is null. To read value back to Rgb, use getColor() method.
	* @param aValueWriter
	* writer object, in which the value shall be stored
	* @param aKey
	* object identifier, under which the value will be stored
	* @param aColor
	* object that value is obtained from (may be null)
	*
	*/
	public static void putColor (ValueWriter aValueWriter, String aKey, Rgb aColor) {
		// A null color is stored as a null Integer, which getColor reads back as null.
		aValueWriter.setInt(aKey, aColor != null ? new Integer(aColor.value) : null);
	}

	/**
	* This method reads value from ValueReader back to Rgb. To write value to ValueReader, use putColor() method.
	* @param aValueReader
	* reader object, from which the value shall be retrieved
	* @param aKey
	* object identifier, under which the value was originally stored
	* @param aDefault
	* object whose value is used as default if no value is found in ValueReader
	*
	*/
	public static Rgb getColor (ValueReader aValueReader, String aKey, Rgb aDefault) throws StorageException {
		// A null default makes a missing key come back as null rather than a color.
		Integer tempValue = aValueReader.getInt(aKey, aDefault != null ? new Integer(aDefault.value) : null);

		if (tempValue == null) {
			return null;
		} else {
			return new Rgb(tempValue.intValue());
		}
	}
}
