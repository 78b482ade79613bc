/*
 * Marker Set type that Multimap checks with instanceof to tell a stored set of values apart from a
 * single stored value.
 */
package nortania;

import java.util.Set;

interface MultiValueSet extends Set
{
}
