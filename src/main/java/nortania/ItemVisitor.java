/*
 * Callbacks used by a toolbar item's accept: StretchEntry calls onStretch with its flag, and
 * IdEntry calls onId with its key.
 */
package nortania;

interface ItemVisitor {
    void onStretch(boolean stretching);
    void onId(SettingKey id);
}
