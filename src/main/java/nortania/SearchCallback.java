/*
 * Receives a search's end result: no match, or a wrapped-around match awaiting confirmation.
 */
package nortania;

public interface SearchCallback
{
  void onNotFound();
  void onFound(boolean rewound, Runnable callback);
}
