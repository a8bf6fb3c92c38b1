// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle: called members only.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
