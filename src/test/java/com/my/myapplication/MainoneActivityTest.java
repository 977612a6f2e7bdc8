/*
 * Drives the game activity under Robolectric through its buttons, taps on the game view, the
 * countdown and the win and lose dialogs. Private state such as the service, the selection and the
 * timer is read by reflection. Each test starts at level 1 with a freshly set-up activity and
 * pauses it afterwards. The countdown runs on real time, so the tests sleep and then idle the main
 * looper before reading the time text. Several tests edit the board array in place, which works
 * because the service returns its live array.
 */
package com.my.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.my.myapplication.entity.Piece;
import com.my.myapplication.service.GameService;
import com.my.myapplication.util.GameConf;
import com.my.myapplication.util.GameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainoneActivityTest {
    private ActivityController<MainoneActivity> controller;
    private MainoneActivity activity;
    private GameView gameView;
    private TextView title;
    private TextView time;
    private Button start;

    @Before
    public void setUp() {
        // The level is static, so it is reset before each build; otherwise a level left by a win
        // test would carry over.
        MainoneActivity.gameLevel = 1;
        controller = Robolectric.buildActivity(MainoneActivity.class).setup();
        activity = controller.get();
        gameView = activity.findViewById(R.id.gameView);
        title = activity.findViewById(R.id.Title);
        time = activity.findViewById(R.id.timeText);
        start = activity.findViewById(R.id.startButton);
    }

    // Stops the countdown before the next test.
    @After
    public void tearDown() {
        controller.pause();
    }

    private Piece[][] pieces() {
        // The returned array is the live board, so writes to it change the running game.
        return ReflectionHelpers.<GameService>getField(activity, "gameService").getPieces();
    }

    private Piece selected() {
        return ReflectionHelpers.getField(activity, "selected");
    }

    private void assertTime(String seconds) {
        assertEquals("剩余时间： " + seconds, time.getText().toString());
    }

    // The timer ticks on wall-clock time; its messages run when the main looper idles.
    private void waitTicks(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(getMainLooper()).idle();
    }

    private void tap(float x, float y) {
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tap(Piece piece) {
        // One pixel inside the top-left corner keeps the point inside this piece's cell rather
        // than on the edge of a neighbour.
        tap(piece.getBeginX() + 1, piece.getBeginY() + 1);
    }

    // Gives the cell at (1, 0) the picture of the one at (0, 0), and taps both.
    private void linkFirstPair() {
        Piece[][] pieces = pieces();
        Piece next = pieces[1][0];
        // Piece fields are final, so a new Piece replaces the cell. Sharing the Bitmap instance
        // passes link's reference check, and the two neighbouring cells in one row link with a
        // straight line.
        pieces[1][0] = new Piece(1, 0, next.getBeginX(), next.getBeginY(), pieces[0][0].getImage());
        tap(pieces[0][0]);
        tap(pieces[1][0]);
    }

    @Test
    public void launchShowsLayoutWithEmptyBoard() {
        assertEquals("开始", start.getText().toString());
        assertEquals("停止", ((Button) activity.findViewById(R.id.stopButton)).getText().toString());
        assertEquals("动物连连看", title.getText().toString());
        // Before start, the time text shows only its label.
        assertTime("");
        assertNull(pieces());
    }

    @Test
    public void startFillsBoardWithPairsAndCountsDown() throws InterruptedException {
        start.performClick();
        assertEquals("动物连连看 第1关", title.getText().toString());
        waitTicks(300);
        // No whole second has passed yet, so the full 100 is expected.
        assertTime("100");
        Map<Bitmap, Integer> counts = new HashMap<>();
        // Level 1 gives 8 columns of 11 rows. Every picture must appear an even number of times,
        // because start places pictures in pairs.
        assertEquals(8, pieces().length);
        for (Piece[] column : pieces()) {
            assertEquals(11, column.length);
            for (Piece piece : column) {
                counts.merge(piece.getImage(), 1, Integer::sum);
            }
        }
        counts.values().forEach(count -> assertEquals(0, count % 2));
    }

    @Test
    public void pauseHoldsCountdownAndBoardThenResumes() throws InterruptedException {
        start.performClick();
        waitTicks(300);
        Piece[][] board = pieces();
        // The second click pauses, and 1.3 s later the time is unchanged. The third click resumes,
        // and the next tick shows 99. assertSame checks that the pause kept the same board.
        start.performClick();
        waitTicks(1300);
        assertTime("100");
        start.performClick();
        waitTicks(300);
        assertTime("99");
        assertSame(board, pieces());
    }

    @Test
    public void stopResetsTimeIgnoresTapsAndStartBeginsFreshRound() throws InterruptedException {
        start.performClick();
        waitTicks(300);
        Piece[][] board = pieces();
        activity.findViewById(R.id.stopButton).performClick();
        // Stop blanks the time text, and a tap on a former piece selects nothing.
        assertTime("");
        tap(board[0][0]);
        assertNull(selected());
        start.performClick();
        waitTicks(300);
        assertTime("100");
        // Starting after a stop builds a new board array.
        assertNotSame(board, pieces());
    }

    @Test
    public void tapSelectsPieceButNotBesideBoardOrEmptyCell() {
        start.performClick();
        Piece[][] pieces = pieces();
        tap(pieces[2][3]);
        assertSame(pieces[2][3], ReflectionHelpers.getField(gameView, "selectedPiece"));
        Piece emptied = pieces[4][4];
        // Clearing (4,4) in the live array leaves no piece under the next tap. The two taps after
        // it land 200 pixels past the start of the last column and of the last row.
        pieces[4][4] = null;
        tap(emptied);
        tap(pieces[7][0].getBeginX() + 200, 1);
        tap(1, pieces[0][10].getBeginY() + 200);
        // None of the three taps changes the selection.
        assertSame(pieces[2][3], selected());
    }

    @Test
    public void linkRemovesPairAndPlaysSoundElseSecondTapIsSelected() {
        start.performClick();
        linkFirstPair();
        assertNull(pieces()[0][0]);
        assertNull(pieces()[1][0]);
        // A linked pair is removed from the board, and the link sound is played.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.dis));

        Piece first = pieces()[0][5];
        // Any remaining piece with a different picture cannot link to first, so tapping it makes
        // it the new selection, and tapping it again keeps it selected.
        Piece other = Arrays.stream(pieces()).flatMap(Arrays::stream)
                .filter(piece -> piece != null && piece.getImage() != first.getImage()).findFirst().get();
        tap(first);
        tap(other);
        assertSame(other, selected());
        tap(other);
        assertSame(other, selected());
    }

    /**
     * Leaves only cells (0,0) and (1,0), links them to empty the board, and expects the win
     * dialog.
     */
    private void winRound() {
        Piece a = pieces()[0][0];
        Piece b = pieces()[1][0];
        for (Piece[] column : pieces()) {
            Arrays.fill(column, null);
        }
        pieces()[0][0] = a;
        pieces()[1][0] = b;
        linkFirstPair();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pausing and resuming while the dialog shows must leave the timer null, so the countdown
        // does not restart.
        controller.pause().resume();
        assertNull(ReflectionHelpers.getField(activity, "timer"));
        // OK starts the next round; idling runs the work it posts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void clearingBoardWinsAndOkStartsNextLevelCyclingBackToOne() {
        start.performClick();
        winRound();
        assertEquals("动物连连看 第2关", title.getText().toString());
        // Setting level 3 before the second win shows that the level after 3 wraps to 1.
        MainoneActivity.gameLevel = 3;
        winRound();
        assertEquals("动物连连看 第1关", title.getText().toString());
    }

    @Test
    public void countdownRunningOutShowsLostDialogAndOkStartsNewRound() throws InterruptedException {
        // A one-second round; the loop polls for the lost dialog for up to 30 × 100 ms.
        GameConf.DEFAULT_TIME = 1;
        start.performClick();
        for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            waitTicks(100);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTime("0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        waitTicks(300);
        // The round started from OK shows the full one second again.
        assertTime("1");
    }

    @Test
    public void onPauseHoldsCountdownAndOnResumeContinues() throws InterruptedException {
        start.performClick();
        waitTicks(300);
        // Pausing the activity holds the countdown the same way the start button does.
        controller.pause();
        waitTicks(1300);
        assertTime("100");
        controller.resume();
        waitTicks(300);
        assertTime("99");
    }
}
