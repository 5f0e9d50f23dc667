package com.dorbedor.niulailexdd.maintabs;

import android.support.v4.app.Fragment;

/**
 * Named only as the type of TabAcademeActivity's unused field "fragment" (always null); nothing
 * creates or shows it, so it carries no content.
 */
public class AcademeViewPagerFragment extends Fragment {
}
