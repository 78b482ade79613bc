/*
 * Takes an ActionVisitor, which is given a DialogOwner, through its single accept method.
 */
package nortania;

public interface ActionHost {
	public abstract void accept(ActionVisitor visitor);
}
