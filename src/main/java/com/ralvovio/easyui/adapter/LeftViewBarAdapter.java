package com.ralvovio.easyui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.entityClass.leftViewEntity;

import java.util.List;

//侧边列表:标题,副标题,选中项高亮
public class LeftViewBarAdapter extends BaseAdapter {

    private final Context context;
    private final List<leftViewEntity> list;

    public LeftViewBarAdapter(Context context, List<leftViewEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.left_view_bar_item, parent, false);
        }
        leftViewEntity entity = list.get(position);
        TextView text = convertView.findViewById(R.id.left_view_bar_text);
        TextView subText = convertView.findViewById(R.id.left_view_bar_sub_text);
        text.setText(entity.getText());
        subText.setText(entity.getSubText());
        subText.setVisibility(TextUtils.isEmpty(entity.getSubText()) ? View.GONE : View.VISIBLE);
        boolean selected = Boolean.TRUE.equals(entity.getIsSelected());
        convertView.setBackgroundColor(selected ? Color.parseColor("#E1F2FE") : Color.WHITE);
        text.setTextColor(selected ? Color.parseColor("#019ff8") : Color.parseColor("#333333"));
        return convertView;
    }
}
