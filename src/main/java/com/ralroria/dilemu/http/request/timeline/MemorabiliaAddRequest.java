/*
 * Request adding a memorabilia entry for childId with time, location, uploaded photo object keys,
 * text, type, custom description and a visibility flag.
 */
package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

import java.util.List;

public class MemorabiliaAddRequest extends BaseRequest{

    public long childId;
    public long memorabiliaTime;
    public String location;
    public List<String> photoObjectKeys; // 八牛图床上传得到返回的的资源 object key
    public String text;
    public int type;
    public String customDescription;    // 自定义描述， 没有设置COM，NULL，否则时间轴详情界面 text为customDescription
    public int visibility; //  0 不显示 1为显示
}
