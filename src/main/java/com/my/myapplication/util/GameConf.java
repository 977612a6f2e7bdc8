/*
 * Carries the board size in cells, the pixel offset of its top-left corner and the Context used to
 * load pictures, all fixed at construction. Building a GameConf also overwrites the static round
 * length that every instance shares.
 */
package com.my.myapplication.util;

import android.content.Context;

/**
 * 游戏配置：棋盘的列数和行数、棋盘左上角在游戏控件中的位置和一局的时间。
 */
public class GameConf {
    // 一局的秒数，由最近一次构造时给出的毫秒数算出
    public static int DEFAULT_TIME = 100;

    private final int xSize;
    private final int ySize;
    private final int beginImageX;
    private final int beginImageY;
    private final Context context;

    public GameConf(int xSize, int ySize, int beginImageX, int beginImageY, long gameTime, Context context) {
        this.xSize = xSize;
        this.ySize = ySize;
        this.beginImageX = beginImageX;
        this.beginImageY = beginImageY;
        this.context = context;
        // Integer division drops leftover milliseconds: 100000 gives 100, and 999 gives 0.
        DEFAULT_TIME = (int) (gameTime / 1000);
    }

    public int getXSize() {
        return xSize;
    }

    public int getYSize() {
        return ySize;
    }

    public int getBeginImageX() {
        return beginImageX;
    }

    public int getBeginImageY() {
        return beginImageY;
    }

    public Context getContext() {
        return context;
    }
}
