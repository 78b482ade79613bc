/*
 * A Condition that can also be switched on or off.
 */
package nortania;

public interface BooleanListener extends Condition
{
	public void setEnabled( final boolean flag );
	
}
