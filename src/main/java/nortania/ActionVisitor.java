/*
 * Callback that receives the DialogOwner an ActionHost hands over.
 */
package nortania;

public interface ActionVisitor {
	public abstract void visit(DialogOwner owner);
}
