/*
 * Shifts chosen child views of each ViewPager page sideways while the page scrolls, so they move
 * at a different speed from the page itself. Callers chain addItem to register ParallaxLayer
 * entries, each naming a child view id and a divisor for entering and for leaving; transformPage
 * runs every registered layer through applyParallax for pages within one page width of centre.
 */
package com.blogspot.velvovel.lollipopscreenrecorder.tutorial;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

	public static class ParallaxLayer {
		int resourceId;
		float enterFactor = 0;
		float exitFactor = 0;

		public ParallaxLayer(int resourceId, float enterFactor, float exitFactor) {
			this.resourceId = resourceId;
			this.enterFactor = enterFactor;
			this.exitFactor = exitFactor;
		}

		/**
		 * A factor equal to this fixed value turns off the shift for that direction while still
		 * letting the layer pass isValid.
		 */
		public boolean hasNoEnterFactor() {
			return enterFactor == -101.1986f;
		}

		public boolean hasNoExitFactor() {
			return exitFactor == -101.1986f;
		}

		/**
		 * Zero factors are rejected because applyParallax divides the page width by them.
		 */
		public boolean isValid() {
			return !(enterFactor == 0 || exitFactor == 0 || resourceId == -1);
		}
	}

	private List<ParallaxLayer> pageItems = new ArrayList<>();

	/**
	 * Translation is -offset * width / factor: with width 1080, factor -1 and offset 0.5, the view
	 * moves 540 px right.
	 */
	private void applyParallax(View page, float offset, int width, ParallaxLayer item, boolean enterTransition) {
		if (item.isValid() && page.findViewById(item.resourceId) != null) {
			if (enterTransition && !item.hasNoEnterFactor()) {
				page.findViewById(item.resourceId).setTranslationX(-offset * ( (float)width / item.enterFactor));
			} else if (!enterTransition && !item.hasNoExitFactor()) {
				page.findViewById(item.resourceId).setTranslationX(-offset * ( (float)width / item.exitFactor));
			}
		}
	}

	@Override
	public void transformPage(View view, float position) {
		final int pageWidth = view.getWidth();

		if (position < -1) {
			// [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(1);
		} else if (position <= 1 && pageItems != null) {
			for (ParallaxLayer item : pageItems) {
				applyParallax(view, position, pageWidth, item, position > 0);
			}
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(1);
		}
	}

	public ParallaxPageTransformer addItem(ParallaxLayer item) {
		if (pageItems != null) {
			pageItems.add(item);
		}

		return this;
	}
}
