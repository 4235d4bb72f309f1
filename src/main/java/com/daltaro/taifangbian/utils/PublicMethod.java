/*
 * Utility helpers bound to one Activity: they show update dialogs and toasts, read and clear
 * SharedPreferences entries, and format numbers, dates, image URLs and Volley retry settings.
 * getInstance caches one instance per Activity object, and the preference getters, toasts and
 * dialogs all use that held Activity. Login state lives in the "userinfo" file: analyResult
 * removes its "id" on result 3, so isLoad, which reads it through getUserId, then reports logged
 * out. getPhone and getAddress return the StaticData value unless it equals the empty string;
 * otherwise they load it from preferences and store it back there. Both update dialogs finish the
 * Activity whether the user updates or cancels.
 */
package com.daltaro.taifangbian.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.daltaro.taifangbian.R;
import com.daltaro.taifangbian.activity.login.UserLogintwo;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 
 * 公共方法类
 * 
 */
public class PublicMethod
{
	/**
	 * Activity that supplies preferences, resources and the window for toasts and dialogs; the
	 * update dialogs finish it.
	 */
	private Activity mContext;
	private static PublicMethod publicMethod;// new对象

	public PublicMethod(Activity mContext)
	{
		this.mContext = mContext;
	}

	/**
	 * The instance is shared while callers pass the same Activity; a call with another Activity
	 * makes a new instance for it, so dialogs and toasts never use a finished screen.
	 */
	public static synchronized PublicMethod getInstance(Activity mContext)
	{
		// The comparison is by reference, so only the very same Activity object reuses the cached
		// instance.
		if (publicMethod == null || publicMethod.mContext != mContext)
		{
			publicMethod = new PublicMethod(mContext);
		}
		return publicMethod;
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return 当前版本号
	 */
	public String getVerName()
	{
		// Stays "" if the package lookup fails; only a versionName of exactly "1.0" is widened to
		// "1.0.0".
		String verName = "";
		try
		{
			verName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		if(verName.equals("1.0")){
			verName="1.0.0";
		}
		return verName;
	}

	/**
	 * 显示更新apk对话框
	 * 
	 * @param ver   版本号
	 */
	public void updataApk(String ver)
	{
		// The message puts StaticData.appVer beside the offered version, e.g. current 1.0.0 and
		// new 1.1.0.
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:" + StaticData.appVer);
		sb.append("\t\t 发现新版本:" + ver);
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage(sb.toString())// 设置内容
				.setPositiveButton("更新", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// Opens the downapkurl string resource in whatever app handles
						// ACTION_VIEW, then finishes the Activity.
						Uri content_url = Uri.parse(mContext.getResources()
								.getString(R.string.downapkurl));
						intent.setData(content_url);
						mContext.startActivity(intent);
						mContext.finish();
					}
				}).create();// 创建
		// Cancelling by back or an outside touch also finishes the Activity, so the screen is left
		// either way.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				mContext.finish();
			}
		});
		// 显示对话框
		dialog.show();
	}

	/**
	 * @category 解决URL中文乱码问题
	 * 
	 * @param aStr
	 *            要编码的字符串
	 * @return 重新编码后的字符串
	 */
	public String encodeUrl(String aStr)
	{
		String s1 = "";
		int version = Build.VERSION.SDK_INT;
		try
		{
			LogMsg.i("@@@@@@@@@@:" + version);

			// On API 21 and later the default-charset bytes are read back as UTF-8, below it as
			// ISO-8859-1; if the charset is not supported the result stays "".
			if (version >= Build.VERSION_CODES.LOLLIPOP)
			{// 5.0以上
				s1 = new String(aStr.getBytes(), "UTF-8");
			} else
			{
				s1 = new String(aStr.getBytes(), "ISO-8859-1");
			}
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return s1;
	}

	/**
	 * @category 对所有参数排序，生成字符串
	 * @param listParamPacks
	 *            参数列表
	 * @return 排序后字符串
	 */
	public String packageStringToUrl(List<String> listParamPacks)
	{
		String returnStr = "";
		if (listParamPacks != null)
		{
			// Sorts the caller's list in place and joins with no separator, e.g. ["b=2","a=1"]
			// becomes "a=1b=2"; a null list gives "".
			Collections.sort(listParamPacks);
			StringBuffer sbStr = new StringBuffer();
			for (int i = 0; i < listParamPacks.size(); i++)
			{
				sbStr.append(listParamPacks.get(i));
			}
			returnStr = sbStr.toString();
		}
		return returnStr;
	}

	/**
	 * @category 通过key得到图片宽高URL
	 * @param fileUrl
	 * @param moudleType
	 * @param key
	 * @param imageSize
	 * @return
	 */
	public String getImageUrl(String fileUrl, String moudleType, String key,
			String imageSize)
	{
		String returnFileUrl = "";
		String imgSize = "";

		// An empty imageSize adds no suffix; any other value is appended after an underscore, e.g.
		// "200" gives "_200".
		if (!"".equals(imageSize))
		{
			imgSize = "_" + imageSize;
		}
		if (key != null && !"".equals(key))
		{
			// key must split on "|" into at least four fields: field 1 is a seconds timestamp,
			// field 2 must have at least two characters for substring, and field 3 becomes the
			// extension.
			String[] apartArrays = key.split("\\|");
			if (apartArrays != null && apartArrays.length >= 4)
			{
				if (fileUrl != null && !"".equals(fileUrl))
				{
					for (int i = 0; i < apartArrays.length; i++)
					{
					}
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMM");
					long times = Long.parseLong(apartArrays[1]);
					String urlTime = formatter.format(new Date(times * 1000));
					System.out.println(urlTime);
					// e.g. fileUrl "F/", key "img|1500000000|ABCD|jpg" and size "200" give
					// F/img/<yyyyMM of the timestamp>/ab/1500000000_abcd_200.jpg.
					returnFileUrl = fileUrl + apartArrays[0] + "/" + urlTime + "/"
							+ apartArrays[2].substring(0, 2).toLowerCase() + "/"
							+ apartArrays[1] + "_"
							+ apartArrays[2].toLowerCase() + imgSize + "."
							+ apartArrays[3];
				}
			}
		}

		return returnFileUrl;
	}

	/**
	 * @category 格式转换为 0.00
	 * @param oldValue
	 * @param discout
	 * @return
	 */
	public String formatNumber00(Double oldValue, String discout)
	{
		String returnValue = null;
		DecimalFormat myformat = new DecimalFormat("0.00");
		if (oldValue != null && oldValue >= 0)
		{
			// This truncates the value's decimal string instead of rounding, so 1.239 gives "1.23"
			// and 0.29 stays "0.29". The format then pads, so 1.5 gives "1.50". A null or negative
			// value falls back to discout, and if that is empty the result is null.
			double finalValue = new BigDecimal(String.valueOf(oldValue)).setScale(2,
					RoundingMode.DOWN).doubleValue();
			returnValue = myformat.format(finalValue);
		} else
		{
			if (discout != null && !"".equals(discout))
			{
				// The fallback is not truncated, so DecimalFormat's default HALF_EVEN rounding
				// applies: "1.239" gives "1.24".
				returnValue = myformat.format(Double.parseDouble(discout));
			}
		}
		return returnValue;
	}

	/**
	 * @category 将秒级时间戳转成时分秒等
	 * @param time
	 * @param format
	 * @return
	 */
	public String formatDate1000(String time, String format)
	{
		String returnTime = "";
		// A null or empty time or format yields "".
		if (time != null && !"".equals(time))
		{
			if (format != null && !"".equals(format))
			{
				SimpleDateFormat formatter = new SimpleDateFormat(format);
				// time is in seconds and is scaled to milliseconds; a non-numeric value throws
				// NumberFormatException, and the output uses the device's default time zone.
				long times = Long.parseLong(time);
				returnTime = formatter.format(new Date(times * 1000));
			}
		}
		return returnTime;
	}

	/**
	 * @category 验证手机号
	 * @param mobiles
	 * @return
	 */
	public boolean isMobileNO(String mobiles)
	{
		// Accepts exactly 11 digits with a leading 1; ten or twelve digits, or a leading 2, fail,
		// and a null argument throws.
		Pattern p = Pattern.compile("^(1)\\d{10}$");  
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * @category 设置访问网络的超时时间
	 */
	public RetryPolicy setTimeout(int time)
	{
		// time is Volley's initial timeout in milliseconds, with one retry and the default backoff
		// multiplier.
		return new DefaultRetryPolicy(time, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}

	/**
	 * @category 网络连接检测
	 * @return boolean if验证网络异常,return false.
	 */
	public boolean checkNetwork()
	{
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
		// No active network, or one not connected, shows a long toast and returns false; a roaming
		// connection still returns true.
		if (networkinfo == null || !networkinfo.isConnected())
		{
			Toast.makeText(mContext, "网络未连接，请检查网络！", Toast.LENGTH_LONG).show();
			return false;
		} else if (networkinfo.isRoaming())
		{
		}
		return true;
	}

	/**
	 * @category 异常错误添加
	 * @param error
	 */
	public void toastError(VolleyError error)
	{
		// Checks run in this order; any other error type, or null, gets the generic message.
		if (error instanceof NetworkError)
		{
			toast("网络连接错误！");
		} else if (error instanceof ServerError)
		{
			toast("连接服务器错误！");
		} else if (error instanceof TimeoutError)
		{
			toast("连接超时错误！");
		} else
		{
			toast("服务端无响应，请稍后重试！");
		}
	}
	/**
	 * @category 转译执行成功的状态
	 * @param result 状态
	 * @param msg 提示信息
	 * @param context 发起请求的activity
	 */
	public void analyResult(String result, String msg, Context context)
	{
		// result must be an integer string or parseInt throws; codes other than 3 and 20 simply
		// toast msg.
		int rst = Integer.parseInt(result);
		switch (rst)
		{
		case 3:// 检查异地登录
			SharedPreferences sPreferences = mContext.getSharedPreferences(
					"userinfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sPreferences.edit();
			editor.remove("id");
			// commit writes before returning, so getUserId and isLoad see the logout at once.
			editor.commit();
			SharedPreferences spMyProperty = mContext.getSharedPreferences(
					"mypropertis", Context.MODE_PRIVATE);
			SharedPreferences.Editor spEditor = spMyProperty.edit();
			spEditor.remove("curZid");// 清除 我的物业缓存里面的
			spEditor.commit();
			// The login screen starts from context, which must be an Activity for the cast, while
			// preferences were cleared through the held Activity.
			Intent intent = new Intent(context, UserLogintwo.class);
			((Activity) context).startActivityForResult(intent, 88);
			break;
		case 20:
			toast("当前APP版本太旧，请检测更新！");
			updataApk();
			break;
		default:
			toast(msg);
			break;
		}
	}
	/**
	 * @category 显示更新apk对话框
	 */
	public void updataApk()
	{
		// Same dialog and button behavior as updataApk(String), but shows only the current
		// version.
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:" + StaticData.appVer);
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage(sb.toString())// 设置内容
				.setPositiveButton("更新", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(mContext.getResources()
								.getString(R.string.downapkurl));
						intent.setData(content_url);
						mContext.startActivity(intent);
						mContext.finish();
					}
				}).create();// 创建
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				mContext.finish();
			}
		});
		// 显示对话框
		dialog.show();
	}
	/**
	 * @category 得到当前的serviceId
	 */
	public String getService(String key)
	{
		String icon=null;
		// 从services缓存中取
		SharedPreferences services = mContext.getSharedPreferences(
				"services", Context.MODE_PRIVATE);
		String  serviceData= services.getString(key, "");
		// The stored value is comma-separated and the third field is returned. A missing key
		// yields "", which splits into one element, so null is returned.
		String[] fields = serviceData.split(",");
		if (fields.length > 2)
		{
			// The third field is lower-cased, e.g. "a,b,ICON" gives "icon".
			icon = fields[2].toLowerCase();
		}
		return icon;
	}
	/******************************************************
	 * 方法名：： testIsNumber
	 * 功能：   判断字符串是否是大于0的数字
	 * input_type： content：内容值
	 * output_type： boolean
	 * handle_type： none
	 ******************************************************/
	public boolean testIsNumber(String content){
		boolean bn=false;
		try {
			// Anything Double.parseDouble accepts counts, so "1e3" and " 5 " pass; zero,
			// negatives, NaN and null give false.
			double a=Double.parseDouble(content);
			if(a>0){
				bn=true;
			}
		} catch (Exception e) {
			bn=false;
		}
		return bn;
	}
	/**
	 * @category 弹出短时Toast
	 */
	public void toast(String text)
	{
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 全角转换为半角
	 * 
	 * @param input 输入参数
	 * @return 半角字符串
	 */
	public String ToDBC(String input)
	{
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			// 12288 (U+3000, ideographic space) becomes an ASCII space; 65281 to 65374 shift down
			// by 65248 to ASCII 33 to 126, e.g. 65313 becomes 65, 'A'. A null input throws.
			if (c[i] == 12288)
			{
				c[i] = (char) 32;
				continue;
			}

			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * @category 例：79 转为 7.9，70 转为 7
	 * @param discout 折扣
	 * @return String 折扣显示值
	 */
	public String getDiscout(String discout)
	{
		// Non-integer input throws NumberFormatException; 105 gives "10.5" and 100 gives "10".
		int a = Integer.parseInt(discout);
		int b = a % 10;
		String s;
		if (b > 0)
		{
			double c = Double.parseDouble(discout) / 10;
			s = String.valueOf(c);
		} else
		{
			int d = a / 10;
			s = String.valueOf(d);
		}
		return s;
	}

	/*******************************************************
	 * @Method: analyBusinessTime
	 * @function: 判断当前时间，是否在可售时间内
	 * @args:    oTime：开始时间
	 * 			cTime：结束时间
	 * @return: boolean
	 *******************************************************/
	public boolean analyBusinessTime(String oTime,String cTime)
	{
		boolean state = true;
		// If either bound is null or empty the method returns true.
		if (oTime != null && !"".equals(oTime)) {
			if (cTime != null && !"".equals(cTime)) {
				long nowTime = System.currentTimeMillis() / 1000;
				// Times are compared as HHmm integers, both bounds inclusive: with 800 and 2200,
				// 21:59 (2159) passes and 22:01 (2201) fails.
				String curruntTime = formatDate1000(nowTime + "", "HHmm");
				int startWorkTime = Integer.parseInt(oTime);
				int endWorkTime = Integer.parseInt(cTime);
				int currentTime = Integer.parseInt(curruntTime);
				if (currentTime < startWorkTime || currentTime > endWorkTime) {
					state = false;
				}
			}
		}
		return state;
	}

	/**
	 * 获取用户id
	 * 
	 * @return 用户ID
	 */
	public String getUserId()
	{
		// Returns "" when no user is stored; isLoad relies on this, and analyResult removes this
		// key.
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("id", "");
	}

	/*******************************************************
	 * @return 手机号
	 *******************************************************/
	public String getPhone()
	{
		String phone = "";
		// Once a non-empty phone sits in StaticData, later preference changes are not read until
		// it is reset to "".
		if (!"".equals(StaticData.phone))
		{
			phone = StaticData.phone;
		} else
		{
			SharedPreferences userinfo = mContext.getSharedPreferences(
					"userinfo", Context.MODE_PRIVATE);
			StaticData.phone = userinfo.getString("phone", "");
			phone = userinfo.getString("phone", "");
		}
		return phone;
	}

	/*******************************************************
	 * 
	 * @return entry
	 *******************************************************/
	public String getEntry()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("entry", "");
	}

	/*******************************************************
	 * <在线用户> <获取城市id>
	 * 
	 * @return String 城市id
	 *******************************************************/
	public String getCityId()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("city_id", "");
	}

	/*******************************************************
	 * <在线用户> <获取小区信息>
	 * 
	 * @return String 小区信息
	 *******************************************************/
	public String getCid()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("cid", "");
	}

	/*******************************************************
	 * <在线用户> <getZid>
	 * 
	 * @return String 楼座信息
	 *******************************************************/
	public String getZid()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("zid", "");
	}

	/*******************************************************
	 * <在线用户> <getVillageName(获取当前选取的小区名字)>
	 * 
	 * @return String 小区名字
	 *******************************************************/
	public String getVillageName()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("villageName", "");
	}

	/**
	 * @category 获得楼座地址
	 */
	public String getAddress()
	{
		String address = "";
		// Same caching as getPhone, using the "myAddress" preference key.
		if (!"".equals(StaticData.addressStr))
		{
			address = StaticData.addressStr;
		} else
		{
			SharedPreferences userinfo = mContext.getSharedPreferences(
					"userinfo", Context.MODE_PRIVATE);
			StaticData.addressStr = userinfo.getString("myAddress", "");
			address = userinfo.getString("myAddress", "");
		}
		return address;
	}

	/**
	 * @category 获得图片路径URL
	 */
	public String getFileUrl()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("file_url", "");
	}

	/**
	 * @category 获取Token
	 */
	public String getToken()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("token", "");
	}

	/**
	 * @category 获取支付宝Url
	 */
	public String getAlipayNtUrl()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		// Like the other userinfo getters, returns "" when the key is absent.
		return userinfo.getString("alipay", "");
	}

	/**
	 * @category 获取bestpay通知地址
	 * @return
	 */
	public String getBestpayNtUrl()
	{
		SharedPreferences userinfo = mContext.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		return userinfo.getString("bestpay", "");
	}

	/**
	 * @category 根据缓存获取商家名字
	 * @return
	 */
	public String getShopName()
	{
		// Reads a separate "temporary_params" file rather than "userinfo".
		SharedPreferences tempParams = mContext.getSharedPreferences(
				"temporary_params", Context.MODE_PRIVATE);
		return tempParams.getString("shop_name", "");
	}

	public int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive results to nearest, e.g. 11dp at density
		// 1.5 gives 16.5 + 0.5, so 17.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * @category 返回用户是否已登录
	 */
	public boolean isLoad(){
		// This goes through getInstance with the held Activity, so it reads that Activity's preferences.
		String userId = PublicMethod.getInstance(mContext).getUserId();
		if(userId!=null&&!userId.equals("")){
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * 计算两个秒级时间戳相差的天数
	 * 
	 * @param stopTime 开始时间
	 * @param currentTime 结束时间
	 * @return 天数
	 */
	public String getTjtime(String stopTime, String currentTime)
	{
		long c = Long.parseLong(currentTime);
		long s = Long.parseLong(stopTime);
		// Integer division truncates toward zero, so 90000 seconds (25 hours) gives "1", and a
		// currentTime before stopTime gives a negative or zero count.
		long days = (c - s) / 60 / 60 / 24;// 秒数换算成天数
		return days + "";
	}
	public int Dp2Px(float dp) {

		// Same conversion as dip2px, but uses the held Activity's density.
		float scale = mContext.getResources().getDisplayMetrics().density;

		return (int)(dp * scale + 0.5f);

		}
}
