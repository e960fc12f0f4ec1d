/*
 * Saves and reads article reading history through the ReadRecord entity's find, listAll and save
 * methods. saveReadRecord keeps one record per fileId with datatype 100 and refreshes its title,
 * read time and thumbnail on each call. loadReadRecords returns every record newest first for
 * datatype 0, and null otherwise.
 */
package com.galvovex.product.util;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.sugar.ReadRecord;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.digital.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;

public class ReadRecordUtil {

    /**
     * 保存 稿件阅读记录
     */
    public static void saveReadRecord(HashMap<String, String> map) {

            try {
                int articleId = MapUtils.getInt(map, "fileId");// 稿件fileId
                // Looks for an existing record with this fileId and datatype 100; only the first
                // is reused, so repeated reads update one row instead of adding more.
                List<ReadRecord> readRecords = ReadRecord.find(ReadRecord.class, "fileid = ? and datatype = ?", new String[]{String.valueOf(articleId), String.valueOf(100)}, null, "readTime", null);
                ReadRecord rr = null;
                if (readRecords != null && readRecords.size() > 0) {
                    rr = readRecords.get(0);// 同一篇稿件只存一份
                }
                if (rr == null) {
                    rr = new ReadRecord();
                }
                rr.title = MapUtils.getString(map, "title");// 稿件标题
                rr.publishtime = MapUtils.getString(map, "publishtime");// 稿件发布时间
                rr.readtime = System.currentTimeMillis();// 阅读时间
                rr.articletype = MapUtils.getInt(map, "articleType");// 稿件类型
                rr.datatype = 100;// 记录类型
                // Thumbnail falls back small, then middle, then big: a blank small value with
                // middle "m.jpg" stores "m.jpg".
                String picUrl = MapUtils.getString(map, "picSmall");// 优先小图
                if (StringUtils.isBlank(picUrl)) {
                    picUrl = MapUtils.getString(map, "picMiddle");
                    if (StringUtils.isBlank(picUrl)) {
                        picUrl = MapUtils.getString(map, "picBig");
                    }
                }
                rr.imageurl = picUrl;// 缩略图
                rr.fileid = articleId;// 稿件id
                rr.json = MapUtils.toJson(map);
                rr.save();
            } catch (Exception e) {
                // Any failure is printed and swallowed; the caller gets no signal and no record is
                // saved.
                e.printStackTrace();
            }

    }

    /**
     * 阅读历史、浏览历史
     */
    public static List<ReadRecord> loadReadRecords(Context context, final ReaderApplication app, final int datatype, final ResultCallback<List> callback){
        // Only datatype 0 is handled; the context, app and callback arguments are not used in this
        // method.
        if (datatype == 0){ //读取阅读历史
            List<ReadRecord> list = null;
            try {
                // listAll returns every ReadRecord whatever its datatype; on an exception list
                // stays null and null is returned.
                list = ReadRecord.listAll(ReadRecord.class, "readTime desc");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
        return null;
    }

}
