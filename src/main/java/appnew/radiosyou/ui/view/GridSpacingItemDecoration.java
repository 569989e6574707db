/*
 * Adds spacing around items in a grid RecyclerView so that the gap between neighbouring columns
 * equals the spacing.
 */
package appnew.radiosyou.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // The column is derived from the adapter position, so this assumes every item spans one
        // column.
        final int columnPosition = itemPosition % spanCount;
        if (includeEdge) {
            // With 3 columns and spacing 30, the left/right pairs are 30/10, 20/20 and 10/30. Each
            // inner gap is then 10+20=30 and each outer edge is 30.
            outRect.left = spacing - columnPosition * spacing / spanCount;
            outRect.right = (columnPosition + 1) * spacing / spanCount;
            // Only the first row gets top spacing; bottom spacing on every row provides the gaps
            // between rows.
            if (itemPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same example gives 0/20, 10/10 and 20/0: inner gaps are 30 and
            // outer edges are 0. Integer division rounds down when spacing is not a multiple of
            // spanCount.
            outRect.left = (columnPosition) * spacing / spanCount;
            outRect.right = spacing - (columnPosition + 1) * spacing / spanCount;
            if (itemPosition >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
