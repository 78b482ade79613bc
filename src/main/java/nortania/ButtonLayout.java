/*
 * Strategy that places each radio button added to a RadioGroup.
 */
package nortania;

import org.eclipse.swt.widgets.Button;

interface ButtonLayout
{
	void layoutButton( Button button );
}
