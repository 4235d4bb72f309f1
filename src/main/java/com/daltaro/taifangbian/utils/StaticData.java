/*
 * Holds process-wide mutable strings that any class can read or overwrite; each one starts empty.
 */
package com.daltaro.taifangbian.utils;

/***
 * 
 * 全局静态数据
 * 
 */
public class StaticData
{
	public static String appVer = "";// 当前版本号
	public static String phone = "";// 手机号缓存
	public static String addressStr = "";// 楼座地址缓存
}
