// Stand-in for SmartRefreshLayout 1.x's RefreshHeader: a marker.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
