/*
 * Keeps a stack of child activities for one tab. Each child runs in this group's
 * LocalActivityManager under an id made of the group id plus a serial number. Its window view is
 * added to a ViewAnimator, and the child on top of the id stack is the one displayed. setClazz and
 * setId must be called before onCreate, because onCreate starts the first child from them. Back
 * pops and destroys children until only one is left, then defers to the parent tab activity;
 * resetGroup drops straight back to the first child.
 */
package com.evlero;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ViewAnimator;

import java.util.Stack;

public abstract class TabGroupActivity extends ActivityGroup {

	/**
	 * Child ids from bottom (the first screen) to top (the shown screen). The stack size matches
	 * the animator's child count, which setDisplayedChild(size - 1) relies on.
	 */
	private Stack mIds;
	private ViewAnimator mAnimator;
	private LocalActivityManager mLocalActivityManager;
	/**
	 * Only ever increases, so ids stay unique after pops: "nearby0", "nearby1", then a pop, and
	 * the next id is "nearby2".
	 */
	private int mSerial;
	private Class<?> clazz;
	private String id;
	private TabActivity main;
	public TabGroupActivity group;
	
	public void onBackPressed() {
		backPressed();
	}
	
	
	
	public TabActivity getMain() {
		return main;
	}



	public void setMain(TabActivity main) {
		this.main = main;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocalActivityManager = getLocalActivityManager();
		
		// Fails if clazz is still null, so subclasses set it before calling this method.
		Intent intent = new Intent(this, clazz);
		setContentView(R.layout.generic_view);
		mIds = new Stack();
		mAnimator = (ViewAnimator) findViewById(R.id.animator);
		startActivity(intent);
		// getParent() is the hosting TabActivity because Main runs each group as tab content.
		main = (TabActivity) getParent();
		group = this;
	}

	/**
	 * When more than one child exists, pops count children and destroys their activities and
	 * views, then restarts the new top under its existing id. count must be smaller than the stack
	 * size, or peek on the emptied stack throws. With a single child, back is passed to the tab
	 * activity.
	 */
	public void backPressed(int count) {
		int size = mIds.size();
		if (size > 1) {
			String id = null;
			for (int index = 0; index < count; ++index) {
				String current = mIds.pop().toString();
				id = mIds.peek().toString();
				View view = mLocalActivityManager.destroyActivity(current, true)
						.getDecorView();
				mAnimator.removeView(view);
			}
			// The Intent is rebuilt from the class of the activity already held under id.
			Intent intent = new Intent(this, mLocalActivityManager.getActivity(
					id).getClass());
			restartActivity(id, intent);
		} else {
			getParent().onBackPressed();

		}

	}

	public void backPressed() {
		backPressed(1);
	}

	
	
	private void restartActivity(String id, Intent intent) {
		View view = mLocalActivityManager.startActivity(id, intent)
				.getDecorView();
		// Animator children are in stack order, so the last index is the top child.
		mAnimator.setDisplayedChild(mIds.size() - 1);
		mAnimator.bringChildToFront(view);
	}

	@Override
	public void startActivity(Intent intent) {
		// An intent with an action but no component starts a normal, separate activity. Explicit
		// intents, such as a detail screen opened by class, run inside this group.
		if (intent.getAction() != null && intent.getComponent() == null) {
			super.startActivity(intent);
		} else {
			// run the activity inside this group, keyed by group id and serial
			String id = this.id + mSerial++;
			mIds.push(id);
			View view = mLocalActivityManager.startActivity(id, intent)
					.getDecorView();
			mAnimator.addView(view);
			mAnimator.setDisplayedChild(mIds.size() - 1);
			mAnimator.bringChildToFront(view);
		}
	}

	/**
	 * Consumes the search key so nothing else handles it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	
	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}



	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Reset group to default position (initial activity of this group)
	 */
	public void resetGroup(){
		// With ids [a0, a1, a2], pops a2 and a1, destroys them, then restarts a0. With one child
		// or none it does nothing.
		int size = mIds.size();
		if (size > 1) {
			String id = null;
			for (int index = 0; index < size-1; ++index) {
				id = mIds.pop().toString();
				View current = mLocalActivityManager.destroyActivity(id, true)
						.getDecorView();
				mAnimator.removeView(current);
			}
			id = mIds.peek().toString();
			Intent intent = new Intent(this, mLocalActivityManager.getActivity(
					id).getClass());
			restartActivity(id, intent);
		} 
	}
	
}
