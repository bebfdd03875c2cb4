/*
 * Keeps detached pager views for reuse, grouped by view type in SparseArrays keyed by the position
 * each view last held. setViewTypeCount must be called first, because it creates those arrays.
 * getScrapView prefers a view that held the requested position, and addScrapView files a removed
 * view under its position and type. scrapActiveViews moves the tracked active views into scrap and
 * then trims each type's scrap to the number of active slots.
 */
package library.adapter.baseadapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

    public class ViewRecycler {

        /**
         * Active views and their types are parallel arrays with the same indexes; once a slot's
         * view is scrapped, its type becomes -1.
         */
        private View[] activeViews = new View[0];
        private int[] activeViewTypes = new int[0];
        /**
         * Points at scrapViews[0] and is used directly when there is only one view type.
         */
        private SparseArray<View> currentScrapViews;

        private int viewTypeCount;
        private SparseArray<View>[] scrapViews;

        public void setViewTypeCount(int viewTypeCount) {
            if (viewTypeCount < 1) {
                throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
            }
            //noinspection unchecked
            SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
            for (int i = 0; i < viewTypeCount; i++) {
                scrapViews[i] = new SparseArray<View>();
            }
            this.viewTypeCount = viewTypeCount;
            currentScrapViews = scrapViews[0];
            this.scrapViews = scrapViews;
        }

        protected boolean isTypeValid(int type) {
            return type >= 0;
        }

        View getScrapView(int position, int type) {
            if (viewTypeCount == 1) {
                return ViewRecycler.pollScrap(currentScrapViews, position);
            } else {
                // When there are several types, a type outside 0 to count-1, including -1, returns
                // null instead of causing an index error.
                return type >= 0 && type < scrapViews.length? ViewRecycler.pollScrap(scrapViews[type], position) : null;
            }
        }

        @SuppressLint("NewApi")
        void addScrapView(View scrap, int position, int type) {

            if (viewTypeCount == 1) {
                currentScrapViews.put(position, scrap);
            } else {
                // A view already filed under the same position for this type is replaced, because
                // SparseArray.put overwrites it.
                scrapViews[type].put(position, scrap);
            }

            if (Build.VERSION.SDK_INT >= 14) {
                // Clears any delegate set while the view was shown; the guard is needed because
                // setAccessibilityDelegate exists only from API 14.
                scrap.setAccessibilityDelegate(null);
            }
        }

        @SuppressLint("NewApi")
        void scrapActiveViews() {
            View[] activeViews = this.activeViews;
            int[] activeViewTypes = this.activeViewTypes;
            final boolean multipleScraps = viewTypeCount > 1;

            SparseArray<View> scrapViews = currentScrapViews;
            for (int i = activeViews.length - 1; i >= 0; i--) {
                final View victim = activeViews[i];
                if (victim != null) {
                    int whichScrap = activeViewTypes[i];

                    activeViews[i] = null;
                    activeViewTypes[i] = -1;

                    // Negative types, such as the -1 left in cleared slots, are not scrapped; the
                    // view is only released from its slot.
                    if (isTypeValid(whichScrap)) {
                        if (multipleScraps) {
                            // With one type, every victim goes to currentScrapViews; with several,
                            // the array is chosen for each victim by its stored type.
                            scrapViews = this.scrapViews[whichScrap];
                        }

                        scrapViews.put(i, victim);
                        if (Build.VERSION.SDK_INT >= 14) {
                            victim.setAccessibilityDelegate(null);
                        }
                    }
                }
            }
            trimScrapViews();
        }

        private void trimScrapViews() {
            final int childCount = activeViews.length;
            final int typeCount = viewTypeCount;
            final SparseArray<View>[] scrapViews = this.scrapViews;

            // No need for additional bookkeeping as in AbsListView,
            // the size of scrapViews will not change as
            // removeTransientStateView() is not used.

            for (int i = 0; i < typeCount; i++) {
                final SparseArray<View> scrap = scrapViews[i];
                final int scrapCount = scrap.size();
                // For example, with 3 active slots and 5 scrap views of one type, extras is 2 and
                // the two entries with the highest keys are removed; with 0 slots, every entry is
                // removed.
                final int extras = scrapCount - childCount;
                int last = scrapCount - 1;
                for (int j = 0; j < extras; j++) {
                    scrap.remove(scrap.keyAt(last--));
                }
            }
        }

        static View pollScrap(SparseArray<View> scrap, int position) {
            int size = scrap.size();
            if (size > 0) {
                // See if we still have a view for this position.
                for (int index = 0; index < size; index++) {
                    int fromPosition = scrap.keyAt(index);
                    View view = scrap.get(fromPosition);
                    if (fromPosition == position) {
                        scrap.remove(fromPosition);
                        return view;
                    }
                }
                // Otherwise just pull off the end.
                int index = size - 1;
                // SparseArray keeps its keys in ascending order, so index size-1 holds the view
                // filed under the highest position.
                View result = scrap.valueAt(index);
                scrap.remove(scrap.keyAt(index));
                return result;
            }
            return null;
        }

    }
