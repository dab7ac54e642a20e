/*
 * Runs the first-launch guide: four full-screen images in a ViewPager with a row of dot
 * indicators, and a start button that appears only on the last page. Pressing the button stores
 * INSTALL=true in the APPCONFIG preferences, opens LoginMain and finishes. onCreate must run
 * initView before initViewPager and initDots, because the pager listener and onPageSelected use
 * the pager, the dots and the button.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinolia.adapterAll.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LanuchPageActivity extends Activity implements OnPageChangeListener
{
	private MyViewPagerAdapter adapter;
	private ViewPager vp;
	
	private int currentItem = 0;
	/**
	 * Index of the dot currently shown as selected (disabled); onPageSelected moves it.
	 */
	private int currentIdex = 0;
	/**
	 * Must match imgs.length and the number of child views in the ll layout, because both loops
	 * index those with it.
	 */
	private int viewSize = 4;
	
	private ImageView[] dots;
	
	private int[] imgs = new int[] { R.drawable.lanuch1, R.drawable.lanuch2,
			R.drawable.lanuch3, R.drawable.lanuch4, };
	
	private List<View> views;
	private SharedPreferences sp = null;
	private Editor editor = null;
	private Button begin;
	
	/**
	 * 说明：启动页面
	 */
	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, LanuchPageActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_lanuch_page);
		initView();
		initViewPager();
		initDots();
	}

	private void initView()
	{
		begin = (Button) findViewById(R.id.lanuchPage_begin);
		begin.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 最后一个进行页面跳转
				sp = getSharedPreferences("APPCONFIG", MODE_PRIVATE);
				editor = sp.edit();
				editor.putBoolean("INSTALL", true);
				// commit writes synchronously, so the flag is saved before the login screen
				// starts.
				editor.commit();
				LoginMain.actionStart(LanuchPageActivity.this);
				finish();
			}
		});
		vp = (ViewPager) findViewById(R.id.lanuchPage_imgVPager);
	}
	
	private void initViewPager()
	{
		LayoutInflater inflater = getLayoutInflater();
		views = new ArrayList<View>();
		for (int i = 0; i < viewSize; i++)
		{
			View v = inflater.inflate(R.layout.lanuch_page_img_item, null);
			ImageView iv = (ImageView) v.findViewById(R.id.lanuchPage_imgItem);
			iv.setImageResource(imgs[i]);
			views.add(v);
		}
		adapter = new MyViewPagerAdapter(views);
		vp.setAdapter(adapter);
		vp.setCurrentItem(currentItem);
		vp.setOnPageChangeListener(this);
	}
	
	private void initDots()
	{
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[viewSize];
		for (int i = 0; i < viewSize; i++)
		{
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true); // 都设置为白色
		}
		currentIdex = 0;
		// A disabled dot marks the selected page, so the guide opens with the first dot selected.
		dots[currentIdex].setEnabled(false); // 设置为灰色，当前选中
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// Positions that are already marked are skipped. For example, moving from page 1 to index
		// 3 disables dot 3, re-enables dot 1, and shows the start button because 3 == viewSize -
		// 1.
		if (position < 0 || position > views.size() || currentIdex == position)
		{
			return;
		}
		dots[position].setEnabled(false);
		dots[currentIdex].setEnabled(true);
		currentIdex = position;
		if(position == viewSize - 1)
		{
			begin.setVisibility(View.VISIBLE);
		}
		else
		{
			begin.setVisibility(View.INVISIBLE);
		}
	}
	
}
