/*
 * Holds the column list from the server's response in a form that can be passed around serialized.
 */
package com.galvovex.product.welcome.beans;

import com.galvovex.product.bean.Column;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The column list the server sends from getColumns.
 */
public class ColumnsResponse implements Serializable {
    public ArrayList<Column> columns;
}
