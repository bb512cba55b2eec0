/*
 * Base Cocos2d-x activity that hooks the app into the Ares SDK, Umeng and PPAnalytics lifecycle
 * callbacks, records a first-launch flag and drives the storage-permission prompt. onCreate
 * initializes the SDKs and then calls requestPermission. onRequestPermissionsResult re-enters
 * requestPermission after each denial, falling back to a settings dialog once the system stops
 * prompting. onPause and onStop each bump PPSystemFunction.markRecordCount, which onActivityResult
 * reads through shouldDealRatingResult to decide whether a return from the market page counts as a
 * rating, and then resets. Subclasses supply getDebugMode.
 */
package com.common.android;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.common.android.social_network.SocialNetworkCenter;
import com.common.android.systemfunction.PPSystemFunction;
import com.ifunny.library.analyticssdk.PPAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.yunbu.magicprincess.R;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresExitListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.tools.SdkTools;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class LaunchActivity extends Cocos2dxActivity {

    public static final String TAG = "LaunchActivity";
    protected static final String FIRST_INSTALL_LAUNCH = "is_first_install_launch";
    protected SharedPreferences sharedPre;
    /**
     * True only during the first onCreate after the preference was created; set from the
     * preference read in onCreate.
     */
    protected boolean isFirstTimeLaunch;
	protected int platformCode;
	AlertDialog mPermissionDialog = null;
	/**
	 * Counts requests made on the branch where no rationale is due. At 0 the system dialog has not
	 * yet been tried there; any higher value shows the settings popup instead.
	 */
	protected int permissionRequestFlag = 0;

    protected static final int MY_PERMISSIONS_REQUEST = 2001020;

    /**
     * Reads an application meta-data entry from the manifest and returns its toString, or null
     * when the key is absent or the package lookup fails; onCreate uses it to fetch the Umeng app
     * key.
     */
    public String getMetaData(String pKey) {
        String result = null;
        try {
            Object value = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get(pKey);
            if (value != null) {
                result = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

	public abstract boolean getDebugMode();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        // Only a result for the market page started by go2MarketDetail is considered. With one
        // onPause and one onStop in between, markRecordCount is 2 and the native rating callback
        // fires, while a result that arrives sooner (count 0 or 1) is ignored.
        if (requestCode == PPSystemFunction.getInstance().RatingCode) {
            if (PPSystemFunction.getInstance().shouldDealRatingResult()) {
                PPSystemFunction.getInstance().nativeOnRatingResult();
            }
        }
		AresSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		
		// 重置记录
		PPSystemFunction.getInstance().exitRatingRecord();
	}

	/**
	 * Back navigation never finishes the activity directly; it finishes only when the Ares SDK
	 * reports onGameExit.
	 */
	@Override
	public void onBackPressed() {
		// 退出
		AresPlatform.getInstance().exitSDK(new AresExitListener() {
			@Override
			public void onGameExit() {
				// 退出游戏回调
				finish();
			}
		});
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AresSDK.getInstance().init(this);
	        
	    // if it is first launch mark it 
        sharedPre = getSharedPreferences(FIRST_INSTALL_LAUNCH, MODE_PRIVATE);
        // The preference file and key share one name. A missing key defaults to true, and commit
        // writes false synchronously, so later launches read false.
        isFirstTimeLaunch = sharedPre.getBoolean(FIRST_INSTALL_LAUNCH, true); 
        
        if (isFirstTimeLaunch) {            
            sharedPre.edit().putBoolean(FIRST_INSTALL_LAUNCH, false).commit();                           
        }
        
        // Init SNS Center
        SocialNetworkCenter.getInstance().init(this);
		//UMENG
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, getMetaData("UMENG_APPKEY"), SdkTools.getChannelName()));
		Log.e(TAG, "SdkTools.getChannelName:------------->"+SdkTools.getChannelName());
        //Analytics
        PPAnalytics.getInstance().startSession(this, 2);
        PPAnalytics.getInstance().setDebugMode(false);
        
        // Runs after all SDK setup and starts the storage-permission loop handled by
        // requestPermission and onRequestPermissionsResult.
        requestPermission();
    }
    
    @Override
    protected void onDestroy() {
        // The Ares SDK is told before the framework tears the activity down; the analytics event
        // is sent afterwards.
        AresSDK.getInstance().onDestroy();
        super.onDestroy();

        PPAnalytics.getInstance().sendEvent("Session", "destroy", "destroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AresSDK.getInstance().onNewIntent(intent);
    }
    
	@Override
	protected void onPause() {
	    super.onPause();
		// Each pause and each stop counts toward the value of 2 that shouldDealRatingResult
		// expects after leaving for the market page.
		PPSystemFunction.getInstance().markRecordCount++;

		AresSDK.getInstance().onPause();

		PPAnalytics.getInstance().sendEvent("Session", "pause", "pause");
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Any denial, whatever the request code, re-enters requestPermission, which either asks
		// again or shows the settings popup. A grant, or an empty result from a cancelled request,
		// ends the loop.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			requestPermission();
		}
	}
	
	@Override
	protected void onRestart() {
		AresSDK.getInstance().onRestart();
		super.onRestart();
	}

    @Override
    protected void onResume() {
        super.onResume();
        PPAnalytics.getInstance().sendEvent("Session", "resume", "resume");
        AresSDK.getInstance().onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onStart() {
	    super.onStart();
        PPAnalytics.getInstance().sendEvent("Session", "start", "start");
    }
    
	@Override
	protected void onStop() {
		super.onStop();
        PPSystemFunction.getInstance().markRecordCount++;

        AresSDK.getInstance().onStop();

		PPAnalytics.getInstance().sendEvent("Session", "stop", "stop");
	}

	/**
	 * Does nothing once write access is granted. Example: on first launch no rationale is due and
	 * the flag is 0, so the system dialog appears and the flag becomes 1. After a plain denial a
	 * rationale is due and the dialog is shown again without touching the flag. After
	 * never-ask-again no rationale is due, so flag 1 leads to the settings popup and the flag
	 * becomes 2.
	 */
	protected void requestPermission() {
		if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(this,
						new String[] { permission.WRITE_EXTERNAL_STORAGE },
						MY_PERMISSIONS_REQUEST);
			} else {
				// skip request permission after click (never ask again)
				if (this.permissionRequestFlag == 0) {
					ActivityCompat.requestPermissions(this,
							new String[] { permission.WRITE_EXTERNAL_STORAGE },
							MY_PERMISSIONS_REQUEST);
				} else {
					this.showRequestPermissionPopup();
				}
				permissionRequestFlag++;
			}
		}
	}

	protected void showRequestPermissionPopup() {
		// The dialog is built once and reused on later calls. The positive button opens this app's
		// system settings page, and both buttons cancel the dialog.
		if (mPermissionDialog == null) {
			mPermissionDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.permission_tips)
					.setPositiveButton(R.string.setting, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri packageURI = Uri.parse("package:" + getPackageName());
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
							startActivity(intent);

							mPermissionDialog.cancel();
						}
					}).setNegativeButton(R.string.cancle, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mPermissionDialog.cancel();
						}
					}).create();
		}
		mPermissionDialog.show();
	}
}
