/*
 * Outer holder for the issue value type. EpaperData pairs a paper's id, name and yyyyMMdd date,
 * and HistoryEpaperActivity builds its result string as paperId + ":" + date.
 */
package com.galvovex.product.digital.epaperhistory.bean;

import java.io.Serializable;

/**
 * 往期电子报
 */
public class PerEpaperResponse implements Serializable {

    /**
     * 一期：哪份报纸，哪一天。
     */
    public static class EpaperData implements Serializable {
        public String paperId;
        public String paperName;
        public String date;

        public EpaperData(String paperId, String paperName, String date) {
            this.paperId = paperId;
            this.paperName = paperName;
            this.date = date;
        }
    }
}
