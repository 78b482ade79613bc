/*
 * Callback that RadioButtonGroup invokes through refresh whenever its selection changes.
 */
package com.miratra.sync.gui;

public interface Refreshable {

	void refresh();
}
