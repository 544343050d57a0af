/*
 * Holds a category's id and name, copied from a CategoryData by parse or by the one-argument
 * constructor.
 */
package com.bravaza.music.atls.model;

public class TagModel {
	public int id;
	public String name;

	public TagModel() {
	}

	public TagModel(CategoryData data) {
		parse(data);
	}

	public void parse(CategoryData data) {
		id = data.getCat_id();
		name = data.getCat_name();
	}
}
