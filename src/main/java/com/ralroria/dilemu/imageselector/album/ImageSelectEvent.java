/*
 * Carries one selection change that the presenter posts on the EventBus: the page position,
 * whether the image was selected or deselected, the new selected count and the image.
 */
package com.ralroria.dilemu.imageselector.album;

import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;

public class ImageSelectEvent {

    public ImageSelectEvent(int position, boolean selected, int selectedCount, ImageInfo image) {
        this.position = position;
        this.selected = selected;
        this.selectedCount = selectedCount;
        this.image = image;
    }

    public int position;
    public boolean selected;
    public ImageInfo image;
    public int selectedCount;
}
