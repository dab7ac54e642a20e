/*
 * Shows a dialog-style screen where the user picks one sex filter and one yue filter, then hands
 * both back to the caller. actionStart stores the callback and passes the current values as
 * extras. onCreate reads them and binds the boxes, then checks the matching boxes. While the
 * screen is open, each box change goes through onCheckedChanged, which keeps one box per group
 * checked and copies that box's tag into nowSex or nowYue. Ok passes those two fields to the last
 * stored callback and closes. Cancel only closes.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.prinolia.toolsUtil.MyScreenTools;

public class NearBySearch extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	private LinearLayout searchLayout;
	private CheckBox selA,selM,selG;
	private CheckBox yueA,yueF,yueS,yueM,yueT;
	
	/**
	 * Current filter values, read by ok. They start from the extras and are then replaced by the
	 * tag of whichever box the listeners last handled.
	 */
	private String nowSex = "";
	private String nowYue = "";
	
	private Button cancel,ok;
		
	/**
	 * Static so actionStart can pass the callback without putting it in the Intent. Each call
	 * replaces it, and the ok button uses whichever callback was set last. It is null after the
	 * process was killed; ok then only closes the screen.
	 */
	private static SearchInterface searchInterface;
	
	/**
	 * sex and yue become the NOWSEX and NOWYUE extras that initGetMSG reads back. The callback is
	 * stored before startActivity, so it is already set when ok can be tapped.
	 */
	public static void actionStart(Context context,SearchInterface searchI,String sex,String yue)
	{
		searchInterface = searchI;
		Intent i = new Intent(context,NearBySearch.class);
		i.putExtra("NOWSEX", sex);
		i.putExtra("NOWYUE", yue);
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置对话框风格
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_near_by_search);
		
		MyScreenTools.setDialogFullScreen(this);
	
		// Order matters here. The extras must be read before initCHK compares them, and initView
		// must bind the boxes and attach listeners before initCHK checks them.
		initGetMSG();
		initView();
		initCHK();
	}

	private void initGetMSG() {
		Intent i = getIntent();
		if (i != null) {
			nowSex = i.getStringExtra("NOWSEX");
			nowYue = i.getStringExtra("NOWYUE");
		}
	}

	private void initView() {
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		selM = (CheckBox) findViewById(R.id.search_chkM);
		selM.setOnCheckedChangeListener(this);
		selG = (CheckBox) findViewById(R.id.search_chkG);
		selG.setOnCheckedChangeListener(this);
		selA = (CheckBox) findViewById(R.id.search_chkA);
		selA.setOnCheckedChangeListener(this);
		
		yueF = (CheckBox) findViewById(R.id.search_yue_chkFood);
		yueF.setOnCheckedChangeListener(this);
		yueS = (CheckBox) findViewById(R.id.search_yue_chkStreet);
		yueS.setOnCheckedChangeListener(this);
		yueM = (CheckBox) findViewById(R.id.search_yue_chkMovie);
		yueM.setOnCheckedChangeListener(this);
		yueT = (CheckBox) findViewById(R.id.search_yue_chkTour);
		yueT.setOnCheckedChangeListener(this);
		yueA = (CheckBox) findViewById(R.id.search_yue_chkAll);
		yueA.setOnCheckedChangeListener(this);
		
		cancel = (Button) findViewById(R.id.search_cancel);
		cancel.setOnClickListener(this);
		ok = (Button) findViewById(R.id.search_ok);
		ok.setOnClickListener(this);
	}

	/**
	 * Listeners are already attached, so each setChecked(true) here runs onCheckedChanged and
	 * replaces nowSex with that box's tag. Any sex other than b or g (case ignored) checks selA.
	 */
	private void initCHK() {
		if (nowSex.equalsIgnoreCase("b")) {
			selM.setChecked(true);
			selG.setChecked(false);
			selA.setChecked(false);
		}else if (nowSex.equalsIgnoreCase("g")) {
			selM.setChecked(false);
			selG.setChecked(true);
			selA.setChecked(false);
		}else {
			selM.setChecked(false);
			selG.setChecked(false);
			selA.setChecked(true);
		}
		
		// An empty nowYue checks yueA, and "1" to "4" check yueF, yueS, yueM and yueT in that
		// order. Any other value matches no branch, which leaves the yue boxes and nowYue
		// unchanged.
		if ("".equalsIgnoreCase(nowYue)) {
			yueA.setChecked(true);
			yueF.setChecked(false);
			yueS.setChecked(false);
			yueM.setChecked(false);
			yueT.setChecked(false);
		}else if ("1".equalsIgnoreCase(nowYue)) {
			yueA.setChecked(false);
			yueF.setChecked(true);
			yueS.setChecked(false);
			yueM.setChecked(false);
			yueT.setChecked(false);
		}else if ("2".equalsIgnoreCase(nowYue)) {
			yueA.setChecked(false);
			yueF.setChecked(false);
			yueS.setChecked(true);
			yueM.setChecked(false);
			yueT.setChecked(false);
		}else if ("3".equalsIgnoreCase(nowYue)) {
			yueA.setChecked(false);
			yueF.setChecked(false);
			yueS.setChecked(false);
			yueM.setChecked(true);
			yueT.setChecked(false);
		}else if ("4".equalsIgnoreCase(nowYue)) {
			yueA.setChecked(false);
			yueF.setChecked(false);
			yueS.setChecked(false);
			yueM.setChecked(false);
			yueT.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 	R.id.search_cancel:
			finish();
			break;
		// Sends whatever nowSex and nowYue hold at tap time.
		case 	R.id.search_ok:
			if (searchInterface != null)
				searchInterface.searchBySex(nowSex, nowYue);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called once per ok tap with the chosen sex and yue values.
	 */
	public static interface SearchInterface
	{
		void searchBySex(String sex,String yue);
	}

	/**
	 * Each group behaves as a single choice. The helper unchecks every box in the group, including
	 * the one being handled, and then the tapped box's state is re-applied last. Example: with
	 * selA checked, the user taps selG, so selA and selG are cleared, nowSex takes selG's tag, and
	 * selG is checked again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.search_chkA:
			selectSex(buttonView);
			break;
		case R.id.search_chkM:
			selectSex(buttonView);
			break;
		case R.id.search_chkG:
			selectSex(buttonView);
			break;
		case R.id.search_yue_chkAll:
			selectYue(buttonView,0);
			break;
		case R.id.search_yue_chkFood:
			selectYue(buttonView,1);
			break;
		case R.id.search_yue_chkStreet:
			selectYue(buttonView,2);
			break;
		case R.id.search_yue_chkMovie:
			selectYue(buttonView,3);
			break;
		case R.id.search_yue_chkTour:
			selectYue(buttonView,4);
			break;
		default:
			break;
		}
		// 最后设置
		buttonView.setChecked(isChecked);
	}

	/**
	 * The tag is read after the group is cleared. A nested callback for a box being unchecked may
	 * set nowSex first, but the tapped box's tag wins. Tapping an already checked box still sets
	 * nowSex to its tag while leaving no sex box checked. Every sex box needs a tag in the layout,
	 * or toString() throws.
	 */
	private void selectSex(CompoundButton buttonView) {
		selM.setChecked(false);
		selG.setChecked(false);
		selA.setChecked(false);
		
		nowSex = buttonView.getTag().toString();
	}
	
	/**
	 * Uses the same pattern for the five yue boxes, whose tags must also be set in the layout.
	 */
	private void selectYue(CompoundButton buttonView,int n) {
		yueA.setChecked(false);
		yueF.setChecked(false);
		yueS.setChecked(false);
		yueM.setChecked(false);
		yueT.setChecked(false);
		
		nowYue = buttonView.getTag().toString();
	}
}
