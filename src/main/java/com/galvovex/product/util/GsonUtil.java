/*
 * Converts between JSON text and the app's beans with one shared Gson instance. The generic
 * helpers take a Class or a Type. The list helpers each build a TypeToken for a fixed element
 * type, so Gson knows which bean to create for each array entry.
 */
package com.galvovex.product.util;

import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.politicalSituation.bean.SituationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * json解析
 */
public class GsonUtil {

	/**
	 * Gson instances are thread-safe, so one static instance can serve every caller.
	 */
	static Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * Suits only non-generic targets; for a parameterized type such as a list, pass a TypeToken
	 * type to fromJsonType instead.
	 */
	public static <T> T fromJson(String json, Class<T> var) {
		return gson.fromJson(json, var);
	}

	public static String columnsToJson(ArrayList<Column> columns) {

		// The anonymous TypeToken subclass keeps the generic argument that erasure would drop.
		// With a plain ArrayList class, Gson would fill the list with maps instead of Column
		// objects.
		Type arraylistType = new TypeToken<ArrayList<Column>>() {
		}.getType();
		String columnsJson = gson.toJson(columns, arraylistType);

		return columnsJson;
	}
	
	
	/**
	 * Returns Object, so callers cast to the type they passed in.
	 */
	public static Object fromJsonType(String json,Type type){
		
		Object obj = gson.fromJson(json, type);
		return obj;
	}
	
	/**
	 * json 转 栏目bean
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<Column> jsonToColumns(String json) {
		Type arraylistType = new TypeToken<ArrayList<Column>>() {
		}.getType();
		// Gson returns null rather than an empty list when json is null or empty, so callers must
		// handle null.
		ArrayList<Column> columns = gson.fromJson(json, arraylistType);
		return columns;
	}

	/**
	 * map的arraylist 转 json
	 * 
	 * @param arrayMaps
	 * @return
	 */
	public static String mapListToJson(ArrayList<HashMap<String, String>> arrayMaps) {

		Type arraylistType = new TypeToken<ArrayList<HashMap<String, String>>>() {
		}.getType();
		String mapsJson = gson.toJson(arrayMaps, arraylistType);

		return mapsJson;
	}

	/**
	 * json 转 问政bean
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<AskGovBean> jsonToAskGovBeans(String json) {
		Type arraylistType = new TypeToken<ArrayList<AskGovBean>>() {
		}.getType();
		ArrayList<AskGovBean> AskGovBeans = gson.fromJson(json, arraylistType);
		return AskGovBeans;
	}

	public static ArrayList<FocusData> jsonToFocusDatas(String json) {
		Type arraylistType = new TypeToken<ArrayList<FocusData>>() {
		}.getType();
		ArrayList<FocusData> FocusDatas = gson.fromJson(json, arraylistType);
		return FocusDatas;
	}

	/**
	 * json 转 评论附件bean
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<Comment.Attachment> jsonToCommentAttachments(String json) {
		Type arraylistType = new TypeToken<ArrayList<Comment.Attachment>>() {
		}.getType();
		ArrayList<Comment.Attachment> attachments = gson.fromJson(json, arraylistType);
		return attachments;
	}

	/**
	 * json 转 政情bean
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<SituationBean> jsonToPoliticalBeans(String json, Type classType) {
		Type arraylistType = new TypeToken<ArrayList<SituationBean>>() {
		}.getType();
		ArrayList<SituationBean> PoliticalBeans = gson.fromJson(json, arraylistType);

		return PoliticalBeans;
	}

}
