/*
 * Obtains the device location once through the Baidu location SDK and keeps the last city,
 * coordinates and address. These are cached in the "locMsg" preferences, so the getters return the
 * previous values until a new fix arrives. The constructor loads the cache and then starts the
 * client. The nested receiver gets the result, stores it only for successful GPS, network or
 * offline fixes, updates the application's saved city, and stops the client.
 */
package com.galvovex.product.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;

import java.util.List;

public class LocationUtil {

	private String TAG = "LocationUtil";
	private BDLocation lastLocation;
	private double latitude;
	private double longitude;
	private String city;
	private String address;
	private Context context;
	private ReaderApplication application;

	private LocationClient locationClient = null;
	/**
	 * Starts false and is never cleared by this class.
	 */
	public boolean locationChanged = false;

	SharedPreferences prefs;

	public LocationUtil(ReaderApplication application) {
		this.context = application;
		// loadCachedLocation opens prefs, which saveLocation later writes through, so it must run
		// before startLocation. application is also assigned before the client starts, so the
		// receiver can read savedCity.
		loadCachedLocation();
		this.application = application;
		startLocation();
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	private void loadCachedLocation() {
		prefs = context.getSharedPreferences("locMsg", Activity.MODE_PRIVATE);
		city = prefs.getString("locCity", null);
		// Coordinates are cached as floats, so restored values have float precision. Both read as
		// 0 when nothing has been saved.
		latitude = prefs.getFloat("latitude", 0);
		longitude = prefs.getFloat("longitude", 0);

	}

	/******************************** 定位接口获取手机所在区域 ***************************************/

	private void startLocation() {

		LocationReceiver receiver = new LocationReceiver();
		locationClient = new LocationClient(context.getApplicationContext()); // 声明LocationClient类
		locationClient.registerLocationListener(receiver); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 低功耗
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系

		// 0 即仅定位一次
		option.setScanSpan(0);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 设置是否在stop的时候杀死定位SDK的SERVICE进程
		option.setIgnoreKillProcess(false);
		// 设置是否忽略缓存异常
		option.SetIgnoreCacheException(false);
		// 设置是否允许模拟GPS结果
		option.setEnableSimulateGps(false);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 设置是否使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时按照1S1次频率输出GPS结果
		// Later setters override earlier ones, so ignore-kill-process ends up true.
		option.setIgnoreKillProcess(true);// 设置是否在stop的时候杀死定位SDK的SERVICE进程
		locationClient.setLocOption(option);
		// Results arrive asynchronously in LocationReceiver.
		locationClient.start();
	}

	/**
	 * Requires lastLocation to be set; the receiver assigns it before calling this.
	 */
	private void saveLocation() {
		city = lastLocation.getCity();
		// A trailing 市 is removed, so "上海市" becomes "上海"; names without the suffix are kept
		// unchanged.
		if (city != null && city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}
		latitude = lastLocation.getLatitude();
		longitude = lastLocation.getLongitude();
		address = lastLocation.getProvince() + lastLocation.getCity() + lastLocation.getDistrict() + lastLocation.getStreet();
		Editor editor = prefs.edit();
		editor.putFloat("latitude", (float) latitude);
		editor.putFloat("longitude", (float) longitude);
		editor.putString("locCity", city);
		editor.putString("location", address);
		// commit writes synchronously and blocks until the preferences are saved.
		editor.commit();
	}

	public String getAddress() {
		return address;
	}

	/*****************************************************
	 * 
	 * 定位结果回调，在这里使用定位结果
	 * 
	 *****************************************************/
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stored first because saveLocation reads from lastLocation rather than from a
			// parameter.
			lastLocation = location;
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());

			// Only GPS, network and offline results are saved; server, network and criteria
			// failures just add a description to the log text.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());// 单位：公里每小时
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());// 单位：米
				sb.append("\ndirection : ");
				sb.append(location.getDirection());// 单位度
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				saveLocation();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getCity());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
				saveLocation();

			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
				saveLocation();
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");// 位置语义化信息
			sb.append(location.getLocationDescribe());
			List<Poi> list = location.getPoiList();// POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			// The assembled text is only logged.
			Log.i("BaiduLocationApiDem", sb.toString());

			String locProvince = location.getProvince();
			// city is overwritten only when the fix carries one; otherwise the cached value stays.
			// The 市 suffix is then stripped as in saveLocation, with a guard against null and
			// blank.
			if (location.getCity() != null) {
				city = location.getCity();
			}
			Log.i(TAG, "locProvince===" + locProvince + ",locCityName===" + city);
			if (!StringUtils.isBlank(city) && city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}

			// When the application already holds a saved city that differs from the located one,
			// the saved city is replaced. It becomes the located city if a province was resolved,
			// otherwise the default 北京, and both the "readerMsg" preference and the field are
			// updated.
			if (application.savedCity != null && !application.savedCity.equals(city)) {
				SharedPreferences sPreferences = context.getSharedPreferences("readerMsg", Activity.MODE_PRIVATE);
				if (locProvince != null) {
					sPreferences.edit().putString("savedCity", city).commit();
					application.savedCity = city;
					Editor editor = sPreferences.edit();
					editor.putString("savedCity", application.savedCity).commit();

				} else {
					sPreferences.edit().putString("savedCity", "北京").commit();
					application.savedCity = "北京";
				}
			}

			if (application.savedCity != null && locProvince != null && city != null) {
				if (!application.savedCity.equals(city)) {

					locationChanged = true;
				}
			}
			// With a scan span of 0 only one result is expected. Stopping here ends the client
			// after the first callback, whether that fix succeeded or failed.
			locationClient.stop();// 定位完成后停止，避免持续定位

		}
	}
}
