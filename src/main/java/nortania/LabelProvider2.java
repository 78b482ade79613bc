/*
 * Indexed source of display labels, exposing only its size and per-index text.
 */
package nortania;

public interface LabelProvider2
{
    int size();

    String getLabel(int i);
}
