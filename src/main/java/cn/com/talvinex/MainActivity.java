/*
 * Shows the launcher screen of a live wallpaper: it sets up banner and pop-up ads and usage
 * tracking, then wires four buttons to the live wallpaper chooser, the settings screen, a help
 * dialog and a feedback screen. onCreate builds everything and starts a worker thread that
 * requests one pop-up ad after 15 s, and onDestroy interrupts that thread before starting
 * ProtectService. The static flag isOther decides whether the banner is built and whether the
 * remote check isTest() is reached at all. While isOther is true, nothing in this class calls
 * isTest().
 */
package cn.com.talvinex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.mt.airad.AirAD;
import com.waps.AdView;
import com.waps.AppConnect;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity
extends Activity {
	/**
	 * AirAD view inflated from the main layout. It is configured once in onCreate.
	 */
	private AirAD ad;
	/**
	 * Kept as a field so onDestroy can interrupt the pending pop-up request.
	 */
	private Thread pushAdThread;
	/**
	 * Read in onCreate, by the pop-up thread and on every help-button click, so a change made
	 * elsewhere takes effect at the next of these reads.
	 */
	public static boolean isOther=true;
	
	static {
		// Runs once when the class is initialized, before any onCreate, so the global AirAD
		// setting is in place before setContentView inflates the AirAD view.
		AirAD.setGlobalParameter("YOUR_AIRAD_APP_ID", false);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView. Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        MobclickAgent.onError(this);
        
        AppConnect.getInstance(this); 
		AppConnect.getInstance(MainActivity.this).setPushAudio(false);// 是否声音提示
        
        /* 初始化 AirAD 对象 */ 
		ad = this.findViewById(R.id.airad); 
		
		ad.setBackgroundAutoHidden(true);
		
		// isOther is public and mutable. When it is false, adView stays null and no banner is
		// shown.
		AdView adView = null;
		//初始化AdLinearLayout
		if (isOther) {
			LinearLayout adLinearLayout = findViewById(R.id.AdLinearLayout);	
			//初始化并展示广告
			adView = new AdView(this, adLinearLayout);	
			adView.DisplayAd(30);			
		}
		
		
		//15秒之后调一次插屏广告
		pushAdThread = new Thread(){
			public void run(){//重载run方法
				// While isOther is true this short-circuits, so isTest() is never called. After
				// 15000 ms (15 s) one pop-up ad is requested; the interrupt of onDestroy skips it.
				if (isOther || !isTest()) {
					try{
						sleep(15000);			
						AppConnect.getInstance(MainActivity.this).getPushAd();//调一次插屏
					}catch (InterruptedException e){
						e.printStackTrace();
					}
				}
			}
		};
		// Each onCreate starts its own thread, so a recreated activity schedules a fresh pop-up.
		pushAdThread.start();
        
        Button shiyong = findViewById(R.id.shiyong);
        shiyong.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//跳转到动态壁纸的选择界面
				try {
					// finish() below runs only if startActivity did not throw. When no chooser
					// exists, the screen stays open and the catch shows the fallback toast
					// instead.
					startActivity(new Intent(
							WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
					Toast.makeText(MainActivity.this, "在列表中选择【绚丽樱花动态壁纸】", Toast.LENGTH_LONG).show();
					MainActivity.this.finish();
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this, "您的手机不支持动态壁纸，请先尝试设置。", Toast.LENGTH_LONG).show();
				}
				
			}
        });
        
        ImageButton setup = findViewById(R.id.bu_setup);
        setup.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		        // The settings screen is pushed on top, so Back returns here.
		        Intent intent = new Intent(MainActivity.this,SettingsActivity.class);
				startActivity(intent);
				
			}
        });
        
        ImageButton dayi = findViewById(R.id.bu_dayi);
        dayi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//---判断网络---
				if (isOther || SettingsActivity.isNetworkConnected(MainActivity.this) && !isTest()) {
					  AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					  builder.setTitle("使用疑问解答");
					  builder.setMessage("（1）本动态壁纸需要2.1或者更高且支持动态壁纸的系统才能使用。\n"
							  +"（2）如果您在桌面选择“壁纸”时没有“动态壁纸”的选项说明您的手机不支持动态壁纸\n"
							  +"（3）您可以在设置壁纸时对“绚丽樱花动态壁纸”进行设置，更方便的是直接进入这里选择“相关设置”进行个性化设置。\n"
							  +"（4）如锁屏后再解锁就回到系统默认壁纸则请在进程管理工具中将本应用设为忽略。\n"
							  +"（5）获取积分异常：请确保您下载并【安装】且【至少打开了一次】推荐的官方精华应用，这样才能得到相应的积分。\n"
							  +"（6）谢谢您的支持，也希望能得到您的理解和意见反馈。");
					  builder.setPositiveButton("确定", null);
					  builder.create().show();
				} else {
					  AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					  builder.setTitle("使用疑问解答");
					  builder.setMessage("（1）本动态壁纸需要2.1或者更高且支持动态壁纸的系统才能使用。\n"
							  +"（2）如果您在桌面选择“壁纸”时没有“动态壁纸”的选项说明您的手机不支持动态壁纸\n"
							  +"（3）您可以在设置壁纸时对“绚丽樱花动态壁纸”进行设置，更方便的是直接进入这里选择“相关设置”进行个性化设置。\n"
							  +"（4）如锁屏后再解锁就回到系统默认壁纸则请在进程管理工具中将本应用设为忽略。\n"
							  +"（5）谢谢您的支持，也希望能得到您的理解和意见反馈。");
					  builder.setPositiveButton("确定", null);
					  builder.create().show();
				}
			}
        });
              
        
        ImageButton fankui = findViewById(R.id.bu_fankui);
        fankui.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Opens the feedback screen provided by MobclickAgent. Nothing else is passed.
				MobclickAgent.openFeedbackActivity(MainActivity.this);
			}
        });
              
        
    }
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Ends a sleep that is still pending, so no pop-up ad is requested after the activity is
    	// destroyed.
    	pushAdThread.interrupt();
    	AppConnect.getInstance(this).finalize();
		
    	//开启保护服务
    	ProtectService.isFirstTime = true;
    	startService(new Intent(this,ProtectService.class));
    }
    
    @Override
    protected void onPause() {
      	super.onPause();
      	// Paired with MobclickAgent.onResume below. Each pause report follows a resume report for
      	// this activity.
      	MobclickAgent.onPause(this);
      }
      
    @Override
   	protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }     
    
    /**
	 * 判断是否还在测试
	 */
	protected static boolean isTest() {
		URL url;
		InputStream inputStream = null;
		try {
			// Fetches a fixed remote control file over plain HTTP on the calling thread.
			url = new URL( "http://files.example/sakura/XLYH_control_15.xml" );
			HttpURLConnection httpurlconn = (HttpURLConnection) url.openConnection();
		
			httpurlconn.connect();

			inputStream = httpurlconn.getInputStream();// 连接成功、读取数据

			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			            
			String line = null;
			StringBuffer sb = new StringBuffer();
			// readLine drops line breaks, so the lines are joined with no separator. For example,
			// "[anzhuo_" followed by "test]" on the next line still yields a match.
			while((line = br.readLine()) != null){
				sb.append(line);
			}
			String result = sb.toString();
			// A true result needs the marker somewhere in the body. Any failure, including no
			// network or an HTTP error thrown by getInputStream, ends in the catch blocks and
			// returns false.
			if (result.indexOf("[anzhuo_test]")>=0) {
				if (inputStream != null) 
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				return true;
			}  
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return true.
			if (inputStream != null) 
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		return false;
	}


    
}
