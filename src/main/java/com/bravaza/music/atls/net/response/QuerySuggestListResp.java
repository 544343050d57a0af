/*
 * Paged, serializable response carrying suggested RingItem entries. The field is named data, but
 * its accessors are getList and setList.
 */
package com.bravaza.music.atls.net.response;

import com.bravaza.music.atls.model.RingItem;

import java.io.Serializable;
import java.util.List;

public class QuerySuggestListResp extends BasePageResp implements Serializable {

	private static final long serialVersionUID = 4411173632753753138L;
	private List<RingItem> data;

	public QuerySuggestListResp(String resMsg) {
		super(resMsg);
	}

	public List<RingItem> getList() {
		return data;
	}

	public void setList(List<RingItem> list) {
		this.data = list;
	}

}
