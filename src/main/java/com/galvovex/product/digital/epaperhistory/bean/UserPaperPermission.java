/*
 * Permission answer split into free and chargeable papers; its dates use yyyy-MM-dd, unlike the
 * yyyyMMdd of the issue lists.
 */
package com.galvovex.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的报纸阅读权限：免费的和付费的报纸，各自可读的期次。
 */
public class UserPaperPermission implements Serializable {
    public List<PaperPermissionBean> free;
    public List<PaperPermissionBean> chargeable;

    public static class PaperPermissionBean implements Serializable {
        public String paperName;
        /** 可读的日期，yyyy-MM-dd */
        public List<String> available_pd;
    }
}
