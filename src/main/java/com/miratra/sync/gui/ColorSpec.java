/*
 * Turns a stored color description into an SWT color for one control, choosing how by the runtime
 * type of the held value. Equality and hashing follow that value, so specs built from equal Rgb
 * values are interchangeable as map keys.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.CompareUtils;
import nortania.WrappedRuntimeException;

/**
 * Immutable holder of a color description that is resolved to an SWT {@link Color}
 * for a given control by {@link #toColor(ColorSpec, Control)}.
 */
public final class ColorSpec {
	@Nullable
	public static Color toColor (@Nullable ColorSpec aColorSpec, @NotNull Control aContext) {
		// A null spec yields a null color, not an error.
		if (aColorSpec == null) {
			return null;
		}
		// An Rgb goes through SwtUi.getLogger().getColor, an Integer is an SWT system color
		// constant taken from the control's display, and a ColorResolver computes the color
		// itself; any other value type throws.
		if (aColorSpec.value instanceof Rgb) {
			return SwtUi.getLogger().getColor((Rgb)aColorSpec.value);
		} else if (aColorSpec.value instanceof Integer) {
			return aContext.getDisplay().getSystemColor(((Integer)aColorSpec.value).intValue());
		} else if (aColorSpec.value instanceof ColorResolver) {
			return ((ColorResolver)aColorSpec.value).resolve(aContext);
		} else {
			throw new WrappedRuntimeException();
		}
	}
	
	// Rgb or Integer or ColorResolver
	@Nullable
	private final Object value;
	
	public ColorSpec (@NotNull Rgb aValue) {
		value = aValue;
	}

	@Override
	public final int hashCode () {
		return value != null ? value.hashCode() : 0;
	}
	
	@Override
	public final boolean equals (Object aOther) {
		if (aOther == null || getClass() != aOther.getClass()) {
			return false;
		}
		
		ColorSpec that = (ColorSpec)aOther;
		if (!CompareUtils.nullSafeEquals(value, that.value)) {
			return false;
		}
		
		return true;
	}
}
