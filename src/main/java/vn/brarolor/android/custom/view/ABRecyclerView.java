/*
 * Extends a SuperRecyclerView with a generic list-backed adapter, click and long-click wiring, and
 * helpers that switch the shared progress and text views between a loading state and an empty
 * state. The view keeps the item listeners and hands them to whichever adapter is attached.
 * setAdapter also gives the adapter a back-reference, so that clear and remove can show the empty
 * text themselves. Scroll calls go straight to the wrapped RecyclerView. Two nested helpers do not
 * depend on the adapter: an item decoration that spaces items and the list evenly, and a scroll
 * listener that calls hide and show after enough scrolling in one direction.
 */
package vn.brarolor.android.custom.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.brarolor.android.R;

public class ABRecyclerView extends SuperRecyclerView {

    /**
     * Text shown by showEmptyText(); while it is null, the default_recycler_empty_text resource is
     * used instead.
     */
    private String defaultEmptyText;
    /**
     * Same fallback rule for showLoading(): null selects the default_recycler_loading_text
     * resource.
     */
    private String defaultLoadingText;

    public String getDefaultEmptyText() {
        return defaultEmptyText;
    }

    public void setDefaultEmptyText(String text) {
        this.defaultEmptyText = text;
    }

    public String getDefaultLoadingText() {
        return defaultLoadingText;
    }

    public void setDefaultLoadingText(String text) {
        this.defaultLoadingText = text;
    }

    /**
     * Delegates to the inner RecyclerView that the superclass holds in mRecycler;
     * smoothScrollToPosition and setHasFixedSize do the same.
     */
    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        mRecycler.smoothScrollToPosition(position);
    }

    /**
     * Returns the superclass adapter cast to this file's Adapter type, so callers can use add,
     * clear and the listener setters without casting.
     */
    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    /**
     * Pushes any listeners already stored on this view into the adapter, and gives the adapter
     * this view as a back-reference, before attaching it. Both steps must come first. ViewHolder
     * registers click handlers on an item view only if a listener is present when the holder is
     * created. clear and remove call superRecyclerView, which would otherwise be null.
     */
    public void setAdapter(Adapter adapter) {
        if (this.onItemClickListener != null) {
            adapter.setOnItemClickListener(this.onItemClickListener);
        }

        if (this.onItemLongClickListener != null) {
            adapter.setOnItemLongClickListener(this.onItemLongClickListener);
        }
        adapter.setSuperRecyclerView(this);

        super.setAdapter(adapter);
    }

    /**
     * Stored here so that a listener set before any adapter exists still reaches the adapter
     * passed to setAdapter later.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Stores the listener and, if an adapter is already attached, forwards it at once;
     * setOnItemLongClickListener follows the same pattern.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        if (getAdapter() != null) {
            getAdapter().setOnItemClickListener(onItemClickListener);
        }
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;

        if (getAdapter() != null) {
            getAdapter().setOnItemLongClickListener(this.onItemLongClickListener);
        }
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecycler.setHasFixedSize(hasFixedSize);
    }

    public ABRecyclerView(Context context) {
        super(context);
    }

    public ABRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ABRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hides the progress bar and puts the configured or default empty text into textViewLoading,
     * the same view that showLoading fills; the overload below shows the given text instead.
     */
    public void showEmptyText() {
        findViewById(R.id.progressBarLoading).setVisibility(INVISIBLE);
        String text = defaultEmptyText != null ? defaultEmptyText : getContext().getString(R.string.default_recycler_empty_text);
        TextView emptyTextView = (TextView) findViewById(R.id.textViewLoading);
        emptyTextView.setText(text);
    }

    public void showEmptyText(String text) {
        findViewById(R.id.progressBarLoading).setVisibility(INVISIBLE);
        TextView emptyTextView = (TextView) findViewById(R.id.textViewLoading);
        emptyTextView.setText(text);
    }

    /**
     * Shows the progress bar together with the configured or default loading text; the overload
     * below takes the text directly.
     */
    public void showLoading() {
        findViewById(R.id.progressBarLoading).setVisibility(VISIBLE);
        String text = defaultLoadingText != null ? defaultLoadingText : getContext().getString(R.string.default_recycler_loading_text);
        TextView emptyTextView = (TextView) findViewById(R.id.textViewLoading);
        emptyTextView.setText(text);
    }

    public void showLoading(String text) {
        findViewById(R.id.progressBarLoading).setVisibility(VISIBLE);
        TextView emptyTextView = (TextView) findViewById(R.id.textViewLoading);
        emptyTextView.setText(text);
    }

    /**
     * List-backed adapter: each mutator changes mObjects and then sends the matching notification,
     * so that RecyclerView updates only the affected rows. T is the item type, and VH must extend
     * this adapter's own ViewHolder.
     */
    public static abstract class Adapter<T, VH extends Adapter.ViewHolder> extends RecyclerView.Adapter<VH> {

        /**
         * The list passed to the second constructor is used as is, not copied, and getAll()
         * returns this same list, so changes made through those references send no notifications.
         */
        protected List<T> mObjects;
        /**
         * Set by ABRecyclerView.setAdapter; clear, clearNoText and remove dereference it.
         */
        protected ABRecyclerView superRecyclerView;
        protected OnItemLongClickListener onItemLongClickListener;
        protected OnItemClickListener onItemClickListener;

        public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setSuperRecyclerView(ABRecyclerView superRecyclerView) {
            this.superRecyclerView = superRecyclerView;
        }

        public Adapter() {
            mObjects = new ArrayList<T>();
        }

        public Adapter(List<T> objects) {
            mObjects = objects;
        }

        /**
         * After the append, the new item sits at size - 1: adding to a list of 3 items notifies
         * position 3.
         */
        public void add(T object) {
            mObjects.add(object);
            notifyItemInserted(getItemCount() - 1);
        }

        /**
         * Takes a raw List, so element types are not checked at compile time; it reports a full
         * data change rather than an inserted range.
         */
        public void addAll(List objectList) {
            mObjects.addAll(objectList);
            notifyDataSetChanged();
        }

        public List<T> getAll() {
            return mObjects;
        }

        /**
         * The count must be read before clearing, because getItemCount() reads the list size and
         * would give 0 afterwards. superRecyclerView must already be set by
         * ABRecyclerView.setAdapter.
         */
        public void clear() {
            int count = getItemCount();
            mObjects.clear();
            notifyItemRangeRemoved(0, count);

            superRecyclerView.showEmptyText();
        }

        /**
         * Same as clear, but leaves the text view blank instead of showing the default empty text.
         */
        public void clearNoText() {
            int count = getItemCount();
            mObjects.clear();
            notifyItemRangeRemoved(0, count);

            superRecyclerView.showEmptyText("");
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }

        public T getItem(int position) {
            return mObjects.get(position);
        }

        /**
         * Uses the position as the id, so an item's id changes whenever items before it are
         * inserted or removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the index of the first element equal to item by equals(), or -1 if there is
         * none.
         */
        public int getPosition(T item) {
            return mObjects.indexOf(item);
        }

        /**
         * The index must lie in 0..size, or List.add throws IndexOutOfBoundsException; later items
         * shift up by one.
         */
        public void insert(T object, int index) {
            mObjects.add(index, object);
            notifyItemInserted(index);
        }

        /**
         * Replaces in place and notifies a change at that position only; the index must refer to
         * an existing element.
         */
        public void replace(T object, int index) {
            mObjects.set(index, object);
            notifyItemChanged(index);
        }

        /**
         * The index is looked up before removal, while the item is still in the list. An item that
         * is not in the list changes nothing. When the list becomes empty, the empty text is shown.
         */
        public void remove(T object) {
            int index = getPosition(object);
            if (index < 0) return;
            mObjects.remove(object);
            notifyItemRemoved(index);

            if (mObjects.size() == 0) {
                superRecyclerView.showEmptyText();
            }
        }

        /**
         * Sorts the backing list in place and reports every position as changed, so all rows
         * rebind in the new order.
         */
        public void sort(Comparator<? super T> comparator) {
            Collections.sort(mObjects, comparator);
            notifyItemRangeChanged(0, getItemCount());
        }


        /**
         * An inner, non-static holder, so it is tied to its adapter and reads that adapter's
         * listener fields. Click handlers are attached in the constructor only if the matching
         * listener is set at that moment. Reported positions come from getLayoutPosition().
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ViewHolder(View itemView) {
                super(itemView);
                if (onItemClickListener != null) {
                    itemView.setOnClickListener(this);
                }
                if (onItemLongClickListener != null) {
                    itemView.setOnLongClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            }

            /**
             * Always returns true, consuming the long press, and ignores the boolean that the
             * listener returns.
             */
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, getLayoutPosition());
                }
                return true;
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public boolean onItemLongClick(View view, int position);
    }

    /**
     * Gives each item the same spacing on all four sides and pads the parent by that spacing.
     * Neighbouring items end up 2 × spacing apart, and the outer edges also get 2 × spacing: with
     * spacing 8, both the gaps and the margins are 16.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(final int spanCount, final int spacing, final boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Padding is set only while the parent's left padding differs, so later calls skip
            // setPadding. clipToPadding false lets items scroll through the padded area.
            if (parent.getPaddingLeft() != spacing) {
                parent.setPadding(spacing, spacing, spacing, spacing);
                parent.setClipToPadding(false);
            }
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    /**
     * Calls hide() once positive dy adds up to more than MINIMUM while visible, and show() once
     * negative dy adds up past -MINIMUM while hidden.
     */
    public abstract static class MyRecyclerScroll extends RecyclerView.OnScrollListener {

        final static float MINIMUM = 25;
        /**
         * dy accumulated toward the next toggle; it is reset to 0 on each toggle.
         */
        int scrollDist = 0;
        boolean isVisible = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The threshold is checked before the current dy is added, so the toggle fires on the
            // call after the sum passes 25. While visible, dy of 10, 10, 10 reaches 30 after the
            // third call, and hide() runs on the fourth.
            if (isVisible && scrollDist > MINIMUM) {
                hide();
                scrollDist = 0;
                isVisible = false;
            } else if (!isVisible && scrollDist < -MINIMUM) {
                show();
                scrollDist = 0;
                isVisible = true;
            }
            // Only movement in the direction that would toggle is summed; scrolling the other way
            // neither adds to the total nor resets it.
            if ((isVisible && dy > 0) || (!isVisible && dy < 0)) {
                scrollDist += dy;
            }
        }

        public abstract void hide();

        public abstract void show();
    }
}
