/*
 * A PopupWindow subclass that adds only a private mMenuView field and no behavior of its own.
 */
package com.dorbedor.niulailexdd.activity;

import android.view.View;
import android.widget.PopupWindow;

public class EncodePopupWindow extends PopupWindow {

	private View mMenuView;
}
