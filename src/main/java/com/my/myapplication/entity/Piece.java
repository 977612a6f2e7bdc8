/*
 * Holds one board cell's picture, its column and row in the board grid, and the pixel position of
 * its top-left corner in the game view. All five values are set once in the constructor and only
 * read after that; the grid indexes drive linking, while the pixel position drives drawing.
 */
package com.my.myapplication.entity;

import android.graphics.Bitmap;

/**
 * 棋盘上的一个方块：它在棋盘中的列、行，绘制时左上角的坐标和它的图片。
 */
public class Piece {
    private final int indexX;
    private final int indexY;
    private final int beginX;
    private final int beginY;
    private final Bitmap image;

    public Piece(int indexX, int indexY, int beginX, int beginY, Bitmap image) {
        this.indexX = indexX;
        this.indexY = indexY;
        this.beginX = beginX;
        this.beginY = beginY;
        this.image = image;
    }

    public int getIndexX() {
        return indexX;
    }

    public int getIndexY() {
        return indexY;
    }

    public int getBeginX() {
        return beginX;
    }

    public int getBeginY() {
        return beginY;
    }

    public Bitmap getImage() {
        return image;
    }
}
