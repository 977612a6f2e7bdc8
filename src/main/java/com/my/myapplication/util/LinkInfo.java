/*
 * Wraps the pixel points of one link line; the list is stored and returned without copying.
 */
package com.my.myapplication.util;

import android.graphics.Point;

import java.util.List;

/**
 * 连接线：从一个方块的中心经各拐点到另一个方块的中心，坐标为游戏控件中的像素。
 */
public class LinkInfo {
    private final List<Point> points;

    public LinkInfo(List<Point> points) {
        this.points = points;
    }

    public List<Point> getLinkPoints() {
        return points;
    }
}
