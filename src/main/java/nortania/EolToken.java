/*
 * Character classes for the line-ending detector; EOF marks end of input.
 */
package nortania;

enum EolToken {
    SYMBOL,
    CR,
    LF,
    EOF;
    public static EolToken[] copyValues() {
        return EolToken.values().clone();
    }
}
