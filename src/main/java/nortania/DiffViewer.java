/*
 * A marker type with no members, used for the view passed around.
 */
package nortania;

public interface DiffViewer {}
