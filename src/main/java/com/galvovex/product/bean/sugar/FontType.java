/*
 * Sugar ORM record that describes one body-text font; its public fields are stored as table
 * columns.
 */
package com.galvovex.product.bean.sugar;

import com.orm.SugarRecord;

/**
 * 正文字体：名称、大小（如 "2048KB"）、状态（0 下载，1 使用，2 使用中，3 下载中）
 */
public class FontType extends SugarRecord {
    public String name;
    public String size;
    public int status;

    /**
     * Sugar builds rows from query results through this no-argument constructor.
     */
    public FontType() {
    }

    public FontType(String name, String size, int status) {
        this.name = name;
        this.size = size;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }
}
