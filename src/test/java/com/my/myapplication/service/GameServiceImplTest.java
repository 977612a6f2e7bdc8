/*
 * Checks link on a 4 by 3 board with its origin at (0,0), emptied after start so that each test
 * places only the pieces it needs. Two 1x1 bitmaps serve as two pictures; link compares them by
 * reference, so cat never matches dog.
 */
package com.my.myapplication.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.my.myapplication.entity.Piece;
import com.my.myapplication.util.GameConf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServiceImplTest {
    private final Bitmap cat = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private final Bitmap dog = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private GameServiceImpl service;
    private Piece[][] pieces;

    // An empty board of 4 columns and 3 rows.
    @Before
    public void setUp() {
        service = new GameServiceImpl(new GameConf(4, 3, 0, 0, 100000, RuntimeEnvironment.getApplication()));
        service.start();
        pieces = service.getPieces();
        for (Piece[] column : pieces) {
            Arrays.fill(column, null);
        }
    }

    private Piece put(int x, int y, Bitmap image) {
        // Pixel positions are 0 because link reads only grid indexes; the piece is also written
        // into the live board, so it blocks paths.
        return pieces[x][y] = new Piece(x, y, 0, 0, image);
    }

    private List<Point> points(Piece a, Piece b) {
        return service.link(a, b).getLinkPoints();
    }

    @Test
    public void linksWithAtMostTwoTurns() {
        Piece a = put(0, 0, cat);
        Piece b = put(2, 0, cat);
        Piece c = put(1, 2, cat);
        // With (1,0) empty, (0,0)-(2,0) is straight and gives 2 points; (2,0)-(1,2) turns once and
        // gives 3.
        assertEquals(2, points(a, b).size());
        assertEquals(3, points(b, c).size());

        put(1, 0, dog);
        put(0, 2, dog);
        // With (1,0) and (0,2) filled, (0,0)-(1,2) turns twice through row 1, so the middle points
        // share a y.
        List<Point> z = points(a, c);
        assertEquals(4, z.size());
        assertEquals(z.get(1).y, z.get(2).y);

        put(1, 1, dog);
        // With (1,1) also filled, (0,0)-(2,0) goes round through row -1, whose y is negative
        // because the origin is 0.
        List<Point> ring = points(a, b);
        assertEquals(4, ring.size());
        assertTrue(ring.get(1).y < 0);
    }

    @Test
    public void refusesBlockedOtherPictureAndSameCell() {
        Piece a = put(1, 1, cat);
        Piece b = put(3, 2, cat);
        put(0, 1, dog);
        put(2, 1, dog);
        put(1, 0, dog);
        Piece d = put(1, 2, dog);
        // Dog pieces fill all four neighbours of (1,1), so no route leaves it. d has another
        // picture, and a with itself is the same cell.
        assertNull(service.link(a, b));
        assertNull(service.link(a, d));
        assertNull(service.link(a, a));
    }
}
