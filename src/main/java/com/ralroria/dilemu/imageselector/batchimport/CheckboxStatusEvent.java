package com.ralroria.dilemu.imageselector.batchimport;

/**
 * Posted through EventBus by album.ImageDetailActivity when the user checks or unchecks the image
 * shown: position is the image's index in the list it was opened with, itemPosition the value it
 * was opened with under "itemposition".
 */
public class CheckboxStatusEvent {
    public boolean checked;
    public int position;
    public int itemPosition;

    public CheckboxStatusEvent(boolean checked, int position, int itemPosition) {
        this.checked = checked;
        this.position = position;
        this.itemPosition = itemPosition;
    }
}
