/*
 * Runs a seven-pane onboarding pager with a row of dot indicators, skip, next and done buttons,
 * and a pager background that blends between per-page colours while scrolling. onCreate wires the
 * buttons, the PaneAdapter, a ParallaxPageTransformer for one view and a page-change listener,
 * then calls setupIndicators and loadPageColors. The listener reads indicatorLayout and
 * pageColors, which are filled only by those last two calls. Skip and done both close the activity
 * through finishWithAnimation, and back steps to the previous pane until the first.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.tutorial;

import android.animation.ArgbEvaluator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blogspot.velvovel.lollipopscreenrecorder.R;

public class TutorialActivity extends AppCompatActivity {
	/**
	 * Holds six colours from loadPageColors, one fewer than the adapter's pane count, and stays
	 * null until that call.
	 */
	Integer[] pageColors = null;
	ArgbEvaluator argbEvaluator = new ArgbEvaluator();

	ViewPager viewPager;
	PagerAdapter pagerAdapter;
	LinearLayout indicatorLayout;

	Button skipButton;
	ImageButton nextButton;
	Button doneButton;

	boolean active = true;

	private void finishWithAnimation() {
		TutorialActivity.this.finish();
		// Called right after finish so the fade animations replace the default exit transition.
		TutorialActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private void updateIndicator(int position) {
		// Only six dots exist, so at position 6 the loop gives every dot the unselected image.
		if (position < 7) {
			for (int i=0; i<6; i++) {
				final ImageView indicator = (ImageView)indicatorLayout.getChildAt(i);

				if (i == position) {
					indicator.setImageResource(2131230874);
				} else {
					indicator.setImageResource(2131230873);
				}
			}
		}
	}

	private void loadPageColors() {
		pageColors = new Integer[] {
			getResources().getColor(2131100747),
			getResources().getColor(2131100748),
			getResources().getColor(2131100749),
			getResources().getColor(2131100750),
			getResources().getColor(2131100752),
			getResources().getColor(2131100753),
		};
	}

	private void setupIndicators() {
		indicatorLayout = findViewById(R.id.indicatorLayout);

		// Converts 5 dp to pixels rounded to nearest: at density 2.75, 13.75 + 0.5 gives 14 px of
		// padding on each side.
		final int sideMargin = (int)(5 * getResources().getDisplayMetrics().density + 0.5f);

		for (int i=0; i<6; i++) {
			final ImageView indicator = new ImageView(this);
			indicator.setImageResource(2131230873);
			indicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			indicator.setAdjustViewBounds(true);
			indicator.setPadding(sideMargin, 0, sideMargin, 0);

			indicatorLayout.addView(indicator);
		}

		updateIndicator(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait is locked on every API level except 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Window w = getWindow();
		final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		w.setFlags(flagTranslucentStatus, flagTranslucentStatus);

		setContentView(2131558432);

		final ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.hide();
		}

		skipButton = findViewById(R.id.skipButton);

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TutorialActivity.this.finishWithAnimation();
			}
		});

		nextButton = findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves one pane forward with a smooth scroll.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
		});

		doneButton = findViewById(R.id.doneButton);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TutorialActivity.this.finishWithAnimation();
			}
		});

		viewPager = findViewById(R.id.view_pager);
		pagerAdapter = new PaneAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		final ParallaxPageTransformer transformer = new ParallaxPageTransformer()
			.addItem(new ParallaxPageTransformer.ParallaxLayer(R.id.explanation1, -1.f, -1.f));

		viewPager.setPageTransformer(true, transformer);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Blends from this page's colour toward the next by positionOffset: at position 2
				// with offset 0.25 the background is a quarter of the way from pageColors[2] to
				// pageColors[3]. From position 5 on, the last colour fades toward a fully
				// transparent copy of itself.
				if (position < pagerAdapter.getCount() - 1 && position < pageColors.length - 1) {
					viewPager.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, pageColors[position], pageColors[position + 1]));
				} else {
					final Integer color = pageColors[pageColors.length-1];
					final Integer zeroAlphaColor = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));

					viewPager.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, pageColors[pageColors.length-1], zeroAlphaColor));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				TutorialActivity.this.updateIndicator(position);

				// Position 5, the last coloured page, shows only done; earlier pages show skip and
				// next; reaching position 6 closes the activity without the fade.
				if (position == pageColors.length-1) {
					TutorialActivity.this.skipButton.setVisibility(View.GONE);
					TutorialActivity.this.nextButton.setVisibility(View.GONE);
					TutorialActivity.this.doneButton.setVisibility(View.VISIBLE);
				} else if (position < pageColors.length-1) {
					TutorialActivity.this.skipButton.setVisibility(View.VISIBLE);
					TutorialActivity.this.nextButton.setVisibility(View.VISIBLE);
					TutorialActivity.this.doneButton.setVisibility(View.GONE);
				} else if (position == pageColors.length) {
					TutorialActivity.this.finish();
				}

			}
		});

		setupIndicators();
		loadPageColors();
	}

	@Override
	public void onBackPressed() {
		if (viewPager.getCurrentItem() == 0) {
			// If the user is currently looking at the first step, allow the system to handle the back button. This calls finish() on this activity and pops the back stack.
			super.onBackPressed();
		} else {
			// Any later pane steps back one pane instead of leaving.
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}

	private class PaneAdapter extends FragmentPagerAdapter {
		public PaneAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 7;
		}

		@Override
		public Fragment getItem(int position) {
			// Each position maps to one layout resource; positions outside 0 to 6 return null.
			switch(position) {
				case 0:
					return TutorialPane.newInstance(2131558472);
				case 1:
					return TutorialPane.newInstance(2131558473);
				case 2:
					return TutorialPane.newInstance(2131558474);
				case 3:
					return TutorialPane.newInstance(2131558477);
				case 4:
					return TutorialPane.newInstance(2131558475);
				case 5:
					return TutorialPane.newInstance(2131558476);
				case 6:
					return TutorialPane.newInstance(2131558479);
				default:
					return null;
			}
		}
	}

}
