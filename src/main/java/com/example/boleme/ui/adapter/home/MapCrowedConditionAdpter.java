/*
 * Builds a list of crowd-analysis condition groups, each row being a title plus a four-column grid
 * of options taken from CrowedAnlyzModel according to the row's position. Rows stay blank until a
 * model is supplied, either in the constructor or through setMapMoreModel, which refreshes the
 * list. Each bind creates a fresh inner MapCrowedSeletAdpter whose taps run setMoreChoose and then
 * redraw that grid. Selection is stored as checked flags on the option beans, so it survives
 * rebinding.
 */
package com.example.boleme.ui.adapter.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.boleme.R;
import com.example.boleme.model.home.CrowedAnlyzModel;
import com.example.boleme.model.home.CrowedDatasBase;
import com.example.boleme.ui.widget.FullyGridLayoutManager;

import java.util.List;

public class MapCrowedConditionAdpter extends BaseQuickAdapter<String, BaseViewHolder>{
    private CrowedAnlyzModel anlyzCondition;
    private Context context;
    public MapCrowedConditionAdpter(int layoutResId, @Nullable List<String> data, Context context, CrowedAnlyzModel anlyzCondition) {
        super(layoutResId, data);
        this.context=context;
        this.anlyzCondition=anlyzCondition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Without a model nothing is set, so the title and grid keep what the layout inflated.
        if (anlyzCondition!=null){
            helper.setText(R.id.titleinfo,item);
            FullyGridLayoutManager fullyGridLayoutManager=new FullyGridLayoutManager(context,4);
            RecyclerView recyclerView=helper.getView(R.id.recycleview);
            recyclerView.setLayoutManager(fullyGridLayoutManager);
            // A new inner adapter and grid layout manager are created on every bind, so rows share
            // no adapter state.
            final MapCrowedSeletAdpter mapMoreSecAdapter=new MapCrowedSeletAdpter(R.layout.item_mapmoresec,null);
            int position=helper.getPosition();
            // Positions past 6 match no case, so the inner adapter keeps its empty initial data.
            switch (position){
                case 0:
                    mapMoreSecAdapter.setNewData(anlyzCondition.getValues().getU_sex());
                    break;
                case 1:
                    mapMoreSecAdapter.setNewData(anlyzCondition.getValues().getU_age());
                    break;
                case 2:
                    mapMoreSecAdapter.setNewData(anlyzCondition.getValues().getProperty_level());
                    break;
                case 3:
                    mapMoreSecAdapter.setNewData(anlyzCondition.getValues().getProperty_level());
                    break;
                case 4:
                    mapMoreSecAdapter.setNewData(anlyzCondition.getValues().getU_education());
                    break;
                case 5:
                    mapMoreSecAdapter.setNewData(anlyzCondition.getValues().getProperty_has_car());
                    break;
                case 6:
                    mapMoreSecAdapter.setNewData(anlyzCondition.getValues().getProperty_has_house());
                    break;
            }
            recyclerView.setAdapter(mapMoreSecAdapter);
            mapMoreSecAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    setMoreChoose(mapMoreSecAdapter,position);
                    mapMoreSecAdapter.notifyDataSetChanged();
                }
            });
        }
    }
    public void setMapMoreModel(CrowedAnlyzModel anlyzCondition){
        this.anlyzCondition=anlyzCondition;
        notifyDataSetChanged();
    }
    //condition选择
    private void setMoreChoose(MapCrowedSeletAdpter mAdapter,int position){
        // Item 0 acts as an exclusive "any" choice. For example, with options [0,1,2] and only 0
        // checked, tapping 1 unchecks 0 and checks 1. Tapping 1 again unchecks it, the scan below
        // finds nothing checked, and 0 is checked again. Tapping 0 clears all options and checks
        // only 0.
        if (position!=0){
            ((CrowedDatasBase) mAdapter.getData().get(0)).setChecked(false);
            if (((CrowedDatasBase) mAdapter.getData().get(position)).isChecked()){
                ((CrowedDatasBase) mAdapter.getData().get(position)).setChecked(false);
            }else {
                ((CrowedDatasBase) mAdapter.getData().get(position)).setChecked(true);
            }

            // Returns at the first checked option, so item 0 is re-checked only when the toggle
            // left nothing selected.
            for (int i=0;i<mAdapter.getData().size();i++){
                if (((CrowedDatasBase) mAdapter.getData().get(i)).isChecked()){
                    return;
                }
            }
            ((CrowedDatasBase) mAdapter.getData().get(0)).setChecked(true);
            return;
        }
        for (int i=0;i<mAdapter.getData().size();i++){
            ((CrowedDatasBase) mAdapter.getData().get(i)).setChecked(false);
        }
        ((CrowedDatasBase) mAdapter.getData().get(0)).setChecked(true);
    }
}
