package com.my.myapplication.service;

import com.my.myapplication.entity.Piece;
import com.my.myapplication.util.LinkInfo;

public interface GameService {
    // 新建一个棋盘
    void start();

    // 棋盘，按 [indexX][indexY] 取方块，已消除的格子为 null
    Piece[][] getPieces();

    // 游戏控件中 (x, y) 处的方块，不在方块上时为 null
    Piece findPiece(float x, float y);

    // 能连接时为连接线，否则为 null
    LinkInfo link(Piece a, Piece b);

    boolean hasPieces();
}
