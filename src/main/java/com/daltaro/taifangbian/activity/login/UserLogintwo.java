/*
 * Launcher activity that, once created, stores the app's version name from PublicMethod in the
 * shared StaticData.appVer so other code can read it.
 */
package com.daltaro.taifangbian.activity.login;

import android.app.Activity;
import android.os.Bundle;

import com.daltaro.taifangbian.utils.PublicMethod;
import com.daltaro.taifangbian.utils.StaticData;

/***
 * 
 * 登录页，应用的启动页
 * 
 */
public class UserLogintwo extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StaticData.appVer = PublicMethod.getInstance(this).getVerName();
	}
}
