/*
 * Event sent with one of the code constants 0 to 5. Each constructor sets code plus at most one of
 * buffer or name, and the field left out stays 0 or null.
 */
package com.ralroria.dilemu.data.events;

public class ServiceEvent {
    public static final int SHOW_UPDATA_PRO = 0;
    public static final int REFRESH_UI_PLAY = 1;//改变音乐名字,专辑封面
    public static final int REFRESH_SEEKBAR_BUFFER = 2;

    public static final int SET_FIRST_TITLE = 3;//设置首页title

    public static final int STOP_UPDATA_PRO = 4;

    public static final int REFRESH_ITEM_CHECKED = 5;//更新民乐列表被选中item
    public int code;
    public String name;
    public int buffer;

    public ServiceEvent(int code) {
        this.code = code;
    }

    public ServiceEvent(int code, int buffer) {
        this.code = code;
        this.buffer = buffer;
    }

    public ServiceEvent(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
