/*
 * Draws the service's board, then a marker over the selected piece, then the latest link line, so
 * the marker and the line sit above the pictures. The setters do not redraw; only startGame
 * requests a redraw itself. setGameService must be called before the first draw, because onDraw
 * reads the service without a null check.
 */
package com.my.myapplication.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.my.myapplication.R;
import com.my.myapplication.entity.Piece;
import com.my.myapplication.service.GameServiceImpl;

import java.util.List;

/**
 * 游戏控件：画出棋盘上的方块、选中标记和最近一次的连接线。
 */
public class GameView extends View {
    private GameServiceImpl gameService;
    private Piece selectedPiece;
    private LinkInfo linkInfo;
    private final Paint paint = new Paint();
    private final Bitmap selectedImage;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 3));
        selectedImage = BitmapFactory.decodeResource(getResources(), R.mipmap.selected);
    }

    public void setGameService(GameServiceImpl gameService) {
        this.gameService = gameService;
    }

    // 新的选择出现时，上一条连接线不再画出
    public void setSelectedPiece(Piece piece) {
        // Setting the selection to null keeps the current link line on screen.
        if (piece != null) {
            linkInfo = null;
        }
        this.selectedPiece = piece;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public void startGame() {
        gameService.start();
        selectedPiece = null;
        linkInfo = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Piece[][] pieces = gameService.getPieces();
        // Before the first start the board is null, so nothing is drawn.
        if (pieces == null) {
            return;
        }
        for (Piece[] column : pieces) {
            for (Piece piece : column) {
                if (piece != null) {
                    canvas.drawBitmap(piece.getImage(), piece.getBeginX(), piece.getBeginY(), null);
                }
            }
        }
        if (selectedPiece != null) {
            canvas.drawBitmap(selectedImage, selectedPiece.getBeginX(), selectedPiece.getBeginY(), null);
        }
        if (linkInfo != null) {
            List<Point> points = linkInfo.getLinkPoints();
            // Each pair of consecutive points becomes one segment, so n points draw n - 1 lines.
            for (int i = 1; i < points.size(); i++) {
                Point from = points.get(i - 1);
                Point to = points.get(i);
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
            }
        }
    }
}
