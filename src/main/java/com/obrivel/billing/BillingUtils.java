/*
 * Picks one of three carrier billing SDKs from the SIM's IMSI prefix, then runs payments through
 * it and reports each outcome to a Handler. One shared instance keeps the Activity and Handler
 * given on first creation. init() must run before billing() so the matching SDK is initialised.
 * billing() checks an online config flag whose key is a carrier prefix plus a channel string from
 * manifest metadata or an asset file, then calls that carrier's helper. Each SDK callback, and
 * each refusal when the flag is off, becomes a Message with a BILL_START-based code sent to the
 * Handler.
 */
package com.obrivel.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 计费工具类
 * 
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class BillingUtils {
	// 单例
	private static BillingUtils utils = null;
	// Receives every result Message; set once in the constructor, so results go to the Handler
	// from the first getInstance call.
	private Handler mHandlerMain;
	// 开始支付
	public static final int BILL_START = 10001;

	// 初始化结束
	public static final int INIT_FINISH = BILL_START - 1;
	// 移动
	public static final int CM_SUCCESS = BILL_START + 1;
	// Codes derive from BILL_START (10001): INIT_FINISH 10000, CM_SUCCESS 10002, CM_FAIL 10003,
	// UN_* 10004–10006, CT_* 10007–10009, CM_CANCEL 10010, so each is a distinct switch case for
	// the receiver.
	public static final int CM_FAIL = BILL_START + 2;
	// 联通
	public static final int UN_SUCCESS = BILL_START + 3;
	public static final int UN_FAIL = BILL_START + 4;
	public static final int UN_CANCEL = BILL_START + 5;
	// 电信
	public static final int CT_SUCCESS = BILL_START + 6;
	public static final int CT_FAIL = BILL_START + 7;
	public static final int CT_CANCEL = BILL_START + 8;
	// 移动取消
	public static final int CM_CANCEL = BILL_START + 9;

	private Activity mContext;

	/**
	 * @param context
	 * @param handler
	 * @return 单例
	 */
	public static BillingUtils getInstance(Activity context, Handler handler) {
		// Created only on the first call; later calls ignore their arguments and keep the first
		// Activity and Handler.
		if (utils == null) {
			utils = new BillingUtils(context, handler);
		}
		return utils;
	}

	/**
	 * @param context
	 * @param mHandler
	 *            接收支付结果的Handler
	 */
	private BillingUtils(Activity context, Handler mHandler) {
		mContext = context;
		this.mHandlerMain = mHandler;
	}

	/**
	 * 判定运营商
	 * 
	 * @return 0:移动 1:联通 2:电信 -1:other
	 */
	public int judgeSim() {
		// IMSI prefix 46000 or 46002 gives 0, 46001 gives 1, 46003 gives 2; a null IMSI or any
		// other prefix gives -1. init() and billing() repeat these tests, so a change here must be
		// mirrored there.
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		/** 获取SIM卡的IMSI码 **/
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				// 中国移动有MM计费点
				return 0;
			} else if (imsi.startsWith("46001")) {
				// 中国联通 有UNCOM SDK
				return 1;
			} else if (imsi.startsWith("46003")) {
				// 中国电信 有电信爱游戏
				return 2;
			}
		}
		return -1;
	}

	/**
	 * 初始化计费模块
	 */
	public void init() {
		// Initialises only the SDK matching the prefix; an unmatched prefix does nothing silently,
		// while a null IMSI shows a Toast.
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		/** 获取SIM卡的IMSI码 **/
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				// 中国移动有MM计费点
				GameInterface.initializeApp(mContext); // 移动有自己的初始化方法
				System.out.println("init");
			} else if (imsi.startsWith("46001")) {
				// 中国联通 有UNCOM SDK
				Utils.getInstances().initSDK(mContext, 1);
			} else if (imsi.startsWith("46003")) {
				// 中国电信 有电信爱游戏
				EgamePay.init(mContext);
			}
		} else {
			// SIM卡未获取到
			Toast.makeText(mContext, "未检测到SIM卡", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 支付调用方法
	 */
	public void billing(String cm_payCode, String ct_payAlias,
			String ct_payName, String un_vaccode) {
		// With a null IMSI or an unmatched prefix this returns without sending any Message, so the
		// Handler gets no result.
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		/** 获取SIM卡的IMSI码 **/
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				// 中国移动有MM计费点
				String channel=getGlChannel();
				// Drops the first character of the metadata value, so GL_CHANNEL must be
				// non-empty; e.g. "X42" becomes "42" and the key "gl_42".
				channel=channel.substring(1, channel.length());
				// Boolean.parseBoolean is true only for "true" in any case, so a missing online
				// parameter disables this carrier's billing.
				boolean isBillAvailable = Boolean.parseBoolean(UMGameAgent
						.getConfigParams(mContext, "gl_" + channel));
				if(isBillAvailable){	
					handlerCmmm(cm_payCode);
				} else {
					Toast.makeText(mContext, "暂不支持移动计费", Toast.LENGTH_LONG)
							.show();
					mHandlerMain.obtainMessage(CM_FAIL, "暂不支持移动计费")
							.sendToTarget();
				}
			} else if (imsi.startsWith("46001")) {
				// 中国联通 有UNCOM SDK
				String channel = getUnChannel();
				// Uses the whole asset text with no character removed, unlike the gl_ key.
				boolean isBillAvailable = Boolean.parseBoolean(UMGameAgent
						.getConfigParams(mContext, "un_" + channel));
				if (isBillAvailable) {
					handlerUnicom(un_vaccode);
				} else {
					Toast.makeText(mContext, "暂不支持联通计费", Toast.LENGTH_LONG)
							.show();
					mHandlerMain.obtainMessage(UN_FAIL, "暂不支持联通计费")
							.sendToTarget();
				}
			} else if (imsi.startsWith("46003")) {
				// 中国电信 有电信爱游戏
				String channel=getCtChannel();
				boolean isBillAvailable = Boolean.parseBoolean(UMGameAgent
						.getConfigParams(mContext, "ct_" + channel));
				if(isBillAvailable){
					handlerCT(ct_payAlias,ct_payName);
				} else {
					Toast.makeText(mContext, "暂不支持电信计费", Toast.LENGTH_LONG)
					.show();
					// This refusal carries an empty string as obj, whereas listener results carry
					// the item description.
					mHandlerMain.obtainMessage(CT_FAIL, "").sendToTarget();
				}
			}
		}
	}
	
//===========支付的联通移动分别标识部分===============================================================================================

	/**
	 * 渠道获取 --- 联通，读取assets中premessable.txt的内容
	 * 
	 * @return
	 */
	private String getUnChannel() {
		// Joins all lines with the line breaks dropped; e.g. lines "ab" and "cd" give "abcd". On
		// any exception the text read so far, or "", is returned.
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(mContext.getResources()
					.getAssets().open("premessable.txt"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}
	/**
	 * 渠道获取 --- 移动（不使用）
	 * 
	 * @return
	 */
	private String getCmChannel() {
		// Returns MM_CHANNEL metadata, or "" if it is empty or the package lookup fails.
		try {
		ApplicationInfo info = mContext.getPackageManager()
				.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			String msg = info.metaData.getString("MM_CHANNEL");
			if (!TextUtils.isEmpty(msg)) {
				return msg;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 渠道获取 --- 和游戏同一标识 
	 * 
	 * @return
	 */
	private String getGlChannel(){
		// Same lookup for GL_CHANNEL; an empty value returns "".
		try {
		ApplicationInfo info = mContext.getPackageManager()
				.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			String msg = info.metaData.getString("GL_CHANNEL");
			if (!TextUtils.isEmpty(msg)) {
				return msg;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 渠道获取 --- 电信
	 * 
	 * @return
	 */
	private String getCtChannel() {
		try {
		ApplicationInfo info = mContext.getPackageManager()
				.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt gives 0 for an absent key and String.valueOf never yields an empty
			// string, so the check always passes; a missing EGAME_CHANNEL gives "0" and the key
			// "ct_0".
			String msg = String.valueOf(info.metaData.getInt("EGAME_CHANNEL"));
			if (!TextUtils.isEmpty(msg)) {
				return msg;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
 
//==================联通计费 start===========================================================================
	/**
	 * 联通专用二次封装
	 * 
	 * @param vaccode
	 */
	private void handlerUnicom(String vaccode) {
			Utils.getInstances().pay(mContext, vaccode,
					new Utils.UnipayPayResultListener() {

						@Override
						public void PayResult(String paycode, int flag,
								String error) {
							System.out.println(2);
							// Flags 9 and 15 both send UN_SUCCESS, 2 sends UN_FAIL, 3 sends
							// UN_CANCEL, any other flag sends nothing; flag 9 fails every test in
							// the following chain, so one message results.
							if (flag == 9) {
								mHandlerMain.sendEmptyMessage(UN_SUCCESS);
							}
							if (flag == 15) {
								mHandlerMain.sendEmptyMessage(UN_SUCCESS);
							} else if (flag == 2) {
								// 购买失败
								mHandlerMain.sendEmptyMessage(UN_FAIL);
							} else if (flag == 3) {
								// 取消购买
								mHandlerMain.sendEmptyMessage(UN_CANCEL);
							}
						}
					});
	}

//==================联通计费 end===========================================================================
//=============移动计费  start=========================================================================
	/**
	 * 移动专用监听器
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			// 支付结果回调
			String result = null;
			// Code 1 sends CM_SUCCESS, 2 sends CM_FAIL, any other code CM_CANCEL, each with text
			// naming billingIndex as obj for the receiver's Toast.
			switch (resultCode) {
			case 1: {
				// 成功
				result = "购买道具：[" + billingIndex + "] 成功！";
				mHandlerMain.obtainMessage(CM_SUCCESS, result).sendToTarget();
			}
				break;
			case 2: {
				// 失败
				result = "购买道具：[" + billingIndex + "] 失败！";
				mHandlerMain.obtainMessage(CM_FAIL, result).sendToTarget();
			}
				break;
			default: {
				result = "购买道具：[" + billingIndex + "] 取消！";
				mHandlerMain.obtainMessage(CM_CANCEL, result).sendToTarget();
			}
				break;
			}
		}
	};

	/**
	 * 移动计费
	 */
	private void handlerCmmm(String cm_payCode) {
		// All outcomes come back through payCallback rather than a return value.
		GameInterface.doBilling(mContext, true, true, cm_payCode, null, payCallback);
	}

//===================移动计费 end==============================================================================
	
//====================以下为电信部分=================================================
	private void handlerCT(String alias, String name) {
		// The listener reads toolsDesc back from the result map to label each outcome.
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", alias);
		payParams.put("toolsDesc", name);

		// Success, failure and cancel each send one Message with toolsDesc as obj; errorInt is not
		// forwarded.
		EgamePay.pay(mContext, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				String name = params.get("toolsDesc");
				mHandlerMain.obtainMessage(CT_SUCCESS,name).sendToTarget();
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				String name = params.get("toolsDesc");
				mHandlerMain.obtainMessage(CT_FAIL, name).sendToTarget();
			}
			
			@Override
			public void payCancel(Map<String, String> params) {
				String name = params.get("toolsDesc");
				mHandlerMain.obtainMessage(CT_CANCEL, name).sendToTarget();
			}
		});
	}
}
