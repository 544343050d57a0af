/*
 * Category list response; getData returns null until setData is called, so callers must check
 * before iterating.
 */
package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.model.CategoryData;

import java.util.List;

/**
 * 分类列表响应
 */
public class CategoryResp extends BaseResp {

    private List<CategoryData> data;

    public CategoryResp(String resMsg) {
        super(resMsg);
    }

    public List<CategoryData> getData() {
        return data;
    }

    public void setData(List<CategoryData> data) {
        this.data = data;
    }
}
