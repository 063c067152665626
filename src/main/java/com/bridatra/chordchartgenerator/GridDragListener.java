/*
 * Moves chord tiles between and within grid views by drag and drop, keeping each grid's
 * BitmapListAdapter and the matching chartModel line in step. Every event first runs
 * updateDragState, which rebuilds the shared fields. It takes the source grid and index from the
 * dragged tile and the target grid and index from the pointer. LOCATION events highlight the tile
 * where the chord would be inserted, or the last tile for an append. DROP performs the move and
 * resizes both grids. A grid's view id is the key used to look up its line in chartModel.
 */
package com.bridatra.chordchartgenerator;

import android.view.View;
import android.widget.GridView;

import app.bridabex.DrawableIds;
import app.bridabex.BitmapListAdapter;
import app.bridabex.LayoutMath;

public class GridDragListener implements View.OnDragListener {
    android.content.Context context;
    BridaBex chartModel;
    /**
     * -1 means no position. toPosition is -1 whenever pointToPosition finds no tile under the
     * pointer (AdapterView.INVALID_POSITION), and dropChord then appends.
     */
    int fromPosition = -1;
    int toPosition = -1;
    int pendingPosition = -1;
    GridView sourceGrid;
    GridView targetGrid;
    GridView spareGrid;

    /**
     * The placeholder grids keep the grid fields non-null until the first drag event replaces
     * them.
     */
    GridDragListener(android.content.Context ctx, BridaBex m) {
        context = ctx;
        chartModel = m;
        sourceGrid = new GridView(context);
        targetGrid = new GridView(context);
        spareGrid = new GridView(context);
    }
    private void dropChord() {
        clearHighlights();

        // Dropping a tile back onto its own slot in the same grid changes nothing.
        if (toPosition == fromPosition && targetGrid.getId() == sourceGrid.getId()) {
            return;
        }

        Measure moved = chartModel.getLine(sourceGrid.getId()).getChord(fromPosition);
        BitmapListAdapter srcAdapter = (BitmapListAdapter) sourceGrid.getAdapter();
        BitmapListAdapter tgtAdapter = (BitmapListAdapter) targetGrid.getAdapter();
        // Over a tile the chord is inserted at that index; elsewhere it is appended. The adapter
        // and the model line get the same operation so their indices stay aligned.
        if (toPosition > -1) {
            tgtAdapter.insertBitmap(toPosition, srcAdapter.getBitmap(fromPosition));
            chartModel.getLine(targetGrid.getId()).insertChord(toPosition, moved);
        } else {
            tgtAdapter.addBitmap(srcAdapter.getBitmap(fromPosition));
            chartModel.getLine(targetGrid.getId()).addChord(moved);
        }

        targetGrid.setAdapter(tgtAdapter);

        // Adjust removal index if we inserted before the original position inside the same grid
        if (toPosition < fromPosition && toPosition != -1 && targetGrid.getId() == sourceGrid.getId()) {
            // Example: moving tile 4 to slot 1 in one grid. The insert at 1 shifts the original
            // tile to 5, so index 5 is removed.
            fromPosition++;
        }
        // Removal comes after insertion, using the same index for the adapter and the model line.
        srcAdapter.removeBitmap(fromPosition);
        sourceGrid.setAdapter(srcAdapter);
        chartModel.getLine(sourceGrid.getId()).removeChord(fromPosition);

        // Heights are recomputed from the new tile counts. The layout params objects are changed
        // in place, then both grids are invalidated.
        android.view.ViewGroup.LayoutParams paramsS = sourceGrid.getLayoutParams();
        paramsS.height = LayoutMath.computeGridHeight(context, srcAdapter.getCount(), 300, 300);
        android.view.ViewGroup.LayoutParams paramsT = targetGrid.getLayoutParams();
        paramsT.height = LayoutMath.computeGridHeight(context, tgtAdapter.getCount(), 300, 300);

        sourceGrid.invalidate();
        targetGrid.invalidate();
    }

    private void highlightDropTarget() {
        clearHighlights();
        if (toPosition > -1) {
            // A tile under the pointer gets the insert highlight. Otherwise the last tile gets the
            // append highlight.
            View child = targetGrid.getChildAt(toPosition);
            if (child != null)
                child.setBackgroundResource(DrawableIds.tileInsertHighlight);
        } else {
            View lastChild = targetGrid.getChildAt(targetGrid.getAdapter().getCount() - 1);
            if (lastChild != null)
                lastChild.setBackgroundResource(DrawableIds.tileAppendHighlight);
        }
    }

    private void clearHighlights() {
        if (targetGrid != null) {
            // getChildAt returns null for tiles that have no child view, hence the null checks.
            for (int i = 0; i < targetGrid.getAdapter().getCount(); i++) {
                View child = targetGrid.getChildAt(i);
                if (child != null)
                    child.setBackground(null);
            }
        }
        if (sourceGrid != null) {
            for (int i = 0; i < sourceGrid.getAdapter().getCount(); i++) {
                View child = sourceGrid.getChildAt(i);
                if (child != null)
                    child.setBackground(null);
            }
        }
    }

    /**
     * The local state is the dragged tile view, so its parent is the source grid. A tile with no
     * parent leaves sourceGrid null and keeps the previous positions; clearHighlights skips a null
     * grid.
     */
    private void updateDragState(View v, android.view.DragEvent event) {
        View sv = (View) event.getLocalState();
        sourceGrid = (GridView) sv.getParent();
        if (sourceGrid == null) return;
        fromPosition = sourceGrid.getPositionForView(sv);
        float rawX = event.getX();
        float rawY = event.getY();
        targetGrid = (GridView) v;
        // DragEvent coordinates are relative to the view receiving the event, which is the grid
        // that pointToPosition searches.
        toPosition = targetGrid.pointToPosition((int) rawX, (int) rawY);
    }

    /**
     * Returning true for every action, including ACTION_DRAG_STARTED, keeps this view receiving
     * the rest of the drag's events.
     */
    @Override
    public boolean onDrag(View v, android.view.DragEvent event) {
        updateDragState(v, event);
        switch (event.getAction()) {
            case android.view.DragEvent.ACTION_DRAG_ENTERED:
                v.setBackground(context.getResources().getDrawable(DrawableIds.gridHighlight));
                break;
            case android.view.DragEvent.ACTION_DRAG_EXITED:
                v.setBackground(context.getResources().getDrawable(DrawableIds.gridBackground));
                clearHighlights();

                break;
            case android.view.DragEvent.ACTION_DROP:
                dropChord();
                break;
            case android.view.DragEvent.ACTION_DRAG_ENDED:
                // ACTION_DRAG_ENDED reaches every listening grid, so each one drops its highlight
                // here.
                v.setBackground(null);
                break;

            case android.view.DragEvent.ACTION_DRAG_STARTED:
                break;
            case android.view.DragEvent.ACTION_DRAG_LOCATION:
                highlightDropTarget();
                break;
        }
        return true;
    }
}
