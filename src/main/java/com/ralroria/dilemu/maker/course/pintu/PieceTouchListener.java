/*
 * Callbacks for a quick tap on a piece and for its release.
 */
package com.ralroria.dilemu.maker.course.pintu;

public interface PieceTouchListener {
    void onPieceClick(PinTuLayer pinTuLayer);
    void onPieceReleased(PinTuLayer pinTuLayer);
}
