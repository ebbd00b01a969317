/*
 * Callbacks through which a piece reports starting or stopping a move, and becoming or ceasing to
 * be a drop target.
 */
package com.ralroria.dilemu.maker.course.pintu;

public interface PieceStateListener {
    void onPieceActivated(PinTuLayer pinTuLayer);

    void onPieceDeactivated(PinTuLayer pinTuLayer);

    void onPieceTargeted(PinTuLayer pinTuLayer);

    void onPieceUntargeted(PinTuLayer pinTuLayer);
}
