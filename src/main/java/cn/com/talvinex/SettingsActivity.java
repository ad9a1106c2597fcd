/*
 * Shows the app's settings screen and locks two checkbox settings, open_setting and
 * open_moresettings, until the user spends 100 points from an offer-wall points service. onCreate
 * and onResume set gold to -100 and ask the points service for the balance, which comes back
 * through getUpdatePoints or getUpdatePointsFailed. A background thread fills istest.
 * onPreferenceTreeClick reads both values, and while either still holds its -100 or -200 start
 * value it unchecks the box and asks the user to retry. Buying a setting writes isActive or
 * isMoreActive into the default shared preferences, and later clicks check these flags first.
 */
package cn.com.talvinex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.mt.airad.AirAD;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

public class SettingsActivity extends PreferenceActivity implements UpdatePointsNotifier{

	SharedPreferences preferences = null;
	/**
	 * Point balance last reported by the points service; -100 means no answer has arrived since
	 * the last onCreate or onResume.
	 */
	static int gold;
	/**
	 * Holds -200 while the background check started in onCreate is pending, then 200 or 300
	 * depending on MainActivity.isTest(); onPreferenceTreeClick lets 200 skip the purchase gate.
	 */
	static int istest;
	private AirAD ad;
	static{
		AirAD.setGlobalParameter("YOUR_AIRAD_APP_ID", false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		setContentView(R.layout.settingactivity_layout);
		AppConnect.getInstance(this);
		gold = -100;
		ad = findViewById(R.id.airad);
		ad.setBackgroundAutoHidden(true);
		
		istest = -200;
		// When MainActivity.isOther is set, istest stays -200, and the click handler skips its
		// istest checks in that case, so the value is never read.
		if(!MainActivity.isOther){
		// the check may block, so it runs off the UI thread
		new Thread(){						
			public void run() {
					if (MainActivity.isTest()) {
						istest = 200;
					} else {
						istest = 300;
					}
			};
		}.start();
		}

	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
		AppConnect.getInstance(this).finalize();
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Resetting before the query means a click that comes before the callback shows the retry
		// toast instead of a stale balance, so coming back from the offer wall refreshes the
		// count.
		gold = -100;
		AppConnect.getInstance(this).getPoints(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,

			Preference preference) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
		// The network and istest checks run only for a user who has not bought the first setting
		// and only when MainActivity.isOther is false; once isActive is true, both keys go
		// straight to their own checks. An istest of 300 falls through to the purchase logic
		// below.
		if(!sp.getBoolean("isActive", false)&&!MainActivity.isOther){
			
			if(!isNetworkConnected(SettingsActivity.this)){
				Toast.makeText(SettingsActivity.this, "请检查您的网络连接是否正常", Toast.LENGTH_LONG).show();
				((CheckBoxPreference)preference).setChecked(false);
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
			// A 200 from the background check returns before either purchase dialog, so the box
			// keeps the checked state the user gave it.
			if(istest == 200){
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
			else if(istest == -200){
				Toast.makeText(SettingsActivity.this, "设置准备中，请两秒后重试。",
						Toast.LENGTH_LONG).show();
				((CheckBoxPreference)preference).setChecked(false);
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
			
		}
		
		// The stored value is read after the click has toggled it, so this branch runs only when
		// the user has just checked open_setting; unchecking never reaches the dialog.
		if (preference.getKey() != null
					&& preference.getKey().equals("open_setting")
					&& preference.getSharedPreferences().getBoolean(
							"open_setting", false)) {
				// The box is unchecked before any dialog opens, so it stays on only after a later
				// click made once isActive has been committed.
				if(!sp.getBoolean("isActive", false)){
					((CheckBoxPreference)preference).setChecked(false);
					if(gold == -100){
						Toast.makeText(SettingsActivity.this, "设置准备中，请两秒后重试。",
								Toast.LENGTH_LONG).show();
						return super.onPreferenceTreeClick(preferenceScreen, preference);
					}						
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("开启提示");
					b.setMessage("您还未激活该项设置，激活后可以自由选择壁纸背景主题、樱花颜色及樱花品种，激活只需100积分。您现有积分数为："+gold);
					b.setPositiveButton("开启", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Example: with gold 80 this opens the insufficient-points dialog;
							// with gold 150 it requests a spend of 100 and commits isActive right
							// away, without waiting for the service to report the new balance.
							if(gold<100){
								AlertDialog.Builder bb = new AlertDialog.Builder(SettingsActivity.this);
								bb.setTitle("提示");
								bb.setMessage("您的积分不足100，开启失败。");
								bb.setPositiveButton("免费获得100积分", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										AppConnect.getInstance(SettingsActivity.this).showOffers(SettingsActivity.this);
										MobclickAgent.onEvent(SettingsActivity.this, "IntoList","beidong");
										
										Toast.makeText(SettingsActivity.this, "免费下载推荐的精华应用[安装]并[至少使用一次]即可获得相应积分.", Toast.LENGTH_LONG).show();
										
									}
								});
								bb.create().show();
							}
							else{
								AppConnect.getInstance(SettingsActivity.this).spendPoints(100, SettingsActivity.this);
								Toast.makeText(SettingsActivity.this, "恭喜您成功开启该设置，祝您愉快.", Toast.LENGTH_LONG).show();
								PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putBoolean("isActive", true).commit();
								MobclickAgent.onEvent(SettingsActivity.this, "ActiveSettings");
							}
							
						}
					});
					b.setNegativeButton("免费得积分", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppConnect.getInstance(SettingsActivity.this).showOffers(SettingsActivity.this);
							MobclickAgent.onEvent(SettingsActivity.this, "IntoList","zhudong");
							Toast.makeText(SettingsActivity.this, "免费下载推荐的精华应用[安装]并[至少使用一次]即可获得相应积分.", Toast.LENGTH_LONG).show();
						
						}
					});
					b.create().show();
					
				}
			}
		// Same flow as open_setting but for open_moresettings, guarded by isMoreActive and using
		// its own event names; the isActive check above still decides whether the network and
		// istest checks run.
		if (preference.getKey() != null
				&& preference.getKey().equals("open_moresettings")
				&& preference.getSharedPreferences().getBoolean(
						"open_moresettings", false)) {
			if(!sp.getBoolean("isMoreActive", false)){
				((CheckBoxPreference)preference).setChecked(false);
				if(gold == -100){
					Toast.makeText(SettingsActivity.this, "设置准备中，请两秒后重试。",
							Toast.LENGTH_LONG).show();
					return super.onPreferenceTreeClick(preferenceScreen, preference);
				}	
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("开启提示");
				b.setMessage("您还未激活该项设置，激活只需100积分，激活后可以开启以下全部设置，得到全功能版本，您将可以更加自由地发挥自己的创造力和想象力，打造属于您个人的独特个性动态壁纸。您现有积分数为："+gold);
				b.setPositiveButton("开启", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(gold<100){
							AlertDialog.Builder bb = new AlertDialog.Builder(SettingsActivity.this);
							bb.setTitle("提示");
							bb.setMessage("您的积分不足100，开启失败。");
							bb.setPositiveButton("免费获得100积分", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									AppConnect.getInstance(SettingsActivity.this).showOffers(SettingsActivity.this);
									MobclickAgent.onEvent(SettingsActivity.this, "IntoList","beidong_more");
									Toast.makeText(SettingsActivity.this, "免费下载推荐的精华应用[安装]并[至少使用一次]即可获得相应积分.", Toast.LENGTH_LONG).show();
								}
							});
							bb.create().show();
						}
						else{
							AppConnect.getInstance(SettingsActivity.this).spendPoints(100, SettingsActivity.this);
							Toast.makeText(SettingsActivity.this, "恭喜您成功开启该设置，祝您使用愉快.", Toast.LENGTH_LONG).show();
							PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putBoolean("isMoreActive", true).commit();
							MobclickAgent.onEvent(SettingsActivity.this, "ActiveMoreSettings");
						}
						
					}
				});
				b.setNegativeButton("免费得积分", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppConnect.getInstance(SettingsActivity.this).showOffers(SettingsActivity.this);
						MobclickAgent.onEvent(SettingsActivity.this, "IntoList","zhudong_more");
						Toast.makeText(SettingsActivity.this, "免费下载推荐的精华应用[安装]并[至少使用一次]即可获得相应积分.", Toast.LENGTH_LONG).show();
					
					}
				});
				b.create().show();
				
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	@Override
	public void getUpdatePoints(String currencyName, int points) {
		gold = points;
	}
	@Override
	public void getUpdatePointsFailed(String error) {
		// A failed query sets 0 instead of leaving -100, so the dialog opens showing 0 points and
		// its open button leads to the insufficient-points dialog.
		gold = 0;
	}
	/**
	 * Caches the default shared preferences on the first call; later calls return the same object.
	 */
	public SharedPreferences getPreferences() {
		if (null != preferences) {
			return preferences;
		} else {
			preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			return preferences;
		}
	}
	/**
	 * Returns false when there is no active network; otherwise reports whether the active network
	 * is available.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo != null){
			return networkInfo.isAvailable();
		}
	return false;
	
	}

}
