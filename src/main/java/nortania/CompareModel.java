/*
 * CompareModel declares no members, so all its behaviour comes from ToggleOption.
 */
package nortania;

public final class CompareModel extends ToggleOption {
}
