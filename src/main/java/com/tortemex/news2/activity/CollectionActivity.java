package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.bean.CollectionUnit;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;
import unnamed.CollectionUnitCallback;
import unnamed.ExposureReportJsonUtil;
import unnamed.IntentRouter;
import unnamed.ToastUtil;
import unnamed.UserDataManager;

/**
 * 我的收藏. In the app the list is a Flutter page that asks for the collection over a method
 * channel and gets it as JSON (CollectionUnitCallback). There is no Flutter engine here
 * (stubs/io/flutter), so this screen asks the same way and lists the titles itself; a tap opens
 * the item by its type and address.
 */
public class CollectionActivity extends BaseFragmentActivity {

    /** The log tag. */
    public static final String TAG = "CollectionActivity";

    public ListView list;
    public TextView emptyView;
    public final List<FlutterItemBean> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        list = findViewById(R.id.collection_list);
        emptyView = findViewById(R.id.collection_empty);
        list.setOnItemClickListener((parent, view, position, id) -> open(items.get(position)));
        UserDataManager.getInstance().load(new CollectionUnitCallback(this, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                show((String) result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                ToastUtil.show(CollectionActivity.this, errorMessage);
            }

            @Override
            public void notImplemented() {
            }
        }));
    }

    /** Shows the collection the page was given as JSON. */
    public final void show(String json) {
        CollectionUnit unit = ExposureReportJsonUtil.GSON.fromJson(json, CollectionUnit.class);
        items.clear();
        if (unit != null && unit.getData() != null) {
            items.addAll(unit.getData());
        }
        List<String> titles = new ArrayList<>();
        for (FlutterItemBean item : items) {
            titles.add(item.getTitle());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void open(FlutterItemBean item) {
        Extension link = new Extension();
        link.setType(item.getType());
        link.setUrl(item.getUrl());
        link.setDocumentId(item.getDocid());
        IntentRouter.openExtension(this, link, 0);
    }
}
