/*
 * Answer of the papers request; HistoryEpaperActivity turns each paper's dates into one selectable
 * issue apiece.
 */
package com.galvovex.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 报纸列表：每份报纸及其期次日期（yyyyMMdd，新的在前）。
 */
public class EPaperResponse implements Serializable {
    public List<Paper> papers;

    public static class Paper implements Serializable {
        public int id;
        public String name;
        public String date;
        public List<String> dates;
        public String picUrl;
    }
}
