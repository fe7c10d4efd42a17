/*
 * Lets the user pick a pen color from twelve swatch buttons and a stroke level from 1 to 7, shows
 * the result live on a DrawView test pad, and hands the chosen values to the application object
 * when Complete is pressed. onCreate binds the views and sets up one of two ad views. onResume
 * then loads the stored pen from SharedPreferences through setSavedPenInfo. Every button routes to
 * the single onClick, which keeps mColor, mStrokeNumber and mStrokeSize in step with the DrawView
 * paint and the swatch highlight. Cancel and Complete both leave through finish, which plays a
 * custom exit animation.
 */
package com.ellerel.handwritingsender.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellerel.handwritingsender.CommonAppMgr;
import com.ellerel.handwritingsender.Constants;
import com.ellerel.handwritingsender.R;
import com.ellerel.handwritingsender.ui.DrawView;
import com.ellerel.handwritingsender.utils.LogUtil;

import java.util.Locale;

import net.daum.adam.publisher.impl.AdError;

/**
 * Registers itself as the click listener for all seventeen buttons (twelve colors, minus, plus,
 * clear, complete, cancel), so onClick tells them apart by view id.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "SettingsActivity";

	/**
	 * The application context cast to CommonAppMgr; it is the only receiver of the chosen pen
	 * values, on Complete.
	 */
	private CommonAppMgr mCommon;
	private DrawView mDrawView;

	private Button mColor1Button;
	private Button mColor2Button;
	private Button mColor3Button;
	private Button mColor4Button;
	private Button mColor5Button;
	private Button mColor6Button;
	private Button mColor7Button;
	private Button mColor8Button;
	private Button mColor9Button;
	private Button mColor10Button;
	private Button mColor11Button;
	private Button mColor12Button;
	private TextView mStrokeTextView;

	private AdView admobAdView;
	/**
	 * Null until initAd looks it up, and reset to null in onDestroy so that a second destroy pass
	 * skips it.
	 */
	private net.daum.adam.publisher.AdView adView = null;

	private SharedPreferences mPrefs;

	/**
	 * The field defaults only matter before onResume runs, since setSavedPenInfo overwrites all
	 * three; mStrokeSize uses the initializer above it, giving 1 * 5 = 5.
	 */
	private int mColor = Color.BLACK;
	private int mStrokeNumber = 1;
	private int mStrokeSize = mStrokeNumber * 5;

	
	/**
	 * Must run after initAd has assigned adView, or the first listener call fails on null; the
	 * listeners only log and do not change what the screen shows.
	 */
	private void initAdam() {

    	adView.setOnAdClickedListener(new net.daum.adam.publisher.AdView.OnAdClickedListener() {

    		@Override
    		public void OnAdClicked() {
    			LogUtil.i(TAG, "광고를 클릭했습니다.");
    		}
    	});

    	adView.setOnAdFailedListener(new net.daum.adam.publisher.AdView.OnAdFailedListener() {

    		@Override
    		public void OnAdFailed(AdError error, String message) {
    			LogUtil.w(TAG, message);
    		}
    	});

    	adView.setOnAdLoadedListener(new net.daum.adam.publisher.AdView.OnAdLoadedListener() {

    		@Override
    		public void OnAdLoaded() {
    			LogUtil.i(TAG, "광고가 정상적으로 로딩되었습니다.");
    		}
    	});

    	adView.setOnAdWillLoadListener(new net.daum.adam.publisher.AdView.OnAdWillLoadListener() {

    		@Override
    		public void OnAdWillLoad(String url) {
    			LogUtil.i(TAG, "광고를 불러옵니다. : " + url);
    		}
    	});

    	adView.setOnAdClosedListener(new net.daum.adam.publisher.AdView.OnAdClosedListener() {

    		@Override
    		public void OnAdClosed() {
    			LogUtil.i(TAG, "광고를 닫았습니다.");
    		}
    	});

    	adView.setAdCache(false);						// 광고 캐시 저장할지 설정
    	adView.setAnimationType(net.daum.adam.publisher.AdView.AnimationType.FLIP_HORIZONTAL);

    	adView.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Chooses the ad network by the country part of the current locale: "KR" shows the adam view
	 * and hides the AdMob view without loading a request for it, and any other value, including an
	 * empty country, loads an AdMob request instead.
	 */
	public void initAd() {
		adView = (net.daum.adam.publisher.AdView) findViewById(R.id.adview);
		admobAdView = (AdView) findViewById(R.id.admob_adview);
		Locale locale = getResources().getConfiguration().locale;

		String localeLangCountry = locale.getCountry().trim();

		if (localeLangCountry.equals("KR")) {
			initAdam();
			admobAdView.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build(); // Create an ad request.
			admobAdView.loadAd(adRequest); // Start loading the ad.
			admobAdView.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

        // Relies on the manifest's application class being CommonAppMgr; any other application
        // class makes this cast throw.
        mCommon = (CommonAppMgr) getApplicationContext();

        initViews();
        // initViews runs first, so the buttons and DrawView exist before onResume fills them from
        // preferences.
        initAd();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so a color or stroke picked but not completed is replaced by the
		// stored values when the activity comes back to the foreground.
		setSavedPenInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adView != null) {
			adView.destroy();
			adView = null;
		}

		// Unlike adView, this reference is not cleared after destroy.
		if(admobAdView != null) {
			admobAdView.destroy();
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Called after super.finish so the exit animation applies to this close; both the complete
		// and cancel paths go through here.
		overridePendingTransition(android.R.anim.fade_in, R.anim.activity_exit_to_right);
	}

	/**
	 * Only the twelve color buttons, the DrawView and the stroke label are kept in fields because
	 * later methods restyle or update them; the other five buttons just need their listener.
	 */
	public void initViews() {
		mDrawView = (DrawView) findViewById(R.id.view_handwriting_test);
		mColor1Button = (Button) findViewById(R.id.btn_color_1);
		mColor2Button = (Button) findViewById(R.id.btn_color_2);
		mColor3Button = (Button) findViewById(R.id.btn_color_3);
		mColor4Button = (Button) findViewById(R.id.btn_color_4);
		mColor5Button = (Button) findViewById(R.id.btn_color_5);
		mColor6Button = (Button) findViewById(R.id.btn_color_6);
		mColor7Button = (Button) findViewById(R.id.btn_color_7);
		mColor8Button = (Button) findViewById(R.id.btn_color_8);
		mColor9Button = (Button) findViewById(R.id.btn_color_9);
		mColor10Button = (Button) findViewById(R.id.btn_color_10);
		mColor11Button = (Button) findViewById(R.id.btn_color_11);
		mColor12Button = (Button) findViewById(R.id.btn_color_12);
		Button strokeMinusButton = (Button) findViewById(R.id.btn_stroke_minus);
		Button strokePlusButton = (Button) findViewById(R.id.btn_stroke_plus);
		Button clearButton = (Button) findViewById(R.id.btn_clear);
		mStrokeTextView = (TextView) findViewById(R.id.tv_stroke_number);
		Button completeButton = (Button) findViewById(R.id.btn_complete);
		Button cancelButton = (Button) findViewById(R.id.btn_cancel);

		mColor1Button.setOnClickListener(this);
		mColor2Button.setOnClickListener(this);
		mColor3Button.setOnClickListener(this);
		mColor4Button.setOnClickListener(this);
		mColor5Button.setOnClickListener(this);
		mColor6Button.setOnClickListener(this);
		mColor7Button.setOnClickListener(this);
		mColor8Button.setOnClickListener(this);
		mColor9Button.setOnClickListener(this);
		mColor10Button.setOnClickListener(this);
		mColor11Button.setOnClickListener(this);
		mColor12Button.setOnClickListener(this);
		strokeMinusButton.setOnClickListener(this);
		strokePlusButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Missing keys fall back to black, level 1 and size 5, which matches the level-times-5 rule.
	 * The level and size are read as separate keys rather than one being computed from the other.
	 * The stroke label, DrawView paint and swatch highlight are all refreshed from the loaded
	 * values.
	 */
	public void setSavedPenInfo() {
		mPrefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
		// parseColor("#000000") yields the same opaque black as Color.BLACK, so a missing key
		// selects swatch 1.
		mColor = mPrefs.getInt(Constants.PREF_PEN_COLOR, Color.parseColor("#000000"));
		mStrokeNumber = mPrefs.getInt(Constants.PREF_PEN_STROKE_NUMBER, 1);
		mStrokeSize = mPrefs.getInt(Constants.PREF_PEN_STROKE_SIZE, 5);

		mStrokeTextView.setText(mStrokeNumber + "");
		mDrawView.setPaint(mColor, mStrokeSize);

		initSelectedPen();
		setSelectedPen();
	}

	/**
	 * Resets every swatch to its _nor drawable; setSelectedPen relies on this because it only ever
	 * switches one button to _sel.
	 */
	public void initSelectedPen() {
		mColor1Button.setBackgroundResource(R.drawable.pen1_nor);
		mColor2Button.setBackgroundResource(R.drawable.pen2_nor);
		mColor3Button.setBackgroundResource(R.drawable.pen3_nor);
		mColor4Button.setBackgroundResource(R.drawable.pen4_nor);
		mColor5Button.setBackgroundResource(R.drawable.pen5_nor);
		mColor6Button.setBackgroundResource(R.drawable.pen6_nor);
		mColor7Button.setBackgroundResource(R.drawable.pen7_nor);
		mColor8Button.setBackgroundResource(R.drawable.pen8_nor);
		mColor9Button.setBackgroundResource(R.drawable.pen9_nor);
		mColor10Button.setBackgroundResource(R.drawable.pen10_nor);
		mColor11Button.setBackgroundResource(R.drawable.pen11_nor);
		mColor12Button.setBackgroundResource(R.drawable.pen12_nor);
	}

	/**
	 * Only the button whose color equals mColor is switched to its _sel drawable, and the others
	 * are never reset here, so onClick and setSavedPenInfo call initSelectedPen first. A color
	 * outside the twelve highlights no button. Six-digit parseColor values are fully opaque, so a
	 * stored color with any other alpha matches none of them.
	 */
	public void setSelectedPen() {
		if(mColor == Color.parseColor("#000000")) {
			mColor1Button.setBackgroundResource(R.drawable.pen1_sel);
		} else if(mColor == Color.parseColor("#c00000")) {
			mColor2Button.setBackgroundResource(R.drawable.pen2_sel);
		} else if(mColor == Color.parseColor("#ff0000")) {
			mColor3Button.setBackgroundResource(R.drawable.pen3_sel);
		} else if(mColor == Color.parseColor("#ffc000")) {
			mColor4Button.setBackgroundResource(R.drawable.pen4_sel);
		} else if(mColor == Color.parseColor("#ffff00")) {
			mColor5Button.setBackgroundResource(R.drawable.pen5_sel);
		} else if(mColor == Color.parseColor("#92d050")) {
			mColor6Button.setBackgroundResource(R.drawable.pen6_sel);
		} else if(mColor == Color.parseColor("#00b050")) {
			mColor7Button.setBackgroundResource(R.drawable.pen7_sel);
		} else if(mColor == Color.parseColor("#00b0f0")) {
			mColor8Button.setBackgroundResource(R.drawable.pen8_sel);
		} else if(mColor == Color.parseColor("#0070c0")) {
			mColor9Button.setBackgroundResource(R.drawable.pen9_sel);
		} else if(mColor == Color.parseColor("#002060")) {
			mColor10Button.setBackgroundResource(R.drawable.pen10_sel);
		} else if(mColor == Color.parseColor("#7030a0")) {
			mColor11Button.setBackgroundResource(R.drawable.pen11_sel);
		} else if(mColor == Color.parseColor("#ff00d8")) {
			mColor12Button.setBackgroundResource(R.drawable.pen12_sel);
		}
	}

	/**
	 * Each color case keeps the current mStrokeSize and only swaps the color, then clears and
	 * re-marks the highlight in that order so exactly one swatch stays selected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_color_1:
				mColor = Color.parseColor("#000000");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_2:
				mColor = Color.parseColor("#c00000");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_3:
				mColor = Color.parseColor("#ff0000");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_4:
				mColor = Color.parseColor("#ffc000");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_5:
				mColor = Color.parseColor("#ffff00");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_6:
				mColor = Color.parseColor("#92d050");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_7:
				mColor = Color.parseColor("#00b050");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_8:
				mColor = Color.parseColor("#00b0f0");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_9:
				mColor = Color.parseColor("#0070c0");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_10:
				mColor = Color.parseColor("#002060");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_11:
				mColor = Color.parseColor("#7030a0");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			case R.id.btn_color_12:
				mColor = Color.parseColor("#ff00d8");
				mDrawView.setPaint(mColor, mStrokeSize);

				initSelectedPen();
				setSelectedPen();
				break;

			// Decrements, then clamps at 1: from level 1 it goes to 0 and back to 1, so the size
			// stays 1 * 5 = 5.
			case R.id.btn_stroke_minus:
				mStrokeNumber -= 1;
				if(mStrokeNumber <= 1) {
					mStrokeNumber = 1;
				}

				mStrokeTextView.setText(mStrokeNumber + "");
				// The size is always recomputed from the level here, so the levels 1 to 7 map to
				// sizes 5 to 35.
				mStrokeSize = mStrokeNumber * 5;
				mDrawView.setPaint(mColor, mStrokeSize);
				break;

			case R.id.btn_stroke_plus:
				mStrokeNumber += 1;
				// Clamps at 7: from level 7 it goes to 8 and back to 7, so the size stays 35 and
				// the label still shows 7.
				if(mStrokeNumber >= 7) {
					mStrokeNumber = 7;
				}

				mStrokeTextView.setText(mStrokeNumber + "");
				mStrokeSize = mStrokeNumber * 5;
				mDrawView.setPaint(mColor, mStrokeSize);
				break;

			case R.id.btn_clear:
				// invalidate makes the emptied pad redraw right away.
				mDrawView.clearDrawView();
				mDrawView.invalidate();
				break;

			case R.id.btn_complete:
				// All three current values go to the application object, whether or not they
				// differ from what was loaded in onResume.
				mCommon.setPenInfo(mColor, mStrokeNumber, mStrokeSize);

				finish();
				break;

			case R.id.btn_cancel:
				// Leaves without passing anything on, so the color and stroke chosen in this visit
				// are dropped.
				finish();
				break;
		}
	}
}
