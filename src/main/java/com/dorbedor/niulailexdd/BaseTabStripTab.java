package com.dorbedor.niulailexdd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the tab-strip main screen: sets the subclass's layout, then lets it bind its pager and
 * tab strip in initResource.
 */
public abstract class BaseTabStripTab extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewLayoutResources());
		initResource(savedInstanceState);
	}

	/** The layout resource of the screen. */
	protected abstract int getContentViewLayoutResources();

	/** Binds the views of the layout; called right after setContentView. */
	protected abstract void initResource(Bundle savedInstanceState);
}
