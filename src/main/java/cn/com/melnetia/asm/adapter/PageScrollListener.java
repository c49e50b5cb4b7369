/*
 * Drives paged loading and page-position reporting for a RecyclerView with a linear layout.
 * onScrolled asks the subclass for the next page of 10 through onLoadMore until totalItemCount
 * items are loaded, then calls onScrollEnd; setTotalItemCount and reset rewind that state. While
 * the list moves, a Timer sends current and total page numbers to RecyclerWindowService every 100
 * ms, and going idle stops it and sends a stop operation.
 */
package cn.com.melnetia.asm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.record.RecyclerWindowService;
import cn.com.melnetia.asm.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚动加载更多监听器
 */
public abstract class PageScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * totalItemCount is the overall total given to setTotalItemCount; maxItemCount is the largest
     * adapter count seen, used to tell that a requested page has arrived.
     */
    private int totalItemCount, maxItemCount = 0;
    int visibleCount, totalCount, firstVisibleItem;
    private boolean isLoading = true;
    public int pageIndex = 0;// default 0
    public RecyclerView recyclerView;
    boolean autoLoad = true;

    private Timer scrollTimer = null;

    public PageScrollListener(LinearLayoutManager layoutManager, Context context, RecyclerView recyclerView,
                              boolean autoLoad) {
        this.layoutManager = layoutManager;
        this.context = context;
        this.recyclerView = recyclerView;
        this.autoLoad = autoLoad;
    }

    /**
     * Called from the Timer's thread with the recyclerView field rather than a listener argument.
     */
    private void reportPageState(RecyclerView recyclerView) {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();// 屏幕中第一个item的标号
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();// 屏幕中最后一个item的标号
                int visibleItemCount = linearLayoutManager.getChildCount();// 屏幕中可见区域的item个数

                // 可见区域内有item，且第一个与最后一个可见item不同
                if (firstItemPosition != lastItemPosition && visibleItemCount > 0) {
                    Logger.logError("法规汇编_分割__", "firstItemPosition : " + firstItemPosition);
                    Logger.logError("法规汇编_分割__", "lastItemPosition : " + lastItemPosition);
                    Logger.logError("法规汇编_分割__", "allItemCount : " + totalItemCount);
                    Logger.logError("法规汇编_分割__", "visibleCount : " + visibleItemCount);
                    // Pages hold 10 items; a position divisible by 10 keeps its quotient,
                    // otherwise it rounds up: last position 25 gives page 3, 20 gives page 2, and
                    // a total of 42 items gives 5 pages.
                    int currentPageNo = lastItemPosition % 10 == 0 ? (lastItemPosition / 10)
                            : (lastItemPosition / 10) + 1;
                    int totalPages = totalItemCount % 10 == 0 ? totalItemCount / 10
                            : (totalItemCount / 10) + 1;

                    // Showing item 0 always reports page 1, and any other page is capped at
                    // totalPages.
                    if (firstItemPosition == 0) {
                        currentPageNo = 1;
                    } else {
                        if (currentPageNo > totalPages) {
                            currentPageNo = totalPages;
                        }
                    }
                    Intent intent2 = new Intent(context, RecyclerWindowService.class);
                    intent2.putExtra("operation", 100);
                    intent2.putExtra("current_page", currentPageNo);
                    intent2.putExtra("total_page", totalPages);
                    context.startService(intent2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通知结束滚动
    private void notifyScrollStopped() {
        Intent intent3 = new Intent(context, RecyclerWindowService.class);
        intent3.putExtra("operation", 101);
        context.startService(intent3);
    }

    /**
     * Rewinds paging to the first page; isLoading and totalItemCount keep their values.
     */
    public void reset() {
        maxItemCount = 0;
        pageIndex = 0;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager1 = recyclerView.getLayoutManager();
        if (layoutManager1 instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager1;
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();// 屏幕中最后一个item的标号
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // The timer is cancelled before the stop notice so no further page reports are
            // scheduled after it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (scrollTimer != null) {
                    scrollTimer.cancel();
                    scrollTimer = null;
                }
                notifyScrollStopped();
            } else {
                // 滚动过程中每100毫秒上报一次当前页码
                if (scrollTimer == null) {
                    scrollTimer = new Timer();
                    scrollTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            reportPageState(PageScrollListener.this.recyclerView);
                        }
                    }, 0, 100);
                }

            }


        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        this.visibleCount = recyclerView.getChildCount();
        this.totalCount = layoutManager.getItemCount();
        this.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // A load counts as finished once the item count grows past the largest count seen, which
        // also records the new maximum.
        if (isLoading) {
            if (totalCount > maxItemCount) {
                isLoading = false;
                maxItemCount = totalCount;
            }
        }

        // The end is reached when the items from the first visible one onward fit on screen: with
        // 10 items, 5 visible and first visible 5, 10 - 5 <= 5 triggers.
        if (!isLoading && (totalCount - visibleCount) <= firstVisibleItem) {
            // 加载下一页
            if (totalCount < totalItemCount) {
                pageIndex++;
                onLoadMore(pageIndex, 10);
                isLoading = true;
            } else {
                if (autoLoad || firstVisibleItem > 0) {
                    onScrollEnd(true);
                } else {
                    onScrollEnd(false);

                }

            }


        }
    }

    public void setTotalItemCount(int count) {

        // Clearing maxItemCount lets the next count increase end the loading state; a count of 0
        // keeps the previous total.
        maxItemCount = 0;

        if (count != 0)
            totalItemCount = count;

    }

    public abstract void onLoadMore(int pageindex, int pagesize);


    public abstract void onScrollEnd(boolean isAutoLoad);

}
