package com.ralroria.dilemu.imageselector;

/**
 * How the album opens: select mode 0 picks one image (which goes on to cropping), mode 1 picks up
 * to maxCount images; the grid has columnCount columns, with a camera cell in front when
 * showCamera is set.
 */
public class AlbumConfig {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTIPLE = 1;

    private int selectMode = MODE_MULTIPLE;
    private int maxCount = 9;
    private int columnCount = 4;
    private boolean showCamera;

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Same as getSelectMode.
     */
    public int getMode() {
        return selectMode;
    }

    void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean showCamera() {
        return showCamera;
    }

    void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
