/*
 * Picks a grid column count from the RecyclerView's width, so columns stay close to the width the
 * requested count would give on the screen's smaller side. The RecyclerView is held weakly between
 * attach and detach, and the span count is recomputed on attach. If the view has no width yet, a
 * one-shot global layout listener recomputes once layout has happened. The count set by callers is
 * kept in requestedSpanCount and is always the starting point, while computed counts go straight
 * to the superclass.
 */
package com.mivorio.dev658979.app758810;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Implementacja {@link GridLayoutManager} z dostosowywaniem liczby kolumn w zależności od szerokości elementów.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

	/**
	 * Empty until attached and reset on detach, so computeSpanCount falls back to the requested
	 * count whenever no view is known.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
	protected int requestedSpanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final int computeSpanCount(int requestedSpanCount) {
		final RecyclerView rv = recyclerViewRef.get();
		if (rv == null) {
			return requestedSpanCount;
		}

		if (rv.getWidth() == 0) {
			// Czekaj aż recyclerview otrzyma rozmiar
			rv.getViewTreeObserver().addOnGlobalLayoutListener(new GridSpanListener(rv));
		} else {
			Context context = rv.getContext();
			if (ScreenUtils.canAdjustSpanCount(context)) {
				int rvWidth = rv.getWidth();
				int smallerSide = ScreenUtils.getSmallerSide(context);
				// Target column width: for example, smallerSide 1080 with requested 2 gives 540.
				int orientationRequestedWidth = smallerSide / requestedSpanCount;
				int bestSpanCount = requestedSpanCount;
				int probeSpanCount;
				int previousProbe = Integer.MAX_VALUE;
				int bestProbe = Integer.MAX_VALUE;
				// Szukaj liczby kolumn, przy której szerokość kolumny jest najbliższa żądanej
				for (int i = 0; i < 9; i++) {
					probeSpanCount = requestedSpanCount+i;
					int probe = Math.abs(rvWidth / probeSpanCount - orientationRequestedWidth);
					if (probe < bestProbe) {
						bestProbe = probe;
						bestSpanCount = probeSpanCount;
					} else if (probe > previousProbe) {
						break;
					}
					previousProbe = probe;
				}
				return bestSpanCount;
			}
		}
		return requestedSpanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		this.recyclerViewRef = new WeakReference<RecyclerView>(view);
		super.setSpanCount(computeSpanCount(requestedSpanCount));

	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		this.recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		// A count set from outside becomes the requested count. Computed counts are applied through
		// super.setSpanCount, so each recomputation starts from the requested count again.
		requestedSpanCount = spanCount;
	}

	protected final class GridSpanListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public GridSpanListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			// Removes itself first so the recomputation runs once per registration; below Jelly
			// Bean the older method name is used.
			final RecyclerView view = recyclerView;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
		}
	}
}
