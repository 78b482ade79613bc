/*
 * States of the line-ending detector; copyValues returns a fresh array.
 */
package nortania;

enum EolState {
    MAIN,
    RECEIVED_CR,
    FINISHED;
    public static EolState[] copyValues() {
        return EolState.values().clone();
    }
}
