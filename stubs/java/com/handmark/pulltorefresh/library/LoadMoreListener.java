// Stand-in for the pull-to-refresh library: told when the list is scrolled to its last row.
package com.handmark.pulltorefresh.library;

public interface LoadMoreListener {
    void loadMore();
}
