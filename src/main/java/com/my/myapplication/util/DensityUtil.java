/*
 * Scales a dp value by the display density, rounding to the nearest pixel.
 */
package com.my.myapplication.util;

import android.content.Context;

public class DensityUtil {
    // dp 转为像素，四舍五入
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
