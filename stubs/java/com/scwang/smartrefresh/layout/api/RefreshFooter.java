// Stand-in for SmartRefreshLayout 1.x's RefreshFooter: a marker.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
