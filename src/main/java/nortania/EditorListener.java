/*
 * Callback that receives the editor whose value changed; ListenerNotifier calls it.
 */
package nortania;

public interface EditorListener {
    public abstract void onChanged(EditorBase editor);
}
