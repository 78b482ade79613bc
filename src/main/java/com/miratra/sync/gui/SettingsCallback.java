/*
 * Setter callback that receives settings one value at a time: three flags, an Rgb model, a title,
 * a subtitle, an index, a string pair and a Boolean.
 */
package com.miratra.sync.gui;

public interface SettingsCallback {
    void setWrapping(boolean wrapping);

    void setCentered(boolean centered);

    void setEnabled(boolean enabled);

    void setModel(Rgb model);

    void setTitle(String title);

    void setIndex(int index);

    void setSubtitle(String subtitle);

    void setPair(String model, String text);

    void setOptional(Boolean optional);
}
