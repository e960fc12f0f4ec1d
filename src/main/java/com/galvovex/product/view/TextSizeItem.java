/*
 * Pairs a label with a text size, in sp, the unit TextSizeView applies it in.
 */
package com.galvovex.product.view;

/**
 * 字号选项：名称与字号（sp）
 */
public class TextSizeItem {
    public String name;
    public int textSize;

    public TextSizeItem(String name, int textSize) {
        this.name = name;
        this.textSize = textSize;
    }
}
