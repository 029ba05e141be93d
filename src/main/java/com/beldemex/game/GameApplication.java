/*
 * Runs before any activity is created, initialising the Mercury application wrapper, TalkingData
 * analytics and the bytedance ad SDK; GameActivity's onCreate later relies on this initialisation
 * when it calls TTAdSdk.getAdManager().
 */
package com.beldemex.game;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mercury.game.MercuryApplication;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

public class GameApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		Log.w("Unity", "[step][1]init application");
		
		MercuryApplication mercuryApp=new MercuryApplication();
		// The wrapper is given this Application before analytics and ads are set up.
		mercuryApp.APPApplicationInit(this);
		
		//data
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "TapTap");
		// The analytics profile is keyed by the device's ANDROID_ID, read from Settings.System
		// through this application's content resolver.
		TDGAProfile.setProfile(Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID));

		//CSJ
		TTAdSdk.init(this,
				new TTAdConfig.Builder()
						/*ad tag id    必填 */
						.appId("YOUR_PANGLE_APP_ID")
						/*TextureView的使用开关     可选*/
						.useTextureView(true)
						/*程序的名字    可选*/
						.appName("森之冒险-taptap")
						/*程序的配色主题    可选*/
						.titleBarTheme(1)
						/*是否允许sdk展示通知栏提示 可选*/
						.allowShowNotify(true)
						/*是否显示debug日志    可选*/
						.debug(true)
						/*允许直接下载的网络状态集合    可选*/
						.directDownloadNetworkType(4)
						/*多进程时使用*/
						.supportMultiProcess(false)
						/*异步初始化*/
						.asyncInit(true)
						.build()
		);

	}


	
}
