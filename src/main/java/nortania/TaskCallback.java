/*
 * Callback that receives one TaskFactory and returns nothing.
 */
package nortania;

public interface TaskCallback {
    void handle(TaskFactory operation);
}
