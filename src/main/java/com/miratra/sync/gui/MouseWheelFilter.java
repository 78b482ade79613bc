/*
 * Redirects mouse wheel events to the control under the cursor when that differs from the control
 * that received them. The constructor reflectively looks up SWT's internal win32 OS class to get
 * the scroll message constants, a SendMessage method and Control's native handle field, and
 * install adds the filter to the display. For each wheel event, handleEvent picks a target in this
 * order: the hovered control if it can scroll vertically, then horizontally. Next it tries a
 * Listener stored as "MouseWheel" data on the control or an ancestor, then the nearest
 * ScrolledComposite ancestor. It then sends one line-scroll message per wheel notch.
 */
package com.miratra.sync.gui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.AppLogger;
import nortania.LogManager;
import nortania.Platform;

/**
 * Installs a display-wide filter that routes mouse wheel events to the
 * scrollable control under the cursor instead of the control that received
 * the event. Scrolling is done by sending scroll messages through SWT's
 * internal win32 OS class.
 */
final class MouseWheelFilter implements Listener {

	private static final AppLogger log = LogManager.getLogger ("q.swt.win32.mouseWheel");

	/**
	 * Filled from the win32 OS class in the constructor, so their values come from the SWT build
	 * on the classpath at run time.
	 */
	private final int vScrollMessage;
	private final int hScrollMessage;
	private final int lineUpCode;
	private final int lineDownCode;
	private final @NotNull Method sendMessageMethod;
	private final @NotNull Field handleField;

	/**
	 * If any reflective lookup fails, the exception is logged and no filter is added, so wheel
	 * events keep their default behavior.
	 */
	public static void install(@NotNull Display display) {
		try {
			display.addFilter(SWT.MouseWheel, new MouseWheelFilter ());
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException e) {
			log.errorException ("could not install listener", e);
		}
	}

	private MouseWheelFilter() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException {
		ClassLoader classLoader = getClass ().getClassLoader ();
		Class<?> os = classLoader.loadClass ("org.eclipse.swt.internal.win32.OS");
		vScrollMessage = os.getDeclaredField ("WM_VSCROLL").getInt (null);
		hScrollMessage = os.getDeclaredField ("WM_HSCROLL").getInt (null);
		lineUpCode = os.getDeclaredField ("SB_LINEUP").getInt (null);
		lineDownCode = os.getDeclaredField ("SB_LINEDOWN").getInt (null);

		// The native handle is a long on 64-bit and an int otherwise; the SendMessage lookup and
		// the handle read in handleEvent must use the same width.
		Class<?> hwndType = Platform.is64Bit () ? Long.TYPE : Integer.TYPE;
		sendMessageMethod = os.getDeclaredMethod ("SendMessage", hwndType, Integer.TYPE, hwndType, hwndType);

		handleField = Control.class.getDeclaredField ("handle");
	}

	@Override
	public void handleEvent(@NotNull Event event) {
		Display display = event.display;
		Control hover = display.getCursorControl ();
		// Nothing to redirect when the receiver is already the hovered control or when no control
		// is under the cursor.
		if (event.widget == hover || hover == null)
			return;

		// Cancels the original delivery before any target is chosen, so it stays cancelled even on
		// the paths below that return without scrolling.
		event.doit = false;

		// Prefer scrolling the control under the cursor.
		Control scrollTarget;
		int scrollMessage;
		if (canScroll (hover, true)) {
			scrollTarget = hover;
			scrollMessage = vScrollMessage;
		} else if (canScroll (hover, false)) {
			scrollTarget = hover;
			scrollMessage = hScrollMessage;
		} else {
			// If it does not scroll, pass the event to a mouse-wheel listener registered on it or a parent.
			Listener fallback = findMouseWheelListener (hover);
			if (fallback != null) {
				fallback.handleEvent (event);
				return;
			}

			// If we still have nothing, scroll the nearest ScrolledComposite ancestor.
			ScrolledComposite scrolledComposite = findScrolledAncestor (hover);
			if (scrolledComposite == null)
				return;

			if (canScroll (scrolledComposite, true)) {
				scrollTarget = scrolledComposite;
				scrollMessage = vScrollMessage;
			} else if (canScroll (scrolledComposite, false)) {
				scrollTarget = scrolledComposite;
				scrollMessage = hScrollMessage;
			} else {
				return;
			}
		}

		int lines = event.count;
		int scrollCommand = lineUpCode;
		if (event.count < 0) {
			lines = -lines;
			scrollCommand = lineDownCode;
		}

		// Reads the handle with the getter that matches the width chosen in the constructor, so
		// the boxed argument fits the SendMessage signature found there.
		try {
			if (Platform.is64Bit ()) {
				long targetHandle = handleField.getLong (scrollTarget);
				for (int i = 0; i < lines; i++) {
					sendMessageMethod.invoke (null, targetHandle, scrollMessage, scrollCommand, 0);
				}
			} else {
				int targetHandle = handleField.getInt (scrollTarget);
				for (int i = 0; i < lines; i++) {
					sendMessageMethod.invoke (null, targetHandle, scrollMessage, scrollCommand, 0);
				}
			}
		} catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
			log.errorException ("could not invoke OS.SendMessage", e);
		}
	}

	/**
	 * Scrollable in a direction only when the control has that style bit, is a Scrollable and has
	 * that scroll bar.
	 */
	private static boolean canScroll(@NotNull Control c, boolean vertical) {
		int scrollStyle = vertical ? SWT.V_SCROLL : SWT.H_SCROLL;
		if ((c.getStyle () & scrollStyle) == 0)
			return false;

		if (!(c instanceof Scrollable))
			return false;

		Scrollable scrollable = (Scrollable) c;
		ScrollBar scrollBar = vertical ? scrollable.getVerticalBar () : scrollable.getHorizontalBar ();
		if (scrollBar == null)
			return false;

		// A bar whose minimum, maximum and selection are all 0 counts as having nothing to scroll.
		return scrollBar.getMinimum () != 0 || //
				scrollBar.getMaximum () != 0 || //
				scrollBar.getSelection () != 0;
	}

	/**
	 * Starts from the parent, so c itself is never returned even when it is a ScrolledComposite.
	 */
	private static @Nullable ScrolledComposite findScrolledAncestor(@NotNull Control c) {
		Control current = c;
		while (true) {
			Control parent = current.getParent ();
			if (parent == null)
				return null;
			if (parent instanceof ScrolledComposite)
				return (ScrolledComposite) parent;
			current = parent;
		}
	}

	/**
	 * Unlike findScrolledAncestor, this checks c itself before walking up; a non-Listener value
	 * under the key is skipped and the search goes on to the parent.
	 */
	private static @Nullable Listener findMouseWheelListener(@NotNull Control c) {
		Control current = c;
		while (true) {
			Object listener = current.getData ("MouseWheel");
			if (listener instanceof Listener)
				return (Listener) listener;

			Control parent = current.getParent ();
			if (parent == null)
				return null;
			current = parent;
		}
	}
}
