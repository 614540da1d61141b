package cn.norletro.huaxiaapp.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.adapter.StudySearchListAdapter;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.StudyHotTags;
import cn.norletro.huaxiaapp.entityClass.StudySearchList;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 病理研习搜索：热门标签，按标签或关键词搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText editSearch;
    private GridView gridTags;
    private ListView listView;
    private TextView noData;
    private ResponseData studyHandler = new ResponseData();
    private List<String> tags = new ArrayList<>();
    private ArrayAdapter<String> tagsAdapter;
    private List<StudySearchList> studyLists = new ArrayList<>();
    private StudySearchListAdapter studySearchListAdapter;
    private int limit = 20; //热门标签数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_activity_search);
        initActionBar("搜索");
        initView();
        executeTagsData();

        //从学习详情点击标签进入，直接按标签搜索
        String searchTags = getIntent().getStringExtra("searchTags");
        if (!TextUtils.isEmpty(searchTags)) {
            editSearch.setText(searchTags);
            executeSearchData(1, searchTags);
        }
    }

    private void initView() {
        editSearch = (EditText) findViewById(R.id.study_search_edit);
        gridTags = (GridView) findViewById(R.id.study_search_tags);
        listView = (ListView) findViewById(R.id.study_search_list);
        noData = (TextView) findViewById(R.id.study_search_no_data);
        findViewById(R.id.study_search_button).setOnClickListener(this);

        tagsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tags);
        gridTags.setAdapter(tagsAdapter);
        gridTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editSearch.setText(tags.get(position));
                executeSearchData(1, tags.get(position));
            }
        });

        studySearchListAdapter = new StudySearchListAdapter(this, studyLists);
        listView.setAdapter(studySearchListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                intent.putExtra("studyListsId", studyLists.get(position).getId());
                startActivity(intent);
            }
        });
    }

    //热门标签
    public void executeTagsData() {
        studyHandler.executestudyTags(limit, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                tags.clear();
                for (int i = 0; i < list.size(); i++) {
                    tags.add(((StudyHotTags) list.get(i)).getName());
                }
                tagsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
            }
        });
    }

    //istag 1 按标签搜索，0 按关键词搜索
    public void executeSearchData(int istag, String keyword) {
        studyHandler.executeStudyTagsDetail(istag, keyword, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                studyLists.clear();
                studyLists.addAll(list);
                studySearchListAdapter.notifyDataSetChanged();
                noData.setVisibility(studyLists.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.study_search_button) {
            executeSearchData(0, editSearch.getText().toString());
        }
    }
}
