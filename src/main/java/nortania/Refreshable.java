/*
 * Callback that the controller invokes after a side's file is switched or saved.
 */
package nortania;

interface Refreshable {
    void refresh();
}
