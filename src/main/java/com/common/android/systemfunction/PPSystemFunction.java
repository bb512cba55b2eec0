/*
 * Process-wide helper through which native game code queries the device and triggers UI actions on
 * the hosting activity. setup must run once with an activity before getInstance returns non-null.
 * The constructor calls nativeInit, and destroy calls nativeDestroy and clears the instance so
 * setup can build a new one. UI work is posted through runOnUiThread. The rating flow spans both
 * classes: go2MarketDetail zeroes the counter and marks rating active, the activity's onPause and
 * onStop increment markRecordCount, and shouldDealRatingResult accepts the result only when the
 * count is exactly 2.
 */
package com.common.android.systemfunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.zeus.sdk.base.AresExitListener;
import com.zeus.sdk.base.AresPlatform;

import java.io.IOException;

public class PPSystemFunction {
    /**
     * Request code passed to startActivityForResult in go2MarketDetail and compared in
     * LaunchActivity.onActivityResult.
     */
    public int RatingCode = 1001001;
    private static PPSystemFunction mInstance = null;
    /**
     * Activity passed to setup; every system service, resource, dialog and toast call goes through
     * it.
     */
    private final Activity stContext;
    private int platformCode = 32;
    /**
     * Static, and reset to false each time an instance is constructed.
     */
    private static boolean isNewsShowing;
    private boolean bMulitpleTouch = false;
    
    /**
     * Set by enterRatingRecord and cleared by exitRatingRecord; shouldDealRatingResult requires it
     * to be true.
     */
    private boolean ratingCondition = false;
    /**
     * Public so the activity lifecycle can increment it directly; reset to 0 on both entering and
     * leaving the rating page.
     */
    public int markRecordCount = 0;

    private PPSystemFunction(Activity context, int _platformCode) {
        platformCode = _platformCode;
        isNewsShowing = false;
        stContext = context;
        nativeInit();
    }

    /**
     * Returns null until setup has run, and again after destroy.
     */
    public static PPSystemFunction getInstance() {
        return mInstance;
    }
    
    /**
     * Init SystemFunction Object.
     * @param activity activity for SystemFunction 
     * @param code Platform Code
     */
    public static void setup(Activity activity, int code) {
        // Later calls are ignored, so the first activity and code passed stay in use until
        // destroy.
        if (mInstance == null) {
            mInstance = new PPSystemFunction(activity, code);
        }
    }
    
    public native void nativeOnRatingResult();
    private native void nativeInit();
    private native void nativeDestroy();
    
    /**
     * check network is available or not
     */
    public boolean checkNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)stContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network (null) and an unavailable one both report false.
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }
    
    /**
     * ContactUs
     */
    public void contactUs() {
    }
    
    /**
     * get density value.
     * @return density value
     */
    public float densityScale() {
        // Logical display density factor, e.g. 2.0 when one dp maps to two pixels.
        DisplayMetrics dm = stContext.getResources().getDisplayMetrics();
        return dm.density;
    }
    
    /**
     * call when ~PPSystemFunction called
     */
    public void destroy() {
        // The native side is torn down before the instance is dropped; getInstance returns null
        // afterwards.
        nativeDestroy();
        mInstance = null;
    }
    
    public void dismissRateUs() {
    }
    
    /**
     * endSession
     */
    public void endSession() {
    }

    /**
     * enter rating page
     */
    public void enterRatingRecord() {
        ratingCondition = true;
        markRecordCount = 0;
    }
    
    /**
     * exit rating page
     */
    public void exitRatingRecord() {
        ratingCondition = false;
        markRecordCount = 0;
    }
    
    /**
     * Falls back to v1.0.0 when the package lookup throws.
     */
    public String getAppVersionString() {
        String version = "v1.0.0";
        try {
            PackageInfo pinfo = stContext.getPackageManager().getPackageInfo(stContext.getPackageName(), 0);
            version = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * return portrait and landscape.
     */
    public int getScreenRotation() {
        WindowManager windowManager = stContext.getWindowManager();
        // Returns the display rotation constant, 0 to 3 for 0, 90, 180 and 270 degrees, not a
        // portrait or landscape flag.
        return windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * get SdCard path.
     * @return SdCard path/internal memory path
     */
    public String getSdCardPath() {
        String sdDir = null;
        // Uses external storage only when it is mounted read-write; otherwise returns the app's
        // private files directory.
        boolean sdEnable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdEnable) {
            sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdDir = stContext.getFilesDir().getAbsolutePath();
        }
        return sdDir;
    }

    public void go2MarketDetail() {
        // Marks rating active and zeroes the counter before leaving, so the pause and stop that
        // follow bring it to 2.
        enterRatingRecord();
        
        stContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri _marketUri = Uri.parse("market://details?id=" + stContext.getPackageName());
                Intent mview = new Intent(Intent.ACTION_VIEW, _marketUri);
                try {
                    // Started for a result so the return reaches LaunchActivity.onActivityResult
                    // under RatingCode; without a market app a toast is shown instead.
                    stContext.startActivityForResult(mview, RatingCode);  
                } catch (ActivityNotFoundException e) {
                    stContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(stContext, "unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }
    
    /**
     * get multi touch supportable or not.
     * @return yes or no
     */
    public boolean isMultipleTouchEnabled() {
        return bMulitpleTouch;
    }
    
    public boolean isRate() {
        return false;
    }
    
    /**
     * check tablet is available or not.
     * @return true if the screen size is large or bigger
     */
    public boolean isTabletAvailable() {
        // Compares the masked screenLayout size bits by value: large and xlarge pass, small and
        // normal fail.
        return (stContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * return asset file number.
     * @param path path need to count
     * @return file number
     */
    public int listAssetFiles(String path) {
        int fileNum = 0;
        
        AssetManager amgr = stContext.getAssets();
        String[] fileList = null;
        try {
            fileList = amgr.list(path);
            // Counts the entries at this asset path; an IOException leaves the count at 0.
            fileNum = fileList.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileNum;
    }

    public void makeToast(final String str) {
        stContext.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(stContext, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void newsBlast() {
    }
    
    public void onFlurryEvent(final String event) {
    }

    /**
     * pop alert dialog
     * @param message message to show
     */
    public void popAlertDialog(final String message, final String nagativeMsg) {
        /** The messages must be displayed with the 'main' or UI thread of the android application, else you can cause problems */
        stContext.runOnUiThread(new Runnable() {
            public void run() {
                Builder builder = new AlertDialog.Builder(stContext);
                builder.setMessage(message);  
                // A message containing 退出 is treated as an exit prompt. It gets a title, its
                // confirm button finishes the activity, and it is shown only after the Ares SDK
                // reports onGameExit.
                if (message.contains("退出")) {
                    builder.setTitle("退出");
                }
                builder.setPositiveButton("确认", new OnClickListener() {
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {
	                    if (message.contains("退出")) {
		                    stContext.finish();
	                    }
                        dialog.dismiss();
                    }
                });
                // The cancel button is added only for negative text longer than one character.
                // showIDInfo passes an empty string, so its dialog has only the confirm button.
                if (nagativeMsg.length() > 1) {
                    builder.setNegativeButton("取消", new OnClickListener() {
                        @Override  
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
				// 退出
				if (message.contains("退出")) {
					AresPlatform.getInstance().exitSDK(new AresExitListener() {
						@Override
						public void onGameExit() {
							// 退出游戏回调
							builder.create().show();
						}
					});
				} else {
					builder.create().show();
				}
            }
        });
    }

    public void rateUs() {
    }
    
    /**
     * local rating and support market and anazon market.
     */
    public void rating() {
        stContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri _marketUri = null;
                // Code 33 selects an Amazon store web link and any other code uses the market
                // scheme; when no handler exists a toast is shown.
                if (platformCode == 33) {
                    _marketUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + stContext.getPackageName() + "&showAll=1");
                } else {
                    _marketUri = Uri.parse("market://details?id=" + stContext.getPackageName());
                }
                Intent mview = new Intent(Intent.ACTION_VIEW, _marketUri);
                try {
                    stContext.startActivity(mview);  
                } catch (ActivityNotFoundException e) {
                    stContext.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(stContext, "unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }
    
    /**
     * refresh DCIM path.
     * @param path DCIM path
     */
    public void refreshDCIM(String path) {
        final Uri data = Uri.parse("file://" + path);
        stContext.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(data);
                stContext.sendBroadcast(intent);
            } 
        }); 
    }

    public void sendEmailAndAssetPic(String subject, String path, String message) {
    }
    
    public void sendEmailAndFilePic(String subject, String path, String filePath) {
    }
    
    public void showMoreGame() {
    }
    
    public void sendMailByIntent(String address, String message) {
    }
    
    public void showIDInfo() {
        popAlertDialog("Wait Implements.", "");
    }
    
    public void showPrivacy() {
        
    }
    
    /**
     * set support multi touch or not.
     * @param iRet yes or no
     */
    public void setMultipleTouchEnabled(boolean iRet) {
        bMulitpleTouch = iRet;
    }

    public boolean shouldDealRatingResult() {
        // True only when rating is active and there were exactly two lifecycle increments since
        // enterRatingRecord, e.g. one onPause plus one onStop; counts of 0, 1 or 3 give false.
        return ratingCondition && markRecordCount == 2;
    }
    
    private String getPackageLink() {
        return null;
    }
}
