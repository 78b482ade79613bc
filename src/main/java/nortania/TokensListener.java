/*
 * Callback that receives a computed set of syntax tokens.
 */
package nortania;

public interface TokensListener
{
    void accept(SyntaxTokens tokens);
}
