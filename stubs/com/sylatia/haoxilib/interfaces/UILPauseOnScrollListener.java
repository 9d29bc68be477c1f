// Stand-in for the maker's haoxilib UILPauseOnScrollListener: written from its callers in this app.
package com.sylatia.haoxilib.interfaces;

import com.nostra13.universalimageloader.core.ImageLoader;

/** PauseOnScrollListener for Universal Image Loader's shared ImageLoader. */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

	public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
		super(pauseOnScroll, pauseOnFling);
	}

	@Override
	protected void pause() {
		ImageLoader.getInstance().pause();
	}

	@Override
	protected void resume() {
		ImageLoader.getInstance().resume();
	}
}
