/*
 * Lets the user pick either the current city passed in or a city from an alphabetized list, and
 * returns its code, name and coordinates with RESULT_OK. The cities come from the ACache entry
 * "cachecitydata" or, when that is absent, from the presenter, which calls refreshData.
 * fillNameAndSort copies the cities into list, tags each with the first character of its pinyin
 * and sorts by that tag; setListABCD then builds the side bar letters in that order. The adapter
 * holds list itself, so filling the list and notifying is enough to show the presenter's data.
 */
package com.example.boleme.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.home.CityModel;
import com.example.boleme.presenter.home.MapCityContract;
import com.example.boleme.presenter.home.MapCityPresenterImpl;
import com.example.boleme.ui.adapter.home.MapCityAdapter;
import com.example.boleme.ui.widget.SideBar;
import com.example.boleme.utils.ACache;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapCityActivity extends BaseActivity<MapCityPresenterImpl> implements MapCityContract.MapCityView {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.current_city)
    TextView tvCurrentCity;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private LinearLayoutManager linearLayoutManager;
    private MapCityAdapter mapCityAdapter;

    private List<CityModel.ValueBean> list = new ArrayList<>();
    private StringBuffer stringbuffer = new StringBuffer();
    private CityModel cityModel = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mapcity;
    }

    @Override
    protected MapCityPresenterImpl createPresenter() {
        return new MapCityPresenterImpl(this);
    }

    @Override
    protected void init() {
        // The city lexicon is added before any name is converted, since fillNameAndSort may run a
        // few lines later.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(getApplicationContext())));
        recycleview.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));

        cityModel = (CityModel) ACache.get(getApplicationContext()).getAsObject("cachecitydata");
        if (cityModel == null) {
            // Asynchronous: list stays empty until refreshData fills it.
            mPresenter.getData();
        } else {
            tvTitle.setText("选择城市（共 " + cityModel.getValue().size() + " 个城市）");
            fillNameAndSort();
        }
        // Created after the cached branch has filled list; it shares that list with refreshData's
        // later fill.
        recycleview.setAdapter(mapCityAdapter = new MapCityAdapter(R.layout.item_city, list));
        //当前城市
        Intent intent = getIntent();
        final String cityname = intent.getStringExtra("cityname");
        final String citycode = intent.getStringExtra("citycode");
        // Coordinates default to 0.0 when the caller omits them, and the current-city row returns
        // them unchanged.
        final double lat = intent.getDoubleExtra("lat", 0.00);
        final double lng = intent.getDoubleExtra("lng", 0.00);
        tvCurrentCity.setText(cityname);
        tvCurrentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("citycode", citycode);
                intent.putExtra("cityname", cityname);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mapCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("citycode", (mapCityAdapter.getItem(position)).getID());
                intent.putExtra("cityname", (mapCityAdapter.getItem(position)).getName());
                // lat and lng are strings and must parse as numbers, or parseDouble throws
                // NumberFormatException.
                intent.putExtra("lat", Double.parseDouble((mapCityAdapter.getItem(position)).getLat()));
                intent.putExtra("lng", Double.parseDouble((mapCityAdapter.getItem(position)).getLng()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void fillNameAndSort() {
        if (cityModel != null && cityModel.getValue() != null) {
            //先进行数据的填入
            for (int i = 0; i < cityModel.getValue().size(); i++) {
                list.add(cityModel.getValue().get(i));
                // Keeps only the first character of the converted name; a name converting to
                // BEI,JING gives B. Names must be non-empty, or substring throws.
                String pingyin = Pinyin.toPinyin(list.get(i).getName(), ",").substring(0, 1);
                list.get(i).setPingyin(pingyin);
            }

            // Compares only the initials; Collections.sort is stable, so cities with the same
            // initial keep their source order.
            Collections.sort(list, new Comparator<CityModel.ValueBean>() {
                @Override
                public int compare(CityModel.ValueBean o1, CityModel.ValueBean o2) {

                    return o1.getPingyin().compareTo(o2.getPingyin());
                }
            });
            setListABCD();
            sidebar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {
                @Override
                public void onChanged(String s, int position) {
                    // The position the side bar reports is replaced by the adapter's first row for
                    // that letter. A result of -1 means there is no such row, so nothing scrolls.
                    position = mapCityAdapter.getLetterPosition(s);
                    if (position != -1) {
                        // An offset of 0 puts the letter's first city at the top of the list.
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            });
        }

    }

    private void setListABCD() {
        for (int i = 0; i < list.size(); i++) {

            // The first initial is always added, shown as # when it is 当. Later initials are added
            // only when they differ from the previous item's, so sorted initials A, A, B, C, C
            // give ABC.
            if (i == 0) {
                stringbuffer.append(list.get(i).getPingyin().substring(0, 1).replace("当", "#"));
            } else if (!list.get(i).getPingyin().equals(list.get(i - 1).getPingyin())) {//当前的拼音和上一个拼音不同
                stringbuffer.append(list.get(i).getPingyin().substring(0, 1));
            }
        }

        sidebar.setLetters(stringbuffer.toString());
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void refreshData(CityModel entity) {
        // Presenter callback; fills list in place, then notifies the adapter that already holds
        // it.
        cityModel = entity;
        tvTitle.setText("选择城市（共 " + cityModel.getValue().size() + " 个城市）");
        fillNameAndSort();
        mapCityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorCode, String errorBody) {
        // Shows a toast only; the list stays as it was.
        showToast(errorBody);
    }
}
