/*
 * Yes or no check that callers evaluate on demand through test.
 */
package nortania;

public interface Condition {
	public abstract boolean test();
}
