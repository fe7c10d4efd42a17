/*
 * Drawing screen: the user draws on a DrawView and can switch between a pen loaded from shared
 * preferences and a white eraser whose width steps from 10 to 50, undo, clear after confirmation,
 * open settings, or share the drawing. Sharing first writes the view's drawing cache to a fixed
 * JPEG on external storage, then sends that file through an ACTION_SEND intent, so a share starts
 * only after capture succeeds. Pen settings are reapplied on every resume, so changes made in
 * SettingsActivity show on return. One ad network is shown, chosen by the locale's country, and
 * both ad views are destroyed with the activity.
 */
package com.ellerel.handwritingsender.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellerel.handwritingsender.CommonAppMgr;
import com.ellerel.handwritingsender.Constants;
import com.ellerel.handwritingsender.R;
import com.ellerel.handwritingsender.ui.DrawView;
import com.ellerel.handwritingsender.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.daum.adam.publisher.impl.AdError;

public class HandwritingActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "HandwritingActivity";
	private DrawView mDrawView;
	private Button mMenuOpenButton;
	private Button mMenuCloseButton;
	private LinearLayout mMenuLayout;
	private TextView selectedColorTextView;
	private TextView selectedStrokeTextView;
	private TextView selectedEraserTextView;
	private CommonAppMgr mCommon;
	private SharedPreferences mPrefs;
	private LinearLayout penLayout;
	private LinearLayout eraserLayout;
	/**
	 * Set by the first back press and cleared by the timer two seconds later; a second press while
	 * it is true finishes the activity.
	 */
	private boolean isFinish = false;
	/**
	 * One timer thread per activity, used to clear isFinish; it is cancelled in onDestroy.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Eraser width, kept in steps of 10 between 10 and 50, starting at 10 for each new activity
	 * instance; the label shows it divided by 10, so 30 shows as 3.
	 */
	private int mEraserSize = 10;
	private AdView admobAdView;
	
	/**
	 * Adam ad view; null until initAd looks it up, and set back to null once onDestroy has
	 * released it.
	 */
	private net.daum.adam.publisher.AdView adView = null;
	
	/**
	 * initAdam : 애드엠 초기 설정해주는 메소드
	 */
	private void initAdam() {

		// 광고 클릭 이벤트 콜백함수
		adView.setOnAdClickedListener(new net.daum.adam.publisher.AdView.OnAdClickedListener() {
			@Override
			public void OnAdClicked() {
				LogUtil.i(TAG, "광고를 클릭했습니다.");
				
			}
		});

		// 광고 요청 에러 발생 콜백 함수
		adView.setOnAdFailedListener(new net.daum.adam.publisher.AdView.OnAdFailedListener() {
			@Override
			public void OnAdFailed(AdError error, String message) {
				LogUtil.w(TAG, message);
				
			}
		});

		// 광고 정상적으로 로딩된 경우 콜백함수
		adView.setOnAdLoadedListener(new net.daum.adam.publisher.AdView.OnAdLoadedListener() {
			@Override
			public void OnAdLoaded() {
				LogUtil.i(TAG, "광고가 정상적으로 로딩되었습니다.");
				
			}
		});

		// 광고를 불러오기 전에 호출되는 콜백함수
		adView.setOnAdWillLoadListener(new net.daum.adam.publisher.AdView.OnAdWillLoadListener() {
			@Override
			public void OnAdWillLoad(String url) {
				LogUtil.i(TAG, "광고를 불러옵니다. : " + url);
			}
		});

		// 광고가 닫혔을 경우 호출되는 콜백함수
		adView.setOnAdClosedListener(new net.daum.adam.publisher.AdView.OnAdClosedListener() {
			@Override
			public void OnAdClosed() {
				LogUtil.i(TAG, "광고를 닫았습니다.");
			}
		});

		// 캐시 데이터 사용 설정
		adView.setAdCache(false);

		// 광고 갱신시 애니메이션 효과 설정
		adView.setAnimationType(net.daum.adam.publisher.AdView.AnimationType.FLIP_HORIZONTAL);

		// 광고 디스플레이 설정(On/Off)
		adView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A locale whose trimmed country code is KR gets the Adam view with its listeners; any other
	 * country loads an AdMob request. The other view is set to GONE so only one ad takes space in
	 * the layout.
	 */
	public void initAd() {
		
		adView = (net.daum.adam.publisher.AdView) findViewById(R.id.adview);	//다음
		admobAdView = (AdView)findViewById(R.id.admob_adview);
		
		Locale locale = getResources().getConfiguration().locale;
		if (locale.getCountry().trim().equals("KR")) {
			initAdam();	
			admobAdView.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			admobAdView.loadAd(adRequest);
			admobAdView.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handwriting);
		
		// The cast succeeds only when the application object is a CommonAppMgr; otherwise it
		// throws ClassCastException.
		mCommon = (CommonAppMgr) getApplicationContext();
		
		// Views are bound here, before onResume calls setPenSettings, which needs mDrawView and
		// the label and panel views.
		initViews();
		initAd();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies stored pen settings each time the screen comes to the foreground, for example
		// after SettingsActivity, which also switches from eraser mode back to the pen.
		setPenSettings();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release both ad views and the back-press timer's thread along with the activity.
		mTimer.cancel();
		if(adView != null) {
			  adView.destroy();
			  adView = null;
			}
		
		if(admobAdView != null) {
			admobAdView.destroy();
		}
	
	}
	/**
	 * Binds the views and routes every button click to onClick; buttons not kept in fields are
	 * needed only to register the listener.
	 */
	public void initViews() {
		mDrawView = (DrawView) findViewById(R.id.view_handwriting);
		mMenuOpenButton = (Button) findViewById(R.id.button_menu_open);
		mMenuCloseButton = (Button) findViewById(R.id.button_menu_close);
		ImageButton cancelButton = (ImageButton) findViewById(R.id.button_cancel);
		ImageButton penButton = (ImageButton) findViewById(R.id.button_pen);
		ImageButton eraserButton = (ImageButton) findViewById(R.id.button_eraser);
		ImageButton clearButton = (ImageButton) findViewById(R.id.button_clear);
		ImageButton settingButton = (ImageButton) findViewById(R.id.button_setting);
		Button shareButton = (Button) findViewById(R.id.button_share);
		Button eraserPlusButton = (Button) findViewById(R.id.btn_eraser_plus);
		Button eraserMinusButton = (Button) findViewById(R.id.btn_eraser_minus);
		mMenuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		penLayout = (LinearLayout) findViewById(R.id.layout_pen);
		eraserLayout = (LinearLayout) findViewById(R.id.layout_eraser);
		selectedColorTextView = (TextView) findViewById(R.id.textview_selected_color);
		selectedStrokeTextView = (TextView) findViewById(R.id.textview_selected_stroke);
		selectedEraserTextView = (TextView) findViewById(R.id.textview_selected_eraser);

		mMenuOpenButton.setOnClickListener(this);
		mMenuCloseButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		penButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		eraserPlusButton.setOnClickListener(this);
		eraserMinusButton.setOnClickListener(this);

	}

	/**
	 * Reads pen colour, stroke number and stroke size, defaulting to black, 1 and 5 when nothing
	 * is saved, applies colour and size to the drawing view, and shows the pen panel instead of
	 * the eraser panel.
	 */
	public void setPenSettings() {
		mPrefs = getSharedPreferences(Constants.PREF_NAME,
				Context.MODE_PRIVATE);

		int penColor = mPrefs.getInt(Constants.PREF_PEN_COLOR, Color.BLACK);
		// The stroke number is only displayed; the drawing width comes from the stroke size.
		int penStroke = mPrefs.getInt(Constants.PREF_PEN_STROKE_NUMBER, 1);
		int penStrokeSize = mPrefs
				.getInt(Constants.PREF_PEN_STROKE_SIZE, 5);

		mDrawView.setPaint(penColor, penStrokeSize);

		selectedColorTextView.setBackgroundColor(penColor);
		// Appending "" turns the int into text; passing the bare int would make setText treat it
		// as a string resource id.
		selectedStrokeTextView.setText(penStroke + "");
		penLayout.setVisibility(View.VISIBLE);
		eraserLayout.setVisibility(View.GONE);
	}

	/**
	 * Writes the canvas cache as a quality-100 JPEG to one fixed file on external storage,
	 * replacing any earlier capture. Returns false when that file cannot be opened or closed.
	 */
	public boolean captureHandwriting() {
		// Building the cache first lets getDrawingCache return the view's current content as a
		// bitmap.
		mDrawView.buildDrawingCache();
		Bitmap captureView = mDrawView.getDrawingCache();
		FileOutputStream fos;

		try {
			fos = new FileOutputStream(Environment.getExternalStorageDirectory()
					.toString() + "/handwriting.jpeg");
			captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	public void shareHandwriting() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		String pathofBmp = Environment.getExternalStorageDirectory().toString()
				+ "/handwriting.jpeg";
		File f = new File(pathofBmp);

		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		sendIntent.setType(myMime.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(pathofBmp)));
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		startActivity(sendIntent);
	}

	/**
	 * Asks before wiping the canvas: Yes resets to the stored pen, clears and redraws, while No
	 * only closes the dialog.
	 */
	private void clearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Clear").setMessage(getString(R.string.clear_message))
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Restoring the pen means the first stroke after clearing draws
								// with the pen, not with the white eraser.
								setPenSettings();
								mDrawView.clearDrawView();
								// Forces a redraw so the empty canvas shows at once.
								mDrawView.invalidate();
								dialog.dismiss();
							}
						});
		builder
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	/**
	 * Dispatches on the clicked view's id; an id not listed here does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_pen:
			setPenSettings();
			break;
		case R.id.button_eraser:
			// The eraser paints in white instead of removing pixels, so erased areas become white.
			mDrawView.setPaint(Color.WHITE, mEraserSize);
			penLayout.setVisibility(View.GONE);
			eraserLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_eraser_plus:
			// Steps of 10 capped at 50: 40 becomes 50, and 50 stays at 50.
			if (mEraserSize < 50) {
				mEraserSize += 10;
			}
			else {
				mEraserSize = 50;
			}
			
			// Maps widths 10 to 50 onto the labels 1 to 5.
			selectedEraserTextView.setText((mEraserSize / 10) + "");
			// Pressing plus or minus also switches to eraser mode and shows its panel.
			mDrawView.setPaint(Color.WHITE, mEraserSize);
			penLayout.setVisibility(View.GONE);
			eraserLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_eraser_minus:
			// Steps of 10 with a floor of 10: 20 becomes 10, and 10 stays at 10.
			if (mEraserSize > 10) {
				mEraserSize -= 10;
			}
			else {
				mEraserSize = 10;
			}
			
			selectedEraserTextView.setText((mEraserSize / 10) + "");
			mDrawView.setPaint(Color.WHITE, mEraserSize);
			penLayout.setVisibility(View.GONE);
			eraserLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.button_clear:
			clearDialog();
			break;
		case R.id.button_setting:
			Intent settingIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingIntent);
			// The settings screen slides in from the right while this one fades out.
			overridePendingTransition(
							R.anim.activity_enter_from_right,
							android.R.anim.fade_out);
			break;
		case R.id.button_menu_open:
			mMenuOpenButton.setVisibility(View.GONE);
			mMenuCloseButton.setVisibility(View.VISIBLE);
			mMenuLayout.setVisibility(View.VISIBLE);
			Animation ani = AnimationUtils.loadAnimation(this, R.anim.activity_enter_from_left);
			// Sets the duration to 500 ms, replacing whatever the animation resource defines.
			ani.setDuration(500);
			mMenuLayout.startAnimation(ani);
			break;
		case R.id.button_menu_close:
			mMenuOpenButton.setVisibility(View.VISIBLE);
			mMenuCloseButton.setVisibility(View.GONE);
			mMenuLayout.setVisibility(View.GONE);
			Animation ani1 = AnimationUtils.loadAnimation(this, R.anim.activity_exit_to_left);
			ani1.setDuration(500);
			mMenuLayout.startAnimation(ani1);
			break;
		case R.id.button_cancel:
			// Undoes the last stroke, then redraws so the change is visible.
			mDrawView.cancelLastDraw();
			mDrawView.invalidate();
			break;
		case R.id.button_share:
			// The share starts only after the JPEG is written, so a failed write never opens the
			// share intent.
			if (captureHandwriting()) {
				shareHandwriting();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The first press shows the exit toast and opens a two-second window; a second press
		// inside that window finishes the activity.
		if (!isFinish) {
			// Reset the exit flag after two seconds
			mTimer.schedule(new TimerTask() {
				public void run() {
					// Runs on the Timer's background thread, not on the UI thread.
					isFinish = false;
				}
			}, 2000);
			isFinish = true;
			Toast.makeText(this, R.string.str_exit_message,
					Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}
}
