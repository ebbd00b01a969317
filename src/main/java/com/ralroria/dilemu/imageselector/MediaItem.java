package com.ralroria.dilemu.imageselector;

/**
 * One row of the upload_record table (see uploadrecord.UploadRecordDao): a device image or video,
 * by its MediaStore id, and the timeline entry it was uploaded to.
 */
public class MediaItem {
    public long mediaId;
    public long timelineId;
    public String path;
    public boolean video;
}
