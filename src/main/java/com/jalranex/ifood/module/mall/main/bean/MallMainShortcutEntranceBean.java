/*
 * Adds only a title string to ShortcutChild, so the entry can go wherever a ShortcutChild is
 * expected, and it stays Serializable through the parent with its own serialVersionUID.
 */
package com.jalranex.ifood.module.mall.main.bean;

/**
 * One shortcut entry of the mall main answer: a ShortcutChild plus the title of the group it
 * belongs to. MallMainModel groups these by shortcutStatus; the older main fragment hands one
 * straight to the activity details screen, which reads it as a ShortcutChild.
 */
public class MallMainShortcutEntranceBean extends ShortcutChild {

    private static final long serialVersionUID = 1L;

    private String shortcutTitle;

    public String getShortcutTitle() {
        return shortcutTitle;
    }

    public void setShortcutTitle(String shortcutTitle) {
        this.shortcutTitle = shortcutTitle;
    }
}
