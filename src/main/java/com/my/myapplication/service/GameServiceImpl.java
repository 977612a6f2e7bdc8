/*
 * Builds the board and answers the game view's two questions about it: which piece lies under a
 * touch point, and whether two pieces can be joined by at most three straight segments through
 * empty cells. start fills a new grid with randomly chosen picture pairs, and findPiece and link
 * then read that grid. Cleared cells are null entries in the array that getPieces returns
 * directly, so edits to that array are seen here, and hasPieces reports whether any piece remains.
 * start must run before findPiece, link or hasPieces, since the grid is null until then.
 */
package com.my.myapplication.service;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.my.myapplication.R;
import com.my.myapplication.entity.Piece;
import com.my.myapplication.util.GameConf;
import com.my.myapplication.util.LinkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameServiceImpl implements GameService {
    /**
     * Each id is decoded once into the images array, and link compares those shared Bitmap
     * instances by reference.
     */
    private static final int[] IMAGE_IDS = {R.drawable.p_1, R.drawable.p_2, R.drawable.p_3, R.drawable.p_4,
            R.drawable.p_5, R.drawable.p_6, R.drawable.p_7, R.drawable.p_8, R.drawable.p_9, R.drawable.p_10,
            R.drawable.p_11, R.drawable.p_12, R.drawable.p_13, R.drawable.p_14, R.drawable.p_15,
            R.drawable.p_16, R.drawable.p_17, R.drawable.p_18, R.drawable.p_19, R.drawable.p_20};

    private final GameConf config;
    private final Bitmap[] images = new Bitmap[IMAGE_IDS.length];
    // 每个方块的宽高，取图片的大小
    private final int pieceWidth;
    private final int pieceHeight;
    private Piece[][] pieces;

    public GameServiceImpl(GameConf config) {
        this.config = config;
        Resources resources = config.getContext().getResources();
        for (int i = 0; i < images.length; i++) {
            images[i] = BitmapFactory.decodeResource(resources, IMAGE_IDS[i]);
        }
        // The cell size comes only from the first picture; drawing, hit testing and link points
        // all use it.
        pieceWidth = images[0].getWidth();
        pieceHeight = images[0].getHeight();
    }

    @Override
    public void start() {
        int xSize = config.getXSize();
        int ySize = config.getYSize();
        // 随机取图片，每张放两次，再打乱
        Random random = new Random();
        List<Bitmap> pairs = new ArrayList<>();
        // This makes half as many pairs as cells; on an 8 by 11 board that is 44 pairs. A picture
        // can be drawn more than once, so each picture appears an even number of times, but not
        // always twice.
        for (int i = 0; i < xSize * ySize / 2; i++) {
            Bitmap image = images[random.nextInt(images.length)];
            pairs.add(image);
            pairs.add(image);
        }
        Collections.shuffle(pairs, random);
        pieces = new Piece[xSize][ySize];
        for (int x = 0; x < xSize; x++) {
            for (int y = 0; y < ySize; y++) {
                // Cell (x, y) takes list entry x * ySize + y; for example, with ySize 11, cell (1,
                // 0) takes entry 11.
                pieces[x][y] = new Piece(x, y, config.getBeginImageX() + x * pieceWidth,
                        config.getBeginImageY() + y * pieceHeight, pairs.get(x * ySize + y));
            }
        }
    }

    @Override
    public Piece[][] getPieces() {
        return pieces;
    }

    @Override
    public Piece findPiece(float x, float y) {
        float relativeX = x - config.getBeginImageX();
        float relativeY = y - config.getBeginImageY();
        if (relativeX < 0 || relativeY < 0) {
            return null;
        }
        // relativeX is at least 0 here, so the cast and division act as a floor; with 40-pixel
        // pieces, a point 95 pixels past the origin falls in column 2.
        int indexX = (int) relativeX / pieceWidth;
        int indexY = (int) relativeY / pieceHeight;
        if (indexX >= config.getXSize() || indexY >= config.getYSize()) {
            return null;
        }
        return pieces[indexX][indexY];
    }

    @Override
    public boolean hasPieces() {
        for (Piece[] column : pieces) {
            for (Piece piece : column) {
                if (piece != null) {
                    return true;
                }
            }
        }
        return false;
    }

    // Tries the turns (x, a's row), (x, b's row) and (a's column, y), (b's column, y) for x and y
    // spreading out from a; d = 0 gives the straight and one-turn lines.
    @Override
    public LinkInfo link(Piece a, Piece b) {
        int ax = a.getIndexX();
        int ay = a.getIndexY();
        int bx = b.getIndexX();
        int by = b.getIndexY();
        // A piece never links to its own cell, and pictures must be the same Bitmap instance.
        if (ax == bx && ay == by || a.getImage() != b.getImage()) {
            return null;
        }
        // d grows from 0, so shorter detours are tried first; any cell reaches the ring one step
        // outside the board by d = max side.
        for (int d = 0; d <= Math.max(config.getXSize(), config.getYSize()); d++) {
            for (int i : new int[]{-d, d}) {
                // First route: along a's row to column ax + i, along that column to b's row, then
                // to b. Second route: the same with rows and columns swapped.
                LinkInfo info = link(ax, ay, ax + i, ay, ax + i, by, bx, by);
                if (info == null) {
                    info = link(ax, ay, ax, ay + i, bx, ay + i, bx, by);
                }
                if (info != null) {
                    return info;
                }
            }
        }
        return null;
    }

    // (ax, ay) 经拐点 (x1, y1)、(x2, y2) 到 (bx, by)：拐点在棋盘外一圈之内，为空或就是端点，各段之间全空
    private LinkInfo link(int ax, int ay, int x1, int y1, int x2, int y2, int bx, int by) {
        // Only the first turn needs a bounds check, because the second shares its column or row
        // and takes b's other coordinate. A turn that sits on its own endpoint counts as free.
        if (x1 < -1 || y1 < -1 || x1 > config.getXSize() || y1 > config.getYSize()
                || !(isEmpty(x1, y1) || x1 == ax && y1 == ay) || !(isEmpty(x2, y2) || x2 == bx && y2 == by)
                || !isClear(ax, ay, x1, y1) || !isClear(x1, y1, x2, y2) || !isClear(x2, y2, bx, by)) {
            return null;
        }
        List<Point> points = new ArrayList<>();
        for (int[] cell : new int[][]{{ax, ay}, {x1, y1}, {x2, y2}, {bx, by}}) {
            Point point = new Point(config.getBeginImageX() + cell[0] * pieceWidth + pieceWidth / 2,
                    config.getBeginImageY() + cell[1] * pieceHeight + pieceHeight / 2);
            // Repeated points are dropped; for example, a at (0,0) and b at (2,0) with d = 0 give
            // a, a, b, b, which is kept as 2 points.
            if (points.isEmpty() || !point.equals(points.get(points.size() - 1))) {
                points.add(point);
            }
        }
        return new LinkInfo(points);
    }

    // 棋盘外的格子和已消除的格子为空
    private boolean isEmpty(int x, int y) {
        return x < 0 || y < 0 || x >= config.getXSize() || y >= config.getYSize() || pieces[x][y] == null;
    }

    // 同一行或同一列上两格之间（不含两端）是否全空
    private boolean isClear(int x1, int y1, int x2, int y2) {
        int dx = Integer.signum(x2 - x1);
        int dy = Integer.signum(y2 - y1);
        // A segment from a cell to itself has dx and dy both 0, so the loop never runs and the
        // result is true.
        for (int x = x1 + dx, y = y1 + dy; x != x2 || y != y2; x += dx, y += dy) {
            if (!isEmpty(x, y)) {
                return false;
            }
        }
        return true;
    }
}
