/*
 * Runs the game screen of a tile-matching game. The start button moves between stopped, playing
 * and paused, and each play session runs a one-second Timer whose ticks are posted to a Handler.
 * That Handler counts gameTime down and shows the lost dialog once it passes zero. Touches on the
 * game view are handled only while playing: a touch down picks a piece through GameService. A
 * second piece that GameService.link can join is cleared from the grid and plays a sound. Once no
 * pieces remain, the success dialog opens and gameLevel moves through 1 to 3. The isPlaying state,
 * the selected piece and gameTime are shared by the button, touch, timer and lifecycle callbacks.
 */
package com.my.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.myapplication.entity.Piece;
import com.my.myapplication.service.GameService;
import com.my.myapplication.service.GameServiceImpl;
import com.my.myapplication.util.DensityUtil;
import com.my.myapplication.util.GameConf;
import com.my.myapplication.util.GameView;
import com.my.myapplication.util.LinkInfo;
import com.my.myapplication.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MainoneActivity extends Activity {
    // 开始暂停状态 暂停，开始
    private static final int IS_PLAY = 250;
    private static final int IS_PAUSE = 251;
    private static final int IS_STOP = 252;

    //显示标题的文本视图
    private TextView TitleText;
    // 游戏时间显示
    private TextView timeTextView;
    private int gameTime;
    //游戏控件
    private GameView gameView;

    private Button startButton;
    private Button stopButton;

    private GameService gameService;
    //游戏配置
    private GameConf config;

    private InnerThread innerThread;

    private AlertDialog.Builder lostDialog;
    private AlertDialog.Builder successDialog;

    public static int gameLevel = 1;

    private Timer timer = new Timer();
    public static final boolean isRelease = false;

    /**
     * Holds one of IS_STOP, IS_PLAY or IS_PAUSE and starts as stopped, so the first start press
     * begins a full-time game with a new board.
     */
    private int isPlaying = IS_STOP;

    /**
     * Allows up to two sounds at once on the system stream, and is released in onDestroy.
     */
    SoundPool soundPool = new SoundPool(2,
            AudioManager.STREAM_SYSTEM,
            8);
    int dis;//消除图片音效
    private Piece selected = null;
    /**
     * A value of -1 means no paused time is saved; it is set from gameTime on pause and reset to
     * -1 after resuming.
     */
    private int gamePauseTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainone);
        init();
    }

    private void init() {
        innerThread = new InnerThread();
        //游戏配置
        config = new GameConf(8, 11, DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 10), 100000, this);
        gameView = findViewById(R.id.gameView);
        timeTextView = findViewById(R.id.timeText);
        startButton = findViewById(R.id.startButton);
        stopButton = findViewById(R.id.stopButton);
        TitleText = findViewById(R.id.Title);
        dis = soundPool.load(this, R.raw.dis, 1);
        //获取服务
        gameService = new GameServiceImpl(config);
        gameView.setGameService((GameServiceImpl) gameService);


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop to play starts with full time and a fresh board. Play to pause saves the
                // remaining seconds and cancels the timer. Pause to play restarts the timer from
                // the saved seconds, and because that normally differs from DEFAULT_TIME the board
                // is kept.
                if (isPlaying == IS_STOP) {
                    isPlaying = IS_PLAY;
                    TitleText.setText("动物连连看 第"+gameLevel+"关");
                    startGame(GameConf.DEFAULT_TIME);
                } else if (isPlaying == IS_PLAY) {
                    isPlaying = IS_PAUSE;
                    gamePauseTime = gameTime;
                    stopTimer();
                } else if (isPlaying == IS_PAUSE) {
                    startGame(gamePauseTime);
                    gamePauseTime = -1;
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping only halts the clock and clears the time label; the board stays until
                // the next start press rebuilds it through startGame(DEFAULT_TIME). In the paused
                // state the timer is already cancelled.
                if (isPlaying == IS_PLAY) {
                    //从播放状态进入停止状态
                    isPlaying = IS_STOP;
                    timeTextView.setText("剩余时间： ");
                    stopTimer();
                } else if (isPlaying == IS_PAUSE) {
                    isPlaying = IS_STOP;
                    timeTextView.setText("剩余时间： ");
                }
            }
        });

        //给gameView设置触摸监听器
        gameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false while not playing leaves the event unhandled. Returning true
                // otherwise consumes the down event, so the matching up event is also delivered
                // here.
                if (isPlaying != IS_PLAY) {
                    return false;
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        gameViewTouchDown(motionEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        gameViewTouchUp(motionEvent);
                }
                return true;
            }
        });

        // This dialog is cancelable while the success dialog is not, so a win can only be closed
        // through its button, which starts the next level.
        lostDialog = createDialog("失败", "偶买噶，失败啦！ 重新开始", R.mipmap.lost)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startGame(GameConf.DEFAULT_TIME);
                    }
                }).setCancelable(true);
        successDialog = createDialog("胜利", successMessage, R.mipmap.success)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startGame(GameConf.DEFAULT_TIME);
                        // gameLevel was already advanced when this dialog opened, so the title
                        // shows the next level.
                        TitleText.setText("动物连连看 第"+gameLevel+"关");
                    }
                }).setCancelable(false);
    }


    @Override
    protected void onPause() {
        // Only the timer stops; isPlaying stays IS_PLAY so onResume can pick the countdown up
        // again.
        stopTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Restarts the countdown from the remaining gameTime; unless that equals DEFAULT_TIME, the
        // current board is kept.
        if (isPlaying == IS_PLAY) {
            startGame(gameTime);
        }
        super.onResume();
    }

    private void gameViewTouchDown(MotionEvent motionEvent) {
        LogUtil.i("TouchDown:" + motionEvent.getAction());
        Piece pieces[][] = gameService.getPieces();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        LogUtil.i("TouchDown:" + motionEvent.getAction() + "获取用户点击的x座标、Y坐标" + x + "," + y);
        Piece currentPiece = gameService.findPiece(x, y);
        LogUtil.i("currentPiece是否为空：" + (currentPiece == null));
        if (currentPiece == null) {
            return;
        }
        gameView.setSelectedPiece(currentPiece);
        LogUtil.i("selected是否为空：" + (selected == null));
        // The first tap remembers the piece. On a second tap, a failed link makes the new piece
        // the selection, so the player can change their pick without clearing it first.
        if (selected == null) {
            selected = currentPiece;
            gameView.postInvalidate();
        } else {
            LinkInfo linkInfo = gameService.link(selected, currentPiece);
            if (linkInfo == null) {
                selected = currentPiece;
                gameView.postInvalidate();
            } else {
                handleSuccessLink(linkInfo, selected, currentPiece, pieces);
            }

        }
    }

    private void gameViewTouchUp(MotionEvent motionEvent) {
        gameView.postInvalidate();
    }

    /**
     * 根据制定的剩余时间开始游戏
     *
     * @param time 游戏剩余时间
     */
    private void startGame(int time) {
        // A cancelled java.util.Timer cannot schedule again, so any old one is cancelled here and
        // a new one is created below, which also keeps two timers from ticking at once.
        if (timer != null) {
            this.stopTimer();
        }

        this.gameTime = time;
        // Only a full-time start rebuilds the board; resuming with fewer seconds keeps the pieces
        // in place.
        if (gameTime == GameConf.DEFAULT_TIME) {
            gameView.startGame();
        }

        isPlaying = IS_PLAY;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so it only posts a message and leaves
                // the view updates to the handler. The first tick fires at once because the delay
                // is 0.
                handler.sendEmptyMessage(291);

            }
        }, 0, 1000);

        selected = null;
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can update
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                // Shows the value before decrementing. Starting at 3, it shows 3, 2, 1, 0, and the
                // tick that shows 0 takes gameTime to -1 and ends the game as lost.
                timeTextView.setText("剩余时间： " + gameTime);
                gameTime--;
                if (gameTime < 0 && !isRelease) {

                    stopTimer();

                    isPlaying = IS_STOP;

                    lostDialog.show();
                }
            }
        }
    };

    private void handleSuccessLink(LinkInfo linkInfo, Piece pieceA, Piece pieceB, Piece[][] pieces) {

        gameView.setLinkInfo(linkInfo);
        gameView.setSelectedPiece(null);
        gameView.postInvalidate();

        // Clears both matched cells in the grid from getPieces before hasPieces is asked whether
        // any piece remains.
        pieces[pieceA.getIndexX()][pieceA.getIndexY()] = null;
        pieces[pieceB.getIndexX()][pieceB.getIndexY()] = null;
        selected = null;
        soundPool.play(dis,1,1,0,0,1);

        //检测是否完成
        if (!gameService.hasPieces()) {
            //游戏胜利，终止计时器，并等待用户的选择

            if (gameTime < 40) {
                successMessage = "恭喜过关，棒极了，重新开始？";
            }
            // Chooses the message by seconds left. At 35, only the first check matches and its
            // message stays. At 25, the second check overwrites it. At 45, only the else branch
            // applies and sets the third message.
            if (gameTime < 30) {
                successMessage = "恭喜过关，好样的，重新开始？";
            } else if (gameTime >= 40) {
                successMessage = "恭喜恭喜，重新开始？";
            }
            successDialog.setMessage(successMessage);
            successDialog.show();

            // Levels cycle 1, 2, 3 and then wrap, so after level 3 the value 4 becomes 1.
            gameLevel++;
            if (gameLevel == 4){
                gameLevel=1;
            }
            // The board stays empty and the clock stopped until the dialog's button calls
            // startGame with full time.
            stopTimer();
            isPlaying = IS_STOP;
        }
    }

    private String successMessage = "";

    private AlertDialog.Builder createDialog(String title, String msg, int imageResId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        return dialog.setTitle(title)
                .setMessage(msg)
                .setIcon(imageResId);
    }


    private class InnerThread extends Thread {
        @Override
        public void run() {
            // Cancels the timer from this separate thread when it is started.
            stopTimer();
        }
    }

    /**
     * May be called when no timer runs, since null is skipped. The field is always left null
     * afterwards, and startGame creates a fresh Timer.
     */
    private void stopTimer() {
        // 计时器可能已停止
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

}
