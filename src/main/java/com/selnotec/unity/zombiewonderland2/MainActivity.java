/*
 * Unity-facing Activity with one purchase method per item; each starts a carrier payment through
 * the shared BillingUtils instance and records the item in type. onCreate refreshes the Umeng
 * online config that billing() reads, then initialises billing with mHandler as result receiver.
 * mHandler turns each result code into a Toast and, using type, a UnitySendMessage call that
 * grants the item or sends "-1", then resets type to -1.
 */
package com.selnotec.unity.zombiewonderland2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obrivel.billing.BillingUtils;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {


	/**
	 * Lets the Runnable and mHandler reach this Activity; assigned in onCreate.
	 */
	Activity thisActivity;

	// 道具的标识
	public int type = -1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		thisActivity = this;
		// umeng
		UMGameAgent.updateOnlineConfig(this);
		// Creates the singleton with this Activity and mHandler, so all later payment results
		// arrive at mHandler.
		BillingUtils.getInstance(this, mHandler).init();
	}

	/**
	 * Runs the payment on the UI thread; getInstance returns the existing instance, so arguments
	 * here replace nothing.
	 */
	public void billing(final String gl_code, final String ct_code, final String ct_name,
			final String un_code) {
		// 在主线程中发起支付
		runOnUiThread(new Runnable() {
			public void run() {
				BillingUtils.getInstance(thisActivity, mHandler).billing(gl_code, ct_code, ct_name, un_code);
			}
		});
	}

	// ======以下为Unity3d C#调用的java方法===============================

	/**
	 * 買金幣10000
	 */
	public void VCS() {
		// Arguments go in the order CM code, CT alias, CT name, Unicom code; type is assigned
		// after billing() returns and read by mHandler when a result is handled.
		billing("001", "5018687", "金币10000", "001");
		type = 1;
	}

	/**
	 * 買金幣30000
	 */
	public void VCM() {
		// type 2 makes a success send "30000" to StoreGUI.
		billing("002", "5018688", "金币30000", "002");
		type = 2;
	}

	/**
	 * 買金幣80000
	 */
	public void VCB() {
		// type 3 makes a success send "80000" to StoreGUI.
		billing("003", "5018689", "金币80000", "003");
		type = 3;
	}

	/**
	 * 手榴彈
	 */
	public void Grenade() {
		// type 4 makes a success send "grenade" to Grenading.
		billing("004", "5018690", "区域武器", "004");
		type = 4;
	}

	/**
	 * 散彈炮
	 */
	public void ShotGun() {
		// type 5 makes a success send "shotgun" to Shooting.
		billing("005", "5018691", "特殊子弹", "005");
		type = 5;
	}

	
	// ================================================================

	/**
	 * 判定运营商
	 */
	public void getOperators() {
		// judgeSim returns 0, 1, 2 or -1; every branch below has no statements.
		int status = BillingUtils.getInstance(this, mHandler).judgeSim();
		switch (status) {
		case 0: {
			// 中国移动
			break;
		}
		case 1: {
			// 中国联通
			break;
		}
		case 2: {
			// 中国电信
			break;
		}
		default:
			break;
		}
	}

	
	
	/**
	 * UI更新消息集合
	 */
	private Handler mHandler = new Handler() {
		// new Handler() binds to the Looper of the thread creating the Activity, the main thread,
		// so Toasts and Unity calls run there.
		public void handleMessage(Message msg) {
			System.out.println("handler");
			super.handleMessage(msg);
			String result = "";
			switch (msg.what) {
			// CM results carry display text in obj, so it is shown as is.
			case BillingUtils.CM_SUCCESS:
				result = (String) msg.obj;
				Toast.makeText(thisActivity, result, Toast.LENGTH_LONG).show();
				// type picks the receiving Unity object and payload; -1, or any value outside 1 to
				// 5, sends nothing.
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "10000");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "30000");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "80000");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "grenade");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "shotgun");
				}
					break;
				default:
					break;
				}
				// Resetting type means a second result for the same purchase grants nothing.
				type = -1;
				break;

			// Every failure or cancel case sends "-1" to the same object a success would use.
			case BillingUtils.CM_FAIL:
				result = (String) msg.obj;
				Toast.makeText(thisActivity, result, Toast.LENGTH_LONG).show();
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "-1");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "-1");
				}
					break;
				default:
					break;
				}
				type = -1;
				break;

			// Unicom results carry no obj, so fixed text is shown.
			case BillingUtils.UN_SUCCESS:
				Toast.makeText(thisActivity, "支付成功", Toast.LENGTH_LONG).show();
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "10000");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "30000");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "80000");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "grenade");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "shotgun");
				}
					break;
				default:
					break;
				}
				type = -1;
				break;

			// Unicom failure; same "-1" mapping as CM_FAIL.
			case BillingUtils.UN_FAIL:
				Toast.makeText(thisActivity, "支付失败", Toast.LENGTH_LONG).show();
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "-1");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "-1");
				}
					break;
				default:
					break;
				}
				type = -1;
				break;

			// Unicom cancel also reports "-1", so Unity cannot tell cancel from failure.
			case BillingUtils.UN_CANCEL:
				Toast.makeText(thisActivity, "支付取消", Toast.LENGTH_LONG).show();
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "-1");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "-1");
				}
					break;
				default:
					break;
				}
				type = -1;
				break;

			// obj is the toolsDesc set in handlerCT, e.g. "金币10000" for VCS.
			case BillingUtils.CT_SUCCESS:
				Toast.makeText(thisActivity, "道具(" + msg.obj + ")支付成功。", Toast.LENGTH_LONG).show();
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "10000");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "30000");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "80000");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "grenade");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "shotgun");
				}
					break;
				default:
					break;
				}
				type = -1;
				break;

			// From the refusal path obj is "", so the Toast shows empty parentheses.
			case BillingUtils.CT_FAIL:
				Toast.makeText(thisActivity, "道具(" + msg.obj + ")支付失败", Toast.LENGTH_LONG).show();
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "-1");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "-1");
				}
					break;
				default:
					break;
				}
				type = -1;
				break;

			// CT cancel; same "-1" mapping as the other non-success cases.
			case BillingUtils.CT_CANCEL:
				Toast.makeText(thisActivity, "道具(" + msg.obj + ")支付操作被取消。", Toast.LENGTH_LONG).show();
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "-1");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "-1");
				}
					break;
				default:
					break;
				}
				type = -1;
				break;

			// CM cancel is sent for every result code other than 1 and 2.
			case BillingUtils.CM_CANCEL:
				result = (String) msg.obj;
				Toast.makeText(thisActivity, result, Toast.LENGTH_LONG).show();
				switch (type) {
				case 1: {
					// 金币s
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 2: {
					// 金币m
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 3: {
					// 金币l
					UnityPlayer.UnitySendMessage("StoreGUI", "msg", "-1");
				}
					break;
				case 4: {
					// 榴彈
					UnityPlayer.UnitySendMessage("Grenading", "msg", "-1");
				}
					break;
				case 5: {
					// 特殊子弹
					UnityPlayer.UnitySendMessage("Shooting", "msg", "-1");
				}
					break;
				default:
					break;
				}
				type = -1;
				break;

			// Codes not listed, such as INIT_FINISH or BILL_START, leave type unchanged.
			default:
				break;
			}
		};
	};



}
