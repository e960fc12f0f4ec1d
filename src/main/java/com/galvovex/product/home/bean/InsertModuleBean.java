/*
 * Describes one module for insertion into a list: its type should match a MODULE_TYPE constant,
 * and it carries a target column, a data block, a position and counts.
 */
package com.galvovex.product.home.bean;

/**
 * 插入模块
 */
public class InsertModuleBean {
    public static final int MODULE_TYPE_NORMAL_COLUMN = 0;
    public static final int MODULE_TYPE_SUBCRIBE_COLUMN = 1;
    public static final int MODULE_TYPE_QUESTION_BAR = 2;
    public static final int MODULE_TYPE_ASK = 3;
    public static final int MODULE_TYPE_ACTIVITY = 4;
    public int type;//类型
    /**
     * Unlike ModuleData, this class is not static, so each instance needs an enclosing
     * InsertModuleBean.
     */
    public class TargetColumn {
        public String icon;
        public int id;
        public int style;
    }
    public static class ModuleData {
        public int type;//模块类型
        public String list;
        public String linkIDs;

    }
    public TargetColumn targetColumn;
    public String name;
    public ModuleData data;
    /**
     * This field is package-private. Outside the package it is read through showMore(), which
     * counts any positive value as true and zero or a negative value as false.
     */
    int showMore;
    public String datalistStr;

    public int count;
    public int moduleID;
    public int position;
    public String mark;
    public String subIDs;

    public boolean showMore() {
        return showMore > 0;
    }
}
