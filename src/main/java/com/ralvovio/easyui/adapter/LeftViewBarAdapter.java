/*
 * Binds side-list entries into one item layout, hiding an empty subtitle and colouring the
 * selected row.
 */
package com.ralvovio.easyui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.entityClass.AlbumChose.ViewHolder;
import com.ralvovio.easyui.entityClass.leftViewEntity;

import java.util.List;

//侧边列表:标题,副标题,选中项高亮
public class LeftViewBarAdapter extends CommonAdapter<leftViewEntity> {

    public LeftViewBarAdapter(Context context, List<leftViewEntity> list) {
        super(context, list, R.layout.left_view_bar_item);
    }

    @Override
    public void convert(ViewHolder helper, leftViewEntity entity) {
        TextView text = (TextView) helper.getView(R.id.left_view_bar_text);
        TextView subText = (TextView) helper.getView(R.id.left_view_bar_sub_text);
        text.setText(entity.getText());
        subText.setText(entity.getSubText());
        // GONE also removes the empty subtitle's space, so rows without a subtitle are shorter.
        subText.setVisibility(TextUtils.isEmpty(entity.getSubText()) ? View.GONE : View.VISIBLE);
        // Boolean.TRUE.equals treats a null flag as unselected, without an unboxing error.
        boolean selected = Boolean.TRUE.equals(entity.getIsSelected());
        // Background and text colour are set in both branches, because a recycled row may still
        // carry the selected look of another entry.
        helper.getConvertView().setBackgroundColor(selected ? Color.parseColor("#E1F2FE") : Color.WHITE);
        text.setTextColor(selected ? Color.parseColor("#019ff8") : Color.parseColor("#333333"));
    }
}
