/*
 * Response holding the hot search words as a list of HotWord. The list is set only through
 * setData.
 */
package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.model.HotWord;

import java.util.List;

/**
 * 获取热搜词响应
 */
public class QueryHotWordListResp extends BaseResp {

    private List<HotWord> data;

    public QueryHotWordListResp(String resMsg) {
        super(resMsg);
    }

    public List<HotWord> getData() {
        return data;
    }

    public void setData(List<HotWord> data) {
        this.data = data;
    }
}
