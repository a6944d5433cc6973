/*
 * Abstract base for tab pages: it returns -1 as the title layout id, leaves back key-down
 * unhandled, and runs each subclass's onReleaseTabUI before the base onDestroy.
 */
package com.quarelix.hzt.ui;

import android.view.KeyEvent;

/**
 * Tab切换界面基类
 */
public abstract class TabFragment extends BaseFragment
{

	protected abstract void onTabFragmentClick();

	@Override
	public int getTitleLayoutId()
	{
		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back key-down returns false without reaching the superclass, so this fragment does not
		// consume it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	protected abstract void onReleaseTabUI();

	@Override
	public void onDestroy()
	{
		onReleaseTabUI();
		super.onDestroy();
	}

}
