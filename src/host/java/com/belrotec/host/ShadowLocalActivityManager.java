/*
 * Stands in for LocalActivityManager so an ActivityGroup can host child screens. It keeps one
 * controller per id, the id started last as the current one, and whether the group is resumed.
 * startActivity builds a child on first use and moves the resumed state to the new current child.
 * The dispatch methods pass the group's lifecycle to the current child (resume, pause) or to every
 * child (stop, destroy).
 */
package com.belrotec.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the system does for an ActivityGroup's embedded screens (MainAct's tabs), which Robolectric
 * cannot launch itself: each id's activity is created from its Intent once, given the group as
 * parent, and resumed while it is the current one and the group is resumed; the others are paused.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	/**
	 * Insertion order, so stop and destroy reach the children in the order their ids were first
	 * started.
	 */
	private final Map<String, ActivityController<? extends Activity>> embedded = new LinkedHashMap<>();
	private Activity parent;
	private String current;
	private boolean resumed;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> c = embedded.get(id);
		// The old child is paused only while the group is resumed, since only then was it resumed.
		if (current != null && !current.equals(id) && resumed) {
			embedded.get(current).pause();
		}
		if (c == null) {
			c = Robolectric.buildActivity(Host.screenOf(intent), intent);
			shadowOf(c.get()).setParent(parent);
			c.create().start().postCreate(null);
			embedded.put(id, c);
		}
		// A child is resumed only when the id changes, so start("a") twice while resumed resumes
		// "a" once. A child built while the group is paused waits for dispatchResume.
		if (resumed && !id.equals(current)) {
			c.resume();
		}
		current = id;
		return c.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : embedded.get(current).get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> c = embedded.get(id);
		return c == null ? null : c.get();
	}

	/**
	 * Children are created in startActivity, so the group's create has nothing to pass on.
	 */
	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	/**
	 * No state is saved for the children.
	 */
	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		resumed = true;
		if (current != null) {
			embedded.get(current).resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (current != null && resumed) {
			embedded.get(current).pause();
		}
		resumed = false;
	}

	@Implementation
	protected void dispatchStop() {
		for (ActivityController<? extends Activity> c : embedded.values()) {
			c.stop();
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> c : embedded.values()) {
			c.destroy();
		}
		// Cleared so that a later startActivity with a known id builds a new activity instead of
		// reusing a destroyed one.
		embedded.clear();
		current = null;
	}
}
