/*
 * Shows a back-to-top image once a list has been scrolled down past a set distance, and hides it
 * as soon as the user scrolls back up. The scroll listener estimates the scrolled distance from
 * heights recorded for items seen at the top. When that distance passes the trigger, it posts
 * showQuickNavRunnable on the handler; the runnable and a tap on the image both reset the trigger
 * through setScreenPercentTiger. Both views are held through weak references, but the list view
 * must still exist when the constructor runs, and so must the image view when its reference is
 * given.
 */
package com.jalranex.ifood.module.takeout.main;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalranex.ifood.basecommon.utils.config.LZLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ListViewScrollManager {

    public static final String TAG = ListViewScrollManager.class.getSimpleName();

    // positive while the quick nav may be shown; reset to 0 once it is shown
    private volatile int screenScrollDistanceTrigger;

    /**
     * Copied into the trigger each time setScreenPercentTiger runs. It is in the same pixel units
     * as the summed view heights and tops.
     */
    private int defaultScrrenScrollDistanceTrigger;

    private WeakReference<ListView> listViewWeakReference;

    private WeakReference<ImageView> imageViewWeakReference;

    /**
     * Maps an adapter position to the height last seen when that item was the first visible child;
     * positions never seen at the top have no entry.
     */
    private HashMap<Integer, Integer> itemHeightMap;

    /**
     * Created on the thread that builds the manager, so the runnable runs on that thread's looper.
     * The scroll code cancels any pending post before posting again.
     */
    private Handler handler = new Handler();

    private Runnable showQuickNavRunnable = new Runnable() {
        @Override
        public void run() {
            // Setting the trigger to 0 first blocks further posts from the scroll code.
            // showQuickTopNav then restores the default, but if the image view is gone the trigger
            // stays 0 and nothing more is posted until setScreenPercentTiger is called.
            if (screenScrollDistanceTrigger > 0) {
                screenScrollDistanceTrigger = 0;
                if (shouldShowQuickNav()) {
                    showQuickTopNav();
                }
            }
        }
    };

    public ListViewScrollManager(
            final WeakReference<ListView> listViewWeakReference,
            final WeakReference<ImageView> imageViewWeakReference,
            int defaultScreenScrollDistanceTrigger
    ) {

        this.listViewWeakReference = listViewWeakReference;
        this.imageViewWeakReference = imageViewWeakReference;
        defaultScrrenScrollDistanceTrigger = defaultScreenScrollDistanceTrigger;

        itemHeightMap = new HashMap<Integer, Integer>();

        // Used without a check, so the list view must still be reachable here; the scroll listener
        // keeps this strong local, not the weak reference.
        final ListView listView = listViewWeakReference.get();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Top pixel offset and position of the first visible child at the previous onScroll,
            // compared to tell the scroll direction.
            private int oldTop;
            private int oldFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                LZLog.pLog("ListViewScrollManager", "list view height is:"
                        + listView.getHeight());
            }

            @Override
            public void onScroll(AbsListView absListView,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final View topChild = absListView.getChildAt(0);
                final int top = (topChild == null) ? 0 : topChild.getTop();

                // With the same first item, a top that moved down means scrolling toward the start
                // and one that moved up means scrolling toward the end. With a changed first item,
                // the direction follows whether the position fell or rose.
                if (firstVisibleItem == oldFirstVisibleItem) {
                    if (top > oldTop) {
                        LZLog.pLog(TAG, "up scrolling....");
                        hideQuickTopNav();
                    } else if (top < oldTop) {
                        LZLog.pLog(TAG, "down scrolling....");
                        handler.removeCallbacks(showQuickNavRunnable);
                        int distace = 0;

                        if (listView == null
                                || listView.getChildAt(0) == null) {
                            return;
                        }

                        // Distance is the sum of recorded heights above the first visible item
                        // plus how far that item is cut off. Example: heights 200 and 150 recorded
                        // for items 0 and 1, and item 2 first visible with top -40, give 390.
                        // Unrecorded items add 0.
                        itemHeightMap.put(firstVisibleItem,
                                listView.getChildAt(0).getHeight());
                        for (int i = 0; i < firstVisibleItem; i++) {
                            if (itemHeightMap.get(i) != null) {
                                distace += itemHeightMap.get(i);
                            }
                        }
                        distace += Math.abs(listView.getChildAt(0).getTop());
                        LZLog.pLog("ListViewScrollManager", "distance >>"
                                + distace);

                        // With a trigger of 300 the example posts the runnable; a trigger of 0
                        // means the nav was just handled, and nothing is posted.
                        if (screenScrollDistanceTrigger > 0
                                && Math.abs(distace) > screenScrollDistanceTrigger) {
                            handler.post(showQuickNavRunnable);
                        }
                    }

                } else if (firstVisibleItem < oldFirstVisibleItem) {
                    LZLog.pLog(TAG, "up scrolling....");
                    hideQuickTopNav();
                } else {
                    // A later first item runs the same distance check as the same-item branch
                    // above.
                    LZLog.pLog(TAG, "down scrolling...");
                    handler.removeCallbacks(showQuickNavRunnable);
                    int distace = 0;

                    if (listView == null
                            || listView.getChildAt(0) == null) {
                        return;
                    }

                    itemHeightMap.put(firstVisibleItem,
                            listView.getChildAt(0).getHeight());
                    for (int i = 0; i < firstVisibleItem; i++) {
                        if (itemHeightMap.get(i) != null) {
                            distace += itemHeightMap.get(i);
                        }
                    }
                    distace += Math.abs(listView.getChildAt(0).getTop());
                    LZLog.pLog("ListViewScrollManager", "distance >>"
                            + distace);

                    if (screenScrollDistanceTrigger > 0
                            && Math.abs(distace) > screenScrollDistanceTrigger) {
                        handler.post(showQuickNavRunnable);
                    }
                }

                // Stored on every call, so the next call compares against this one; the early
                // returns above skip this update.
                oldTop = top;
                oldFirstVisibleItem = firstVisibleItem;
            }
        });

        // When a reference is given, its image view is used without a check. Tapping it hides the
        // image, restores the trigger and jumps the list to its first item after any header views.
        if (imageViewWeakReference != null) {
            final ImageView quickNavIv = imageViewWeakReference.get();
            quickNavIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideQuickTopNav();
                    setScreenPercentTiger();
                    if (listViewWeakReference != null
                            && listViewWeakReference.get() != null) {
                        listViewWeakReference.get().setSelectionAfterHeaderView();
                    }
                }
            });
        }


        // Arms the trigger so the first long downward scroll can show the nav.
        setScreenPercentTiger();

    }

    public void setScreenPercentTiger() {
        screenScrollDistanceTrigger = defaultScrrenScrollDistanceTrigger;
    }

    public void showQuickTopNav() {
        if (imageViewWeakReference != null && imageViewWeakReference.get() != null) {
            imageViewWeakReference.get().setVisibility(View.VISIBLE);
            setScreenPercentTiger();
        }
    }

    public void hideQuickTopNav() {
        if (imageViewWeakReference != null && imageViewWeakReference.get() != null) {
            imageViewWeakReference.get().setVisibility(View.GONE);
        }
    }

    /**
     * Always true, so the runnable shows the nav whenever the trigger was positive.
     */
    public boolean shouldShowQuickNav() {
        return true;
    }
}
