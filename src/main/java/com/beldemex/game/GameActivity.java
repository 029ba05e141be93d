/*
 * Bridges a Unity game to several Android SDKs from its main activity. onCreate sets the static
 * mContext and starts the MercurySDK wrapper with a callback object that relays each result to
 * Unity. It then inflates a banner container, creates the ad loader, preloads a rewarded video,
 * initialises sdk, and logs in once init succeeds. The static entry points (OnEvent, Purchase,
 * LoadRewardAd, ShowRewardAd, ShowBannerAd, OnCloseBannerAd) reach all state through mContext, so
 * they need onCreate to have run first. The instance methods hop onto the UI thread and forward to
 * MercurySDK, and the lifecycle overrides forward each event to MercurySDK and, for stop, restart
 * and destroy, also to sdk.
 */
package com.beldemex.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mercury.game.MercuryActivity;
import com.mercury.game.util.APPBaseInterface;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.torlavia.esyou.R;
import com.sydedex.sdk.SydeDexSdk;
import com.sydedex.sdk.SydeDexSdkFactory;
import com.sydedex.sdk.bean.PayParams;
import com.sydedex.sdk.callback.InitCallback;
import com.sydedex.sdk.callback.LoginCallback;
import com.sydedex.sdk.callback.LogoutCallback;
import com.sydedex.sdk.callback.PayCallback;
import com.sydedex.sdk.listener.OnSdkLogoutListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameActivity extends UnityPlayerActivity {
	/**
	 * Set to the most recently created instance in onCreate; every static method dereferences it,
	 * so none of them can be used before onCreate has run.
	 */
	public static GameActivity mContext;
	/**
	 * Serves both as the log tag and, through callBackObjectName, as the name of the Unity object
	 * that receives appcall's messages.
	 */
	private static String tagname="PluginMercury";
	public MercuryActivity MercurySDK; //创建测试代码Activity对象

	/**
	 * Static and built in onCreate; it is the callback target handed to MercurySDK.InitSDK.
	 */
	public static APPBaseInterface appcall;
	private String callBackObjectName = tagname;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mContext=this;

		MercurySDK= new MercuryActivity();
		//创建回调C#的Java代码  不实现的方法，C#侧也不会收到消息。以下代码供参考 可灵活调整
		appcall= new APPBaseInterface() {

			@Override
			public void PurchaseSuccessCallBack(String userData) {
				Log.w(tagname, "[GameActivity]PurchaseSuccessCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"PurchaseSuccessCallBack",userData);

			}

			@Override
			public void PurchaseFailedCallBack(String userData) {
				Log.w(tagname, "[GameActivity]PurchaseFailedCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"PurchaseFailedCallBack",userData);

			}

			@Override
			public void LoginSuccessCallBack(String userData) {
				Log.w(tagname, "[GameActivity]LoginSuccessCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"LoginSuccessCallBack",userData);
			}

			@Override
			public void LoginCancelCallBack(String userData) {
				Log.w(tagname, "[GameActivity]LoginCancelCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"LoginCancelCallBack",userData);
			}
			@Override
			public void AdLoadSuccessCallBack(String userData) {
				Log.w(tagname, "[GameActivity]AdLoadSuccessCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"AdLoadSuccessCallBack",userData);
			}
			@Override
			public void AdLoadFailedCallBack(String userData) {
				Log.w(tagname, "[GameActivity]AdLoadFailedCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"AdLoadFailedCallBack",userData);
			}
			@Override
			public void AdShowSuccessCallBack(String userData) {
				Log.w(tagname, "[GameActivity]AdShowSuccessCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"AdShowSuccessCallBack",userData);
			}

			@Override
			public void AdShowFailedCallBack(String userData) {
				Log.w(tagname, "[GameActivity]AdShowFailedCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"AdShowFailedCallBack",userData);
			}
			@Override
			public void onFunctionCallBack(String userData) {
				Log.w(tagname, "[GameActivity]onFunctionCallBack message=" + userData);
				UnityPlayer.UnitySendMessage(callBackObjectName,"onFunctionCallBack",userData);
			}
		};
		Log.w(tagname, "[step][4]Init MercurySDK");
		// Must come after appcall is built, because the wrapper receives it as the object to
		// report results to.
		MercurySDK.InitSDK(mContext,appcall);
		
		
		// Sends a fixed id to LogInSceneViewController.OnCuid right away; the login callback below
		// sends the publisher user id to the same method again once login succeeds.
		UnityPlayer.UnitySendMessage("LogInSceneViewController", "OnCuid", "mmy001");

		// The layout is inflated without a parent and appended to the content frame; only after
		// addView can findViewById on the activity find express_container, which the banner code
		// later fills.
		View rootView = LayoutInflater.from(this).inflate(R.layout.activity_native_express_banner, null);
		mRootLayout = findViewById(android.R.id.content);
		mRootLayout.addView(rootView);
		mExpressContainer = findViewById(R.id.express_container);
		Log.e(tagname, "mExpressContainer是否为空：" + (mExpressContainer == null) + " "+findViewById(R.id.express_container));

		// Must precede LoadRewardAd, which reads mContext.mTTAdNative; swapping the two lines
		// would dereference a null loader.
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
		LoadRewardAd();

		// Login is only started from onInitSucceed, so a failed init just logs and no login is
		// attempted; a failed login likewise only logs.
		sdk = (SydeDexSdk) SydeDexSdkFactory.getSdkProxyInstance();
		String gameid = "YOUR_GAME_ID";
		String appkey = "YOUR_APP_KEY";
		sdk.init(mContext, gameid, appkey, new InitCallback() {
			/*
			     初始化成功
			 */
			@Override
			public void onInitSucceed() {
				Log.w(tagname, "初始化成功");
				sdk.login(mContext, new LoginCallback() {
					@Override
					public void onLoginSucceed(String pubplisherUserId, String accessToken) {
						Log.w(tagname, "登录成功" + " cuid:" + pubplisherUserId);
						UnityPlayer.UnitySendMessage("LogInSceneViewController", "OnCuid", pubplisherUserId);
					}

					@Override
					public void onLoginFailed(String msg) {
						Log.w(tagname, "登录失败" + " ");
					}
				});
			}

			/*
			      初始化失败
			 */
			@Override
			public void onInitFailed(String msg) {
				Log.w(tagname, "初始化失败");
			}
		});

		// Whenever sdk reports a logout, this listener kills the whole app process.
		sdk.registerSdkLogoutListener(new OnSdkLogoutListener() {
			@Override
			public void onSdkLogout() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/**
	 * Assigned in onCreate; Purchase, ExitGame, onStop, onRestart and onDestroy all call through
	 * it.
	 */
	public SydeDexSdk sdk;

	/*获取 Activity 返回 Java 侧对象提供给 C# 侧*/
	public static Object getInstance(){
		Log.e(tagname, "getInstance=" + mContext);
		// Returns null if onCreate has not yet set mContext.
		return mContext;
	}

	/*接受 C# 侧发送的数据并调用 Java 侧指定的对象方法*/
	public  static void OnEvent(String _strEvent)
	{
		// The event name goes to TalkingData together with a one-entry parameter map.
		Map<String,Object> event = new HashMap<String,Object>();
		event.put("","");
		TalkingDataGA.onEvent(_strEvent, event);
	}
	
	/**
	 * This static overload pays through sdk, while the instance Purchase(String) further down
	 * hands a product id to MercurySDK instead.
	 */
	public  static void Purchase(String _ProductName,int _price)
	{
		// Only the amount and product name come from the caller; product id, role, server and
		// extension are fixed values. On success the amount is sent to
		// LogInSceneViewController.OnPurchase as text, so a price of 6 arrives as "6". On failure
		// only the price is logged and Unity gets no message.
		PayParams payParams=new PayParams();
		payParams.setAmount(_price);
		payParams.setExtension("球球礼包");
		payParams.setProductID("1");
		payParams.setProductNAME(_ProductName);
		payParams.setRoleID("100001");
		payParams.setRoleNAME("张无忌");
		payParams.setServerID(1);//  服务器端id 看自己定义  用于后台区分数据
		payParams.setServerNAME("1服");

		GameActivity.mContext.sdk.pay(mContext, payParams, new PayCallback() {
			/*
			   支付成功
			 */
			@Override
			public void onPaySuccess() {
				Log.e(tagname, "支付成功:" + payParams.getAmount());
				UnityPlayer.UnitySendMessage("LogInSceneViewController", "OnPurchase", String.valueOf(payParams.getAmount()));
			}

			/*
			   支付失败
			 */
			@Override
			public void onPayFail(String msg) {
				Log.e(tagname, "支付失败:" + _price);
			}
		});
	}

	private RelativeLayout mExpressContainer;


	/**
	 * Requests one rewarded video. The load callback stores the ad, the cached callbacks set
	 * mIsLoaded, and ShowRewardAd needs both before it will show anything.
	 */
	public static void LoadRewardAd(){
		String defaultRewardCodeId="YOUR_REWARD_CODE_ID";
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(defaultRewardCodeId)
				.setRewardName("金币")  //奖励的名称
				.setRewardAmount(3)  //奖励的数量
				//模板广告需要设置期望个性化模板广告的大小
				.setExpressViewAcceptedSize(500,500)
				.setUserID("tag123")//用户id
				.setMediaExtra("media_extra") //附加参数
				.setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
				.build();

		//请求广告调用激励视频接口请求广告，并对广告设置交互回调
		mContext.mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.e(tagname, "Callback --> onError: " + code + ", " + message);
			}

			@Override
			public void onRewardVideoCached() {
				Log.e(tagname, "Callback --> onRewardVideoCached");
				// mIsLoaded is only ever set to true in this class, so after the first cache
				// ShowRewardAd's check effectively rests on mttRewardVideoAd alone.
				mContext.mIsLoaded = true;
			}

			@Override
			public void onRewardVideoCached(TTRewardVideoAd ad) {
				Log.e(tagname, "Callback --> onRewardVideoCached");
				mContext.mIsLoaded = true;
				mContext.mttRewardVideoAd = ad;
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
				Log.e(tagname, "Callback --> onRewardVideoAdLoad");
				//设置广告的交互回调
				mContext.mttRewardVideoAd = ad;
				// Attaching TikTokRewardedInteractiveListener here means the ad's end callbacks
				// call LoadRewardAd, which fetches the next ad after each viewing.
				mContext.mttRewardVideoAd.setRewardAdInteractionListener(mContext.TikTokRewardedInteractiveListener);
			}
		});
	}

	public static void ShowRewardAd()
	{
		if (mContext.mttRewardVideoAd!=null&&mContext.mIsLoaded) {
			// Taken and cleared before the post, so a second call, even one made before the UI
			// thread runs the first, logs instead of showing the same ad twice, until
			// onRewardVideoAdLoad stores the next ad.
			final TTRewardVideoAd ad = mContext.mttRewardVideoAd;
			mContext.mttRewardVideoAd=null;
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//展示广告，并传入广告展示的场景
					ad.showRewardVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
				}
			});
		} else
			Log.e(tagname, "请先加载广告" );
	}


	/**
	 * Clears any current banner, then requests a single 300x45 express banner. The loaded ad is
	 * rendered, and bindAdListener's render callback places the resulting view in
	 * express_container.
	 */
	public static  void ShowBannerAd()
	{
		if(mContext.mExpressContainer!=null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mContext.mExpressContainer.removeAllViews();
				}
			});
		}
		//CSJ banner广告码
		String bannerId="YOUR_BANNER_CODE_ID";
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(bannerId)
				.setSupportDeepLink(true)
				.setAdCount(1) //请求广告数量
				.setExpressViewAcceptedSize(300,45) //期望模板广告view的size
				.build();

		Log.e(tagname, "BannerAd调用" );
		//请求广告，对请求回调的广告作渲染处理
		mContext.mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				// The container is emptied on error and no retry is made.
				Log.e(tagname, "BannerAd调用失败" );
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mContext.mExpressContainer.removeAllViews();
					}
				});
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {


				Log.e(tagname, "BannerAd调用成功  " + (ads == null) + " " + (ads == null || ads.size() == 0));



				// A null or empty list ends the request without touching mTTAd or the container.
				if (ads == null || ads.size() == 0) {

					return;
				}
				Log.e(tagname, "BannerAd调用成功  111111111111111"  );

				mContext.mTTAd = ads.get(0);
				// 30*1000 gives the banner a slide interval of 30000 ms.
				mContext.mTTAd.setSlideIntervalTime(30*1000);
				// startTime marks the start of rendering, so the render callbacks can log elapsed
				// milliseconds; a render finishing at startTime+850 logs 850.
				mContext.startTime = System.currentTimeMillis();
				// Listeners are attached before render() starts the rendering whose result they
				// receive.
				bindAdListener(mContext.mTTAd);
				mContext.mTTAd.render();
			}
		});
	}

	/**
	 * Attaches the render and click listener and the dislike callback. Only for ads whose
	 * interaction type is a download does it also attach a download-progress listener; any other
	 * ad returns before that step.
	 */
	private static void bindAdListener(TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				Log.e(tagname, "广告被点击" );
            }

			@Override
			public void onAdShow(View view, int type) {
				Log.e(tagname, "广告展示" );
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail:"+(System.currentTimeMillis()-mContext.startTime));
                Log.e(tagname, msg+" code:"+code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:"+(System.currentTimeMillis()-mContext.startTime));
                //返回view的宽高
				Log.e(tagname, "渲染成功" );
				// The rendered view is only added if express_container was found in onCreate;
				// otherwise it is dropped.
				if (mContext.mExpressContainer != null) {
					UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mContext.mExpressContainer.removeAllViews();
						}
					});
					mContext.mExpressContainer.addView(view);
				}
            }
        });
		//dislike设置
		mContext.bindDislike(ad, false);
		if (ad.getInteractionType() !=TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
				Log.e(tagname, "点击开始下载" );
			}
			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
				// mHasShowDownloadActive is never reset, so the downloading message is logged once
				// per activity instance, not once per download.
				if (!mContext.mHasShowDownloadActive) {
					mContext.mHasShowDownloadActive = true;
					Log.e(tagname, "下载中，点击暂停" );
				}
			}
			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
				Log.e(tagname, "下载暂停，点击继续" );
			}
			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
				Log.e(tagname, "下载失败，点击重新下载" );
			}
			@Override
			public void onInstalled(String fileName, String appName) {
				Log.e(tagname, "安装完成，点击图片打开" );
			}
			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
				Log.e(tagname, "点击安装" );
			}
		});
	}
	
	/**
	 * When the user picks a dislike reason, the banner is cleared and a new one is requested
	 * through ShowBannerAd. If enforce is true, a second ShowBannerAd call follows, so two
	 * requests go out and whichever load returns last is kept in mTTAd.
	 */
	private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
		ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onSelected(int position, String value, boolean enforce) {
				Log.e(tagname, "点击 " + value);
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mExpressContainer.removeAllViews();
					}
				});
				ShowBannerAd();
				if (enforce) {
					Log.e(tagname, "模版Banner 穿山甲sdk强制将view关闭了");
					ShowBannerAd();
				}
			}

			@Override
			public void onCancel() {
				Log.e(tagname, "点击取消 ");
			}
			@Override
			public void onShow() {
			}

		});
	}

	public static  void OnCloseBannerAd()
	{
		// The container is only cleared when a banner has been loaded; mTTAd itself is kept and is
		// destroyed only in onDestroy.
		if(mContext.mTTAd!=null)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mContext.mExpressContainer.removeAllViews();
				}
			});
		}
	}

	/**
	 * This and each following instance method posts twice: first to UnityPlayer.currentActivity's
	 * UI thread, then through mContext.runOnUiThread, which runs the task at once when already on
	 * the UI thread. Either way, the MercurySDK call runs on the UI thread.
	 */
	public void Purchase(final String strProductId) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				GameActivity.mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e(tagname, "purchaseProduct==" + strProductId);
						MercurySDK.Purchase(strProductId);
					}
				});
			}
		});
	}

	public void ActiveInterstitial()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				GameActivity.mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e(tagname, "ActiveInterstitial");
						MercurySDK.ActiveInterstitial();
					}
				});
			}
		});
	}

	public void ActiveBanner()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				GameActivity.mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e(tagname, "ActiveBanner");
						MercurySDK.ActiveBanner();
					}
				});
			}
		});
	}

	public void ActiveNative()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				GameActivity.mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e(tagname, "ShowVideoAd");
						MercurySDK.ActiveNative();
					}
				});
			}
		});
	}

	public void ActiveRewardVideo()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				GameActivity.mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e(tagname, "ShowVideoAd");
						MercurySDK.ActiveRewardVideo();
					}
				});
			}
		});
	}

	public void Redeem()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				GameActivity.mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e(tagname, "Redeem");
						MercurySDK.Redeem();
					}
				});
			}
		});
	}

	public void ExitGame()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				GameActivity.mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e(tagname, "ExitGame");
						// The logout callback only logs; MercurySDK.ExitGame is called right
						// after, without waiting for it.
						sdk.logout(new LogoutCallback() {
							@Override
							public void onLogout() {
								Log.e(tagname, "登出成功");
							}
						});
						MercurySDK.ExitGame();
					}
				});
			}
		});
	}

	public void RestoreProduct()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				GameActivity.mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.e(tagname, "RestoreProduct");
						MercurySDK.RestoreProduct();
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The superclass handles the result first, then MercurySDK receives the same request code,
		// result code and intent.
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(tagname, "onActivityResult(int requestCode, int resultCode, Intent data) " );
		MercurySDK.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(tagname, "onNewIntent");
		MercurySDK.onNewIntent(intent);

	}

	/**
	 * Each lifecycle override calls super first and then MercurySDK. Stop, restart and destroy
	 * also reach sdk, which onCreate must therefore have assigned.
	 */
	@Override
    protected void onStart() {
        super.onStart();
        Log.d(tagname, "onStart()");
        MercurySDK.onStart();
    }
	@Override
    protected void onPause() {
        super.onPause();
    	Log.d(tagname, "onPause()");
        MercurySDK.onPause();
    }
	@Override
    protected void onStop() {
        super.onStop();
    	Log.d(tagname, "onStop()");
        MercurySDK.onStop();
		sdk.onStop();
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(tagname, "onRestart()");
		MercurySDK.onRestart();
		sdk.onRestart(mContext);
	}

	@Override
    protected void onResume() {
        super.onResume();
        Log.d(tagname, "onResume()");
        MercurySDK.onResume();
		
    }
	@Override
    protected void onDestroy() {
        super.onDestroy();
        MercurySDK.onDestroy();
		sdk.onDestroy();
		// Only the reward ad reference is dropped, whereas a loaded banner ad is explicitly
		// destroyed.
		if (mttRewardVideoAd!=null) {
			mttRewardVideoAd = null;
		}

		if(mTTAd!=null)
			mTTAd.destroy();

        Log.d(tagname, "onDestroy()");
    }

	/**
	 * Set by the cached callbacks; together with mttRewardVideoAd it gates ShowRewardAd.
	 */
	private boolean mIsLoaded =false;
	/**
	 * Holds the next rewarded ad; the load and cached callbacks set it, while ShowRewardAd and
	 * onDestroy clear it.
	 */
	private TTRewardVideoAd mttRewardVideoAd;
	private boolean mHasShowDownloadActive = false;

	private TTAdNative mTTAdNative;

	/**
	 * Static, but reassigned on each onCreate to the content frame that receives the inflated
	 * banner layout.
	 */
	private static ViewGroup mRootLayout;//展示传统模板渲染广告的容器

	/**
	 * The latest loaded banner ad, replaced on each successful load and destroyed in onDestroy.
	 */
	private TTNativeExpressAd mTTAd;//模板渲染广告对象
	private long startTime = 0;

	/**
	 * Initialised at construction, so it already exists when onRewardVideoAdLoad attaches it.
	 * Close, complete, error, verify and skip each call LoadRewardAd, so one viewing that fires
	 * complete, verify and close starts three requests, each overwriting mttRewardVideoAd as it
	 * loads.
	 */
	private  TTRewardVideoAd.RewardAdInteractionListener TikTokRewardedInteractiveListener=new TTRewardVideoAd.RewardAdInteractionListener()
		{
			@Override
			/**视频播放关闭回调*/
			public void onAdClose() {
				LoadRewardAd();
			}

			@Override
			  /**视频播放完成回调*/
			public void onVideoComplete() {

				LoadRewardAd();
			}

			@Override
			/**视频播放失败回调*/
			public void onVideoError() {
				LoadRewardAd();
			}

			@Override
			/**播放完成后奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称**/
			public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int code,String msg) {
				// rewardVerify reaches the Unity object CSJ's OnReward as the text "true" or
				// "false"; rewardAmount, rewardName, code and msg are not forwarded.
				String isPlayOver = String.valueOf(rewardVerify);
				Log.e(tagname, "是否播放完成:" +isPlayOver);
				UnityPlayer.UnitySendMessage("CSJ", "OnReward", isPlayOver);
				LoadRewardAd();
			}

			@Override
			/**视频播放开始回调*/
			public void onAdShow() {

			}

			@Override
			/**视频播放栏点击回调*/
			public void onAdVideoBarClick() {

			}

			@Override
			/**视频播放跳过回调*/
			public void onSkippedVideo() {
				LoadRewardAd();
			}
	};

}
