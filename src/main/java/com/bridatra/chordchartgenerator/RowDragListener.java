/*
 * Lets a chord tile be dropped onto a row, appending it to the end of the row's fixed targetGrid.
 * The dragged tile's grid and index are re-read from the event's local state on every event. The
 * view receiving the event and targetGrid are highlighted together while the drag is over the
 * view. On a drop from a different grid, the bitmap and the chartModel chord move together, both
 * grids are resized, and chartModel.touch() is called.
 */
package com.bridatra.chordchartgenerator;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import app.bridabex.DrawableIds;
import app.bridabex.BitmapListAdapter;
import app.bridabex.LayoutMath;

public class RowDragListener implements View.OnDragListener {
    Context context;
    int fromPosition = -1;
    GridView sourceGrid;
    GridView targetGrid;
    BridaBex chartModel;

    /**
     * targetGrid is fixed here. The view passed to onDrag is the one this listener is attached to
     * and can be a different view.
     */
    RowDragListener(Context ctx, BridaBex m, GridView targetGrid) {
        this.context = ctx;
        this.chartModel = m;
        this.targetGrid = targetGrid;
    }
    private void dropIntoTarget() {
        // Rows are compared by view id, the same id that keys the chartModel lines.
        if (sourceGrid.getId() == targetGrid.getId()) {
            return; // ignore same row
        }
        Measure moved = chartModel.getLine(sourceGrid.getId()).getChord(fromPosition);
        BitmapListAdapter srcAdapter = (BitmapListAdapter) sourceGrid.getAdapter();
        BitmapListAdapter tgtAdapter = (BitmapListAdapter) targetGrid.getAdapter();

        // The chord is appended, never inserted. Since source and target differ, appending does
        // not shift fromPosition in the source.
        tgtAdapter.addBitmap(srcAdapter.getBitmap(fromPosition));
        chartModel.getLine(targetGrid.getId()).addChord(moved);

        targetGrid.setAdapter(tgtAdapter);
        srcAdapter.removeBitmap(fromPosition);
        sourceGrid.setAdapter(srcAdapter);
        chartModel.getLine(sourceGrid.getId()).removeChord(fromPosition);

        android.view.ViewGroup.LayoutParams paramsS = sourceGrid.getLayoutParams();
        paramsS.height = LayoutMath.computeGridHeight(context, srcAdapter.getCount(), 300, 300);
        android.view.ViewGroup.LayoutParams paramsT = targetGrid.getLayoutParams();
        paramsT.height = LayoutMath.computeGridHeight(context, tgtAdapter.getCount(), 300, 300);
        chartModel.touch();
        sourceGrid.invalidate();
        targetGrid.invalidate();
    }

    private void updateDragSource(android.view.DragEvent event) {
        View sv = (View) event.getLocalState();
        sourceGrid = (GridView) sv.getParent();
        // A tile with no parent leaves sourceGrid null and fromPosition unchanged.
        if (sourceGrid == null) return;
        fromPosition = sourceGrid.getPositionForView(sv);
    }

    @Override
    public boolean onDrag(View v, android.view.DragEvent event) {
        updateDragSource(event);
        // Actions without a case, such as STARTED and LOCATION, still return true, which keeps
        // this listener receiving the drag's events.
        switch (event.getAction()) {
            case android.view.DragEvent.ACTION_DRAG_ENTERED:
                v.setBackground(context.getResources().getDrawable(DrawableIds.gridHighlight));
                targetGrid.setBackground(context.getResources().getDrawable(DrawableIds.gridHighlight));
                break;
            case android.view.DragEvent.ACTION_DRAG_EXITED:
                v.setBackground(null);
                targetGrid.setBackground(context.getResources().getDrawable(DrawableIds.gridBackground));
                break;
            case android.view.DragEvent.ACTION_DROP:
                dropIntoTarget();
                break;
            case android.view.DragEvent.ACTION_DRAG_ENDED:
                v.setBackground(null);
                targetGrid.setBackground(null);
                break;
        }
        return true;
    }
}
