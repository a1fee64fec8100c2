package com.mivorio.dev658979.app758810;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail overrides, calls the {@link #setContentView()}
 * hook, shows the toolbar with Up where {@link #isParentReachable()} allows it, and handles Up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/** Finds the parent that Up goes to among the names of {@link #getParentClassNamesArray()}. */
	public static class ParentHelper {
		/** The parent is the first named activity of this app that is not the activity itself. */
		static Class<?> findParent(MivorioActivity activity) {
			for (String name : activity.getParentClassNamesArray()) {
				try {
					Class<?> parent = Class.forName(name);
					if (parent != activity.getClass() && MivorioActivity.class.isAssignableFrom(parent)) return parent;
				} catch (ClassNotFoundException ignored) {
				}
			}
			return null;
		}

		/** Whether Up can go anywhere; every toolbar style (such as "material") shows it alike. */
		public boolean isReachable(MivorioActivity activity, String toolbarStyle) {
			return findParent(activity) != null;
		}
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/** The style laid over the theme: a detail activity gets the unpinned one, others none. */
	protected int getDetailOverridesResId() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int overrides = getDetailOverridesResId();
		if (overrides != 0) getTheme().applyStyle(overrides, true);
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar toolbar = getSupportActionBar();
		if (toolbar != null) {
			if (!isToolbarEnabled()) toolbar.hide();
			toolbar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			startActivity(new Intent(this, ParentHelper.findParent(this)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
