package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

public class TimelineListRequest extends BaseRequest{
    public long familyId;
    public long childId; //0 表示一家的，
    public int timelineType; // 0 表示全部时间轴 1表示每日照片和视频 2 表示 大事记 和点点滴滴  -1解释当前孩子最新的时间轴
    /**
     * With no fields assigned, side and id are both 0, which is the first-page case.
     */
    public int side;      // 0 side 并且 id = 0 为第一页, 1 更新数据 较新， 2 加载更多，较早
    public long id;
    public int pageSize;
}
