package nortania;

/**
 * Told when the observed state has changed.
 */
public interface ChangeListener2
{
  /**
   * Carries no details; the listener has to read the new state itself.
   */
  void onChange();
}
