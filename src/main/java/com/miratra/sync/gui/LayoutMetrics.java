/*
 * Holds one shared, fixed set of inset and spacing values for GUI layout, reached through
 * getInstance. The integer gaps and margins are returned as stored. The two inset getters build a
 * new EdgeInsets through copy on each call, so a caller that changes the returned object does not
 * change the shared values. The constructor is private, so the static instance is the only object
 * this class builds itself.
 */
package com.miratra.sync.gui;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Container for shared GUI layout metrics.
 */
public final class LayoutMetrics {


	/**
	 * Built once at class load with literal values; each trailing comment names the constructor
	 * parameter its value fills.
	 */
	@NotNull
	private static LayoutMetrics instance = new LayoutMetrics(
			new EdgeInsets(4, 4, 3, 3), // frameInsets
			new EdgeInsets(10, 10, 9, 9), // dialogInsets
			10, // largeGap
			5, // smallGap
			4, // tinyGap
			16, // wideMargin
			8, // narrowMargin
			20 // sectionMargin
	);

	/**
	 * Returns the same shared object on every call rather than a new set of metrics.
	 */
	@NotNull
	public static LayoutMetrics getInstance() {
		return instance;
	}

	@NotNull
	private final EdgeInsets frameInsets;
	@NotNull
	private final EdgeInsets dialogInsets;
	private final int largeGap;
	private final int smallGap;
	private final int tinyGap;
	private final int wideMargin;
	private final int narrowMargin;
	private final int sectionMargin;

	/**
	 * Rejects null insets at construction with a named message, so both inset getters can hand
	 * their field to copy without a null check.
	 */
	private LayoutMetrics(@NotNull final EdgeInsets frameInsets,
	                      @NotNull final EdgeInsets dialogInsets,
	                      final int largeGap,
	                      final int smallGap,
	                      final int tinyGap,
	                      final int wideMargin,
	                      final int narrowMargin,
	                      final int sectionMargin) {
		this.frameInsets = Objects.requireNonNull(frameInsets, "frameInsets must not be null");
		this.dialogInsets = Objects.requireNonNull(dialogInsets, "dialogInsets must not be null");
		this.largeGap = largeGap;
		this.smallGap = smallGap;
		this.tinyGap = tinyGap;
		this.wideMargin = wideMargin;
		this.narrowMargin = narrowMargin;
		this.sectionMargin = sectionMargin;
	}

	/**
	 * A fresh copy on each call, so callers may adjust the result without affecting other users of
	 * the shared metrics.
	 */
	@NotNull
	public EdgeInsets getFrameInsets() {
		return copy(frameInsets);
	}

	@NotNull
	public EdgeInsets getDialogInsets() {
		return copy(dialogInsets);
	}

	public int getLargeGap() {
		return largeGap;
	}

	public int getSmallGap() {
		return smallGap;
	}

	public int getTinyGap() {
		return tinyGap;
	}

	public int getWideMargin() {
		return wideMargin;
	}

	public int getNarrowMargin() {
		return narrowMargin;
	}

	public int getSectionMargin() {
		return sectionMargin;
	}

	/**
	 * Passes the four sides to the EdgeInsets constructor in top, left, bottom, right order, and
	 * the inset literals above use that same constructor.
	 */
	@NotNull
	private static EdgeInsets copy(@NotNull final EdgeInsets insets) {
		return new EdgeInsets(insets.top, insets.left, insets.bottom, insets.right);
	}
}
