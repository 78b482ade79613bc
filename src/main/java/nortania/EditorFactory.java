/*
 * Function that wraps a PathMapper in a PathCompleter with skipFiles set.
 */
package nortania;

final class EditorFactory implements Function {
    @Override
    public final Object apply(Object value) {
        PathMapper mapper = (PathMapper) value;
        return new PathCompleter(mapper, true);
    }
}
