/*
 * Defines the view that the import presenter drives, which receives either the loaded images or a
 * text message; the presenter side declares no methods.
 */
package com.ralroria.dilemu.imageselector.batchimport;

import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;

import java.util.List;

public interface ImportContract {

    interface ImportView {
        void showMessage(String msg);

        void showImages(List<ImageInfo> imageInfos);
    }

    interface Presenter {

    }
}
