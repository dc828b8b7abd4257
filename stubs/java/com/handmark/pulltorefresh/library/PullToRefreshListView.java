// Stand-in for Android-PullToRefresh's PullToRefreshListView, written from the app's calls: a real
// ListView. At construction it adds one non-selectable (empty) header of its own, before any
// header of the app, so item positions count it (the app's clicks use position - 2 with one
// header of theirs). A user scroll or pull (touch, then any fling) that reaches the last item
// calls onRefresh in PULL_FROM_END mode; layout and programmatic scrolls do not.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        final ListView list = new ListView(context);
        list.addHeaderView(new FrameLayout(context), null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean byUser;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    byUser = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    if (byUser && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        onPulledToEnd();
                    }
                    byUser = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (byUser && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onPulledToEnd();
                }
            }
        });
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
