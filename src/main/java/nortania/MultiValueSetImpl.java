/*
 * ListSet tagged with MultiValueSet, so Multimap's multi-value sets keep insertion order and
 * reject equal duplicates.
 */
package nortania;

final class MultiValueSetImpl extends ListSet implements MultiValueSet
{
}
