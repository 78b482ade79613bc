/*
 * Scroll-like viewport exposing its position, bounds, increments and visibility.
 */
package nortania;

public interface ViewportSource
{
    int getPosition();

    void setPosition(int position);

    void setBounds(int visibleSize, int totalSize, int increment, int pageIncrement);

    boolean isVisible();
}
