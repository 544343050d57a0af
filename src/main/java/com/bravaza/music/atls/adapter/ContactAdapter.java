/*
 * Lists phone contacts in rows with a letter heading, avatar, number and check box, and builds a
 * section index from each contact's header string so the list can jump between letters.
 * initSections walks the items once and fills four things: the section names, the first position
 * of each section, the section of each position and the item count per section. The constructor
 * and every notifyDataSetChanged call rebuild them. The data must already be ordered so that equal
 * headers sit next to each other, or one letter opens several sections.
 */
package com.bravaza.music.atls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SectionIndexer;

import com.bravaza.music.atls.model.Contact;
import com.bravaza.music.lsdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/** 通讯录联系人列表适配器，按首字母分组 */
public class ContactAdapter extends MyBaseAdapter<Contact> implements SectionIndexer{
    /**
     * Item count of each section in section order; getPositionForIndex adds these up to find where
     * a section starts.
     */
    private ArrayList<Integer> subItemNum;
    private List<String> sections;
    /**
     * Maps a list position to its one-based section number, while positionOfSection maps a
     * one-based section number back to its first position.
     */
    private SparseIntArray sectionOfPosition;
    private SparseIntArray positionOfSection;

    public ContactAdapter(Context context, List<Contact> mData) {
        super(context, mData, R.layout.item_listview_contact);
        subItemNum=new ArrayList<>();
        initSections();
    }

    /**
     * An item opens a new section when its non-null header differs from the previous item's
     * header, and the first item is compared with an empty string. Example with headers A, A, B:
     * sections become [A, B], positionOfSection {1:0, 2:2}, sectionOfPosition {0:1, 1:1, 2:2} and
     * subItemNum [2, 1].
     */
    public void initSections() {
        subItemNum.clear();
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        sections = new ArrayList<>();
        int size=getCount();
        int lastSectionPosition = 0;
        int sectionIndex = 0;
        for(int index=0;index<size;index++){
            if(index>=0){
                String header = getItem(index).header;
                String previousHeader;
                if(index>0){
                    previousHeader=getItem(index-1).header;
                }else{
                    previousHeader="";
                }
                if(header!=null&&!header.equals(previousHeader)){
                    // Section numbers start at 1 because this is incremented before use; the
                    // SectionIndexer methods below take and give zero-based indices.
                    sectionIndex++;
                    sections.add(header);
                    positionOfSection.put(sectionIndex, index);
                    // The first section has no earlier count to close. Items before the first
                    // non-null header also leave this at zero, so they count toward no section and
                    // map to section 0.
                    if(lastSectionPosition!=0){
                        subItemNum.add(lastSectionPosition);
                    }
                    lastSectionPosition=1;
                }else {
                    // A null header, or one equal to the previous header, extends the open
                    // section.
                    if (lastSectionPosition!=0) {
                        lastSectionPosition++;
                    }
                }
                // Closes the last section, also when the final item opens a new one.
                if(index==size-1) subItemNum.add(lastSectionPosition);
                sectionOfPosition.put(index, sectionIndex);
            }
        }
    }

    /**
     * Image options that show the default head while loading, on failure and for empty URIs, cache
     * in memory and on disk, and decode as RGB_565.
     */
    private DisplayImageOptions avatar() {
        return new DisplayImageOptions.Builder().cacheOnDisc(true).showImageOnLoading(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head).cacheInMemory(true).considerExifParams(true)
                .showImageForEmptyUri(R.drawable.ic_default_head).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Shows the heading only on contacts flagged isHeader, always uses the default avatar
     * resource, and falls back to a fixed placeholder name when the name is empty.
     */
    @Override
    public void convert(ViewHolder h, Contact contact, int position) {
        String name = contact.name;
        if(contact.isHeader){
            h.setVisibility(R.id.contactitem_catalog, View.VISIBLE);
            h.setText(R.id.contactitem_catalog, contact.header);
        }else {
            h.setVisibility(R.id.contactitem_catalog, View.GONE);
        }
        h.setImageResource(R.id.contactitem_avatar_iv,R.drawable.ic_default_head);//通讯录联系人默认头像
        h.setText(R.id.tv_contact_item_num, contact.phone);
        if (!TextUtils.isEmpty(name)) {
            h.setText(R.id.contactitem_nick_name, name);
        } else {
            h.setText(R.id.contactitem_nick_name, "无名联系人");
        }
        // Both check states are set, so a reused row view never keeps the previous contact's
        // check.
        if(contact.isCheck){
            ((CheckBox)h.getView(cn.pedant.SweetAlert.R.id.checkbox)).setChecked(true);
        }else {
            ((CheckBox)h.getView(cn.pedant.SweetAlert.R.id.checkbox)).setChecked(false);
        }
    }

    /**
     * Rebuilds the index before the base notification, so views that query the SectionIndexer
     * during the refresh see the new data.
     */
    @Override
    public void notifyDataSetChanged() {
        initSections();
        super.notifyDataSetChanged();
    }

    /*
    此处为sectionIndexer的实现需要的三个方法：
     */
    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    /**
     * Turns the zero-based section into the stored one-based key. SparseIntArray.get yields 0 for
     * a missing key, so an out-of-range section jumps to the top.
     */
    @Override
    public int getPositionForSection(int section) {
        return positionOfSection.get(section + 1);
    }

    /**
     * Converts back to zero-based. The clamp sends items before the first section, and positions
     * missing from the map, to section 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        return Math.max(sectionOfPosition.get(position) - 1, 0);
    }

    // 返回分组首项在列表中的位置，找不到时返回-1
    public int getPositionForIndex(String section) {
        // Adds up the sizes of the sections before the match, so with headers A, A, B the name B
        // gives 2. The argument must not be null.
        int position = 0;
        for (int i=0;i<sections.size();i++) {
            if (section.equals(sections.get(i))) {
                return position;
            } else {
                position += subItemNum.get(i);
            }
        }
        return -1;
    }

    /**
     * Returns the live list. initSections replaces it with a new list, so a held reference goes
     * stale after the next notifyDataSetChanged.
     */
    public List<String> getSectionList() {
        return sections;
    }
}
