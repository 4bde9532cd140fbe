/*
 * Builds and shows the map screen's popups: filter panels, a building card and a share sheet.
 * Filter panels use one layout (ll_content, btn_reset, btn_yes) and draw their options through
 * OptionGroup. OptionGroup reads and writes the checked flags directly on the passed model.
 * addGroup lays these options out four per row and repaints them after each choose. Confirming
 * writes the model to ACache under a key picked by screen type, then calls the PopuBtnYesClick
 * callback. createPop keeps a single current PopupWindow and replaces any open one. The shared
 * isDismissByBtn flag tells popuDismiss whether the popup closed from a button or from an outside
 * touch.
 */
package com.example.boleme.presenter.home.uilayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.boleme.R;
import com.example.boleme.base.MyApplication;
import com.example.boleme.model.home.BuidingTypeModel;
import com.example.boleme.model.home.CityAreaModel;
import com.example.boleme.model.home.CrowedAnlyzModel;
import com.example.boleme.model.home.CrowedDatasBase;
import com.example.boleme.model.home.DistanceModel;
import com.example.boleme.model.home.MapDetailModel;
import com.example.boleme.model.home.MapMoreChilde;
import com.example.boleme.model.home.MapMoreModel;
import com.example.boleme.ui.activity.home.MapPointDetailActivity;
import com.example.boleme.ui.adapter.home.MapCrowedConditionAdpter;
import com.example.boleme.utils.ACache;
import com.example.boleme.utils.AppManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

/**
 * 地图页面的弹窗：筛选（距离/区域、建筑类型、更多、人群、圈选）、楼盘信息和分享。
 * 筛选弹窗改的是传入模型的副本，点确定才存进ACache，点外面关掉则不保存。
 */
public class MapViewUILayer {

    /**
     * 选择规则：第0项（不限）与其它项互斥
     */
    private static final int MODE_MULTI_WITH_ALL = 0;
    /**
     * 只能选一项
     */
    private static final int MODE_SINGLE = 1;

    /**
     * Holds only the latest popup; createPop dismisses a showing one before replacing it, so at
     * most one popup from this instance is open.
     */
    private PopupWindow popupWindow;
    /**
     * 由按钮关闭时为true，用来区分点外面关闭
     */
    private boolean isDismissByBtn;

    /**
     * 筛选弹窗的回调
     */
    public interface PopuBtnYesClick {
        /**
         * 建筑类型、更多、人群等筛选点了确定
         */
        void btnYesClick();

        /**
         * 距离/区域点了确定：0按距离，1按区域
         */
        void btnYesClick(int position);

        /**
         * 弹窗关闭；popWindowType是打开时传入的类型
         */
        void popuDismiss(boolean isDismissByOutSideClick, int popWindowType);
    }

    /**
     * 距离/区域筛选
     */
    public void showDownPopDistance(View line, View viewLayer, final Activity activity, final DistanceModel distanceModel,
                                    final CityAreaModel cityAreaModel, final PopuBtnYesClick popuBtnYesClick,
                                    final boolean isScheme, int popWindowType) {
        // Missing data gives a toast and shows no popup at all.
        if (distanceModel == null || cityAreaModel == null) {
            Toast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // The panel is already showing when this returns; the code below fills ll_content in
        // place.
        View view = showFilterPop(line, viewLayer, activity, popuBtnYesClick, popWindowType);
        final LinearLayout llContent = view.findViewById(R.id.ll_content);
        // Hides reset here, so this panel's state changes only through option taps or confirm.
        view.findViewById(R.id.btn_reset).setVisibility(View.GONE);

        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        final TextView tvDistance = createTab(activity, "距离");
        final TextView tvArea = createTab(activity, "区域");
        tabs.addView(tvDistance);
        tabs.addView(tvArea);
        llContent.addView(tabs);
        final LinearLayout llOptions = new LinearLayout(activity);
        llOptions.setOrientation(LinearLayout.VERTICAL);
        llContent.addView(llOptions);

        // Reads the list from the model on each call, so changes made by choose show up at once in
        // the model that confirm saves.
        final OptionGroup distanceGroup = new OptionGroup() {
            @Override
            int size() {
                return distanceModel.getValues().size();
            }

            @Override
            String getName(int i) {
                return distanceModel.getValues().get(i).getName();
            }

            @Override
            boolean isChecked(int i) {
                return distanceModel.getValues().get(i).isChecked();
            }

            @Override
            void setChecked(int i, boolean checked) {
                distanceModel.getValues().get(i).setChecked(checked);
            }
        };
        final OptionGroup areaGroup = new OptionGroup() {
            @Override
            int size() {
                return cityAreaModel.getValue().size();
            }

            @Override
            String getName(int i) {
                return cityAreaModel.getValue().get(i).getName();
            }

            @Override
            boolean isChecked(int i) {
                return cityAreaModel.getValue().get(i).isChecked();
            }

            @Override
            void setChecked(int i, boolean checked) {
                cityAreaModel.getValue().get(i).setChecked(checked);
            }
        };
        // 当前页签：0距离，1区域
        final int[] tab = {0};
        // Each tab switch clears llOptions and rebuilds the options from current model state, so a
        // selection made on one tab is kept when the user switches back.
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than tvDistance counts as the area tab.
                tab[0] = v == tvDistance ? 0 : 1;
                setTabChecked(tvDistance, tab[0] == 0);
                setTabChecked(tvArea, tab[0] == 1);
                llOptions.removeAllViews();
                if (tab[0] == 0) {
                    // Single mode: tapping a distance checks it and unchecks all others.
                    addGroup(activity, llOptions, null, distanceGroup, MODE_SINGLE);
                } else {
                    // 第0项是全城，与各区互斥
                    addGroup(activity, llOptions, null, areaGroup, MODE_MULTI_WITH_ALL);
                }
            }
        };
        tvDistance.setOnClickListener(tabClick);
        tvArea.setOnClickListener(tabClick);
        // Calling the listener directly draws the distance tab first; without it the panel opens
        // with no options.
        tabClick.onClick(tvDistance);

        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the area tab insists on a selection; hasChecked is false for an empty area
                // list, so that case is also blocked.
                if (tab[0] == 1 && !areaGroup.hasChecked()) {
                    Toast.makeText(activity, "请选择区域", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saves both models whichever tab is active, so a change on the tab that was not
                // confirmed is saved too.
                ACache.get(MyApplication.AppContext).put(isScheme ? "schememapsavedistance" : "mapsavedistance", distanceModel);
                ACache.get(MyApplication.AppContext).put(isScheme ? "schememapsavecityarea" : "mapsavecityarea", cityAreaModel);
                // Marks the close as a button close before calling back, so popuDismiss reports
                // false for an outside click.
                dismissByBtn();
                popuBtnYesClick.btnYesClick(tab[0]);
            }
        });
    }

    /**
     * 更多筛选：地图页面含建筑类型，方案地图的建筑类型在showDownPop里
     */
    public void showMorePop(View line, View viewLayer, Activity activity, final MapMoreModel mapMoreModel,
                            final PopuBtnYesClick popuBtnYesClick, final boolean isScheme, int popWindowType) {
        if (mapMoreModel == null) {
            Toast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> titles = new ArrayList<>();
        List<List<MapMoreChilde>> lists = new ArrayList<>();
        // Titles and lists must stay index-aligned, because showMoreChildePop pairs titles.get(i)
        // with the i-th list; building type is added to both only on the plain map.
        if (!isScheme) {
            titles.add("建筑类型");
            lists.add(mapMoreModel.getBuildingType());
        }
        // These five titles must match the order of the five adds below.
        titles.addAll(Arrays.asList("房价", "入住率", "楼龄", "车位数", "物业费"));
        lists.add(mapMoreModel.getPremiseAvgFee());
        lists.add(mapMoreModel.getOccupancyRate());
        lists.add(mapMoreModel.getBuildingAge());
        lists.add(mapMoreModel.getParkingNum());
        lists.add(mapMoreModel.getPropertyRent());
        showMoreChildePop(line, viewLayer, activity, mapMoreModel, titles, lists,
                isScheme ? "schememapsavemore" : "mapsavemore", popuBtnYesClick, popWindowType);
    }

    /**
     * 方案地图的建筑类型筛选
     */
    public void showDownPop(View line, View viewLayer, Activity activity, BuidingTypeModel buidingTypeModel,
                            PopuBtnYesClick popuBtnYesClick, boolean isScheme) {
        // Picks the cache key by screen type; the popup itself is shared with the circle list.
        showBuidingTypePop(line, viewLayer, activity, buidingTypeModel,
                isScheme ? "schememapsavebudingtype" : "mapsavebudingtype", popuBtnYesClick);
    }

    /**
     * 圈选列表的建筑类型筛选
     */
    public void showCricleDownPop(View line, View viewLayer, Activity activity, BuidingTypeModel buidingTypeModel,
                                  PopuBtnYesClick popuBtnYesClick) {
        showBuidingTypePop(line, viewLayer, activity, buidingTypeModel, "mapcirclesavebudingtype", popuBtnYesClick);
    }

    /**
     * 圈选列表的更多筛选：入住率、楼龄、车位数、物业费
     */
    public void showCricleMorePop(View line, View viewLayer, Activity activity, MapMoreModel mapMoreModel,
                                  PopuBtnYesClick popuBtnYesClick) {
        if (mapMoreModel == null) {
            Toast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT).show();
            return;
        }
        List<List<MapMoreChilde>> lists = new ArrayList<>();
        lists.add(mapMoreModel.getOccupancyRate());
        lists.add(mapMoreModel.getBuildingAge());
        lists.add(mapMoreModel.getParkingNum());
        lists.add(mapMoreModel.getPropertyRent());
        // Passes -1 as popWindowType, which popuDismiss receives unchanged when this panel closes.
        showMoreChildePop(line, viewLayer, activity, mapMoreModel, Arrays.asList("入住率", "楼龄", "车位数", "物业费"),
                lists, "mapcriclesavemore", popuBtnYesClick, -1);
    }

    /**
     * 圈选列表的价格筛选
     */
    public void showCriclePriceDownPop(View line, View viewLayer, Activity activity, MapMoreModel mapMoreModel,
                                       PopuBtnYesClick popuBtnYesClick) {
        if (mapMoreModel == null) {
            Toast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT).show();
            return;
        }
        List<List<MapMoreChilde>> lists = new ArrayList<>();
        lists.add(mapMoreModel.getPremiseAvgFee());
        // A one-element list builds a panel with a single price group.
        showMoreChildePop(line, viewLayer, activity, mapMoreModel, Arrays.asList("房价"),
                lists, "mapcirclesaveprice", popuBtnYesClick, -1);
    }

    /**
     * 人群筛选，选择存回人群条件缓存
     */
    public void showCrowedPop(View line, View viewLayer, Activity activity, final CrowedAnlyzModel crowedAnlyzModel,
                              final PopuBtnYesClick popuBtnYesClick, int popWindowType) {
        // Also bails out when the values holder is null, because reset reads its lists directly.
        if (crowedAnlyzModel == null || crowedAnlyzModel.getValues() == null) {
            Toast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT).show();
            return;
        }
        View view = showFilterPop(line, viewLayer, activity, popuBtnYesClick, popWindowType);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 行号对应：性别、年龄、物业等级(2、3)、学历、有车、有房
        List<String> titles = new ArrayList<>(Arrays.asList("性别", "年龄", "物业等级", "消费水平", "学历", "有车", "有房"));
        // The adapter gets the titles and the model, and renders and edits the rows itself.
        final MapCrowedConditionAdpter adapter = new MapCrowedConditionAdpter(R.layout.item_mapcrowedcondition, titles, activity, crowedAnlyzModel);
        recyclerView.setAdapter(adapter);
        llContent.addView(recyclerView);

        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns each of the six lists to its first item, then tells the adapter to
                // redraw from the model.
                CrowedAnlyzModel.ValuesBean values = crowedAnlyzModel.getValues();
                resetCrowed(values.getU_sex());
                resetCrowed(values.getU_age());
                resetCrowed(values.getProperty_level());
                resetCrowed(values.getU_education());
                resetCrowed(values.getProperty_has_car());
                resetCrowed(values.getProperty_has_house());
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One cache key is used whatever the map type, unlike the other filters.
                ACache.get(MyApplication.AppContext).put("cachecrowedanlayzedatas", crowedAnlyzModel);
                dismissByBtn();
                popuBtnYesClick.btnYesClick();
            }
        });
    }

    /**
     * 点地图上的楼盘弹出楼盘信息，点击进入楼盘详情；方案地图带上方案id以便加入方案
     */
    public void showMapMarkerPop(View line, final View viewLayer, final Activity activity, MapDetailModel entity,
                                 final boolean isScheme, final int planid) {
        // Missing detail gives a toast and shows no popup.
        if (entity == null || entity.getValues() == null) {
            Toast.makeText(activity, "未获取到楼盘信息", Toast.LENGTH_SHORT).show();
            return;
        }
        final MapDetailModel.ValuesBean values = entity.getValues();
        View view = LayoutInflater.from(activity).inflate(R.layout.popu_mapmarker, null);
        ImageView imgBuilding = view.findViewById(R.id.img_building);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        TextView tvType = view.findViewById(R.id.tv_type);
        TextView tvPoint = view.findViewById(R.id.tv_point);
        // Glide loads the building picture into the card on its own; the card shows at once.
        Glide.with(activity).load(values.getSkupic()).into(imgBuilding);
        tvName.setText(values.getPname());
        tvAddress.setText(values.getAddress());
        tvType.setText(values.getType());
        // For example, saleSignNum 12 and buildNum 3 produce "可售点位：12    楼栋数：3".
        tvPoint.setText("可售点位：" + values.getSaleSignNum() + "    楼栋数：" + values.getBuildNum());
        // Shown at the bottom of the anchor's window with no callback, so no popuDismiss is sent;
        // viewLayer still shows until it closes.
        createPop(view, line, viewLayer, null, -1, false);
        view.findViewById(R.id.ll_marker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissByBtn();
                // Passes extras as a Serializable map; planid is added only on the plan map.
                Map<String, Serializable> map = new HashMap<>();
                map.put("id", values.getPid());
                if (isScheme) {
                    map.put("planid", planid);
                }
                AppManager.jump(MapPointDetailActivity.class, map);
            }
        });
    }

    /**
     * 分享弹窗：微信好友、朋友圈、QQ，以网页链接分享
     */
    public void showSharePopu(final Activity activity, final UMShareListener listener, final String title, final String url) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popu_share, null);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_cancel matches no case, so media stays null and the tap only closes the
                // sheet.
                SHARE_MEDIA media = null;
                switch (v.getId()) {
                    case R.id.tv_wechat:
                        media = SHARE_MEDIA.WEIXIN;
                        break;
                    case R.id.tv_circle:
                        media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case R.id.tv_qq:
                        media = SHARE_MEDIA.QQ;
                        break;
                }
                // Closes the sheet before starting the share.
                dismissByBtn();
                if (media != null) {
                    // The title is used as both the link title and the description.
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    web.setDescription(title);
                    new ShareAction(activity)
                            .setPlatform(media)
                            .withMedia(web)
                            .setCallback(listener)
                            .share();
                }
            }
        };
        view.findViewById(R.id.tv_wechat).setOnClickListener(click);
        view.findViewById(R.id.tv_circle).setOnClickListener(click);
        view.findViewById(R.id.tv_qq).setOnClickListener(click);
        view.findViewById(R.id.tv_cancel).setOnClickListener(click);
        // Anchored to the decor view at the bottom, with no layer and no callback.
        createPop(view, activity.getWindow().getDecorView(), null, null, -1, false);
    }

    private void showBuidingTypePop(View line, View viewLayer, Activity activity, final BuidingTypeModel buidingTypeModel,
                                    final String saveKey, final PopuBtnYesClick popuBtnYesClick) {
        // Missing model gives a toast and shows no panel.
        if (buidingTypeModel == null) {
            Toast.makeText(activity, "未获取到数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes -1 as popWindowType for both building type entry points.
        View view = showFilterPop(line, viewLayer, activity, popuBtnYesClick, -1);
        final LinearLayout llContent = view.findViewById(R.id.ll_content);
        final OptionGroup group = new OptionGroup() {
            @Override
            int size() {
                return buidingTypeModel.getValues().size();
            }

            @Override
            String getName(int i) {
                return buidingTypeModel.getValues().get(i).getDescribes();
            }

            @Override
            boolean isChecked(int i) {
                return buidingTypeModel.getValues().get(i).isChecked();
            }

            @Override
            void setChecked(int i, boolean checked) {
                buidingTypeModel.getValues().get(i).setChecked(checked);
            }
        };
        final Activity context = activity;
        addGroup(context, llContent, "建筑类型", group, MODE_MULTI_WITH_ALL);
        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset writes the model first, then rebuilds the views, because addGroup paints
                // from model state and the old option views would stay stale.
                group.reset();
                llContent.removeAllViews();
                addGroup(context, llContent, "建筑类型", group, MODE_MULTI_WITH_ALL);
            }
        });
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the whole model under the key chosen by the caller.
                ACache.get(MyApplication.AppContext).put(saveKey, buidingTypeModel);
                dismissByBtn();
                popuBtnYesClick.btnYesClick();
            }
        });
    }

    /**
     * MapMoreModel里若干组条件，每组第0项为不限
     */
    private void showMoreChildePop(View line, View viewLayer, final Activity activity, final MapMoreModel mapMoreModel,
                                   final List<String> titles, List<List<MapMoreChilde>> lists, final String saveKey,
                                   final PopuBtnYesClick popuBtnYesClick, int popWindowType) {
        View view = showFilterPop(line, viewLayer, activity, popuBtnYesClick, popWindowType);
        final LinearLayout llContent = view.findViewById(R.id.ll_content);
        final List<OptionGroup> groups = new ArrayList<>();
        // A null list is treated as size 0, so its title still appears but with no options below
        // it.
        for (final List<MapMoreChilde> list : lists) {
            groups.add(new OptionGroup() {
                @Override
                int size() {
                    return list == null ? 0 : list.size();
                }

                @Override
                String getName(int i) {
                    return list.get(i).getDescribes();
                }

                @Override
                boolean isChecked(int i) {
                    return list.get(i).isChecked();
                }

                @Override
                void setChecked(int i, boolean checked) {
                    list.get(i).setChecked(checked);
                }
            });
        }
        // Adds groups in list order, each under its matching title.
        for (int i = 0; i < groups.size(); i++) {
            addGroup(activity, llContent, titles.get(i), groups.get(i), MODE_MULTI_WITH_ALL);
        }
        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all views once, then resets and redraws each group in turn, so each title
                // stays above its own options.
                llContent.removeAllViews();
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).reset();
                    addGroup(activity, llContent, titles.get(i), groups.get(i), MODE_MULTI_WITH_ALL);
                }
            }
        });
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACache.get(MyApplication.AppContext).put(saveKey, mapMoreModel);
                dismissByBtn();
                popuBtnYesClick.btnYesClick();
            }
        });
    }

    /**
     * 在line下方弹出筛选框，返回内容view（ll_content、btn_reset、btn_yes）
     */
    private View showFilterPop(View line, View viewLayer, Activity activity, PopuBtnYesClick popuBtnYesClick, int popWindowType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popu_mapfilter, null);
        // Opens as a drop-down below line and passes the callback, so closing it reports
        // popuDismiss.
        createPop(view, line, viewLayer, popuBtnYesClick, popWindowType, true);
        return view;
    }

    /**
     * asDropDown为true时显示在anchor下方，否则显示在窗口底部；viewLayer在弹窗显示期间可见
     */
    private void createPop(View view, View anchor, final View viewLayer, final PopuBtnYesClick popuBtnYesClick,
                           final int popWindowType, boolean asDropDown) {
        // Closing the old popup counts as a button close, so its callback does not report an
        // outside touch.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissByBtn();
        }
        // Cleared for the new popup; the flag is one field shared by whichever popup is current.
        isDismissByBtn = false;
        // Full width, content height, focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With outside touches enabled and a transparent background, a tap outside closes the
        // popup and reaches the listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Hides the layer and reports the close reason; a tap outside leaves the flag false, so
        // popuDismiss receives true and the stored popWindowType.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (viewLayer != null) {
                    viewLayer.setVisibility(View.GONE);
                }
                if (popuBtnYesClick != null) {
                    popuBtnYesClick.popuDismiss(!isDismissByBtn, popWindowType);
                }
            }
        });
        // Shows the layer only while the popup is open; the dismiss listener hides it again.
        if (viewLayer != null) {
            viewLayer.setVisibility(View.VISIBLE);
        }
        // Filter panels open under the anchor; the building card and share sheet open at the
        // bottom.
        if (asDropDown) {
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sets the flag before dismissing, so the listener sees a button close; the flag is set even
     * when nothing is showing, and the next createPop clears it.
     */
    private void dismissByBtn() {
        isDismissByBtn = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Checks only the first entry of each list; a null or empty list is left as is.
     */
    private void resetCrowed(List<CrowedDatasBase> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(i == 0);
        }
    }

    /**
     * 加一组选项：可选标题加每行4个选项
     */
    private void addGroup(final Context context, LinearLayout parent, String title, final OptionGroup group, final int mode) {
        // A null title adds options with no heading, as in the distance and area tabs.
        if (title != null) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvTitle.setPadding(dp(context, 12), dp(context, 10), 0, dp(context, 4));
            parent.addView(tvTitle);
        }
        // Index i of optionViews matches index i of the group, which showChecked relies on.
        final List<TextView> optionViews = new ArrayList<>();
        LinearLayout row = null;
        int columns = 4;
        for (int i = 0; i < group.size(); i++) {
            // Starts a new row every four options; for example, 10 options give rows of 4, 4 and
            // 2.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(dp(context, 8), 0, dp(context, 8), 0);
                parent.addView(row);
            }
            TextView option = new TextView(context);
            option.setText(group.getName(i));
            option.setGravity(Gravity.CENTER);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            option.setSingleLine(true);
            option.setPadding(0, dp(context, 6), 0, dp(context, 6));
            // Width 0 with weight 1 gives every cell in a row the same width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(dp(context, 4), dp(context, 4), dp(context, 4), dp(context, 4));
            row.addView(option, params);
            optionViews.add(option);
            // Copies the loop index so each listener keeps its own position.
            final int position = i;
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repaints the whole group, because one tap can change other items too, such
                    // as clearing the first item.
                    group.choose(position, mode);
                    showChecked(group, optionViews);
                }
            });
        }
        // 最后一行补空位，保持每格等宽
        if (row != null) {
            // Starts at size % 4 and fills up to 4; for 10 options it adds spacers at 2 and 3. A
            // full last row adds none, and an empty group leaves row null and skips this.
            for (int i = group.size() % columns; i != 0 && i < columns; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
        // First paint from the model before any tap.
        showChecked(group, optionViews);
    }

    /**
     * Colors come from the model's checked flags, not from the views.
     */
    private void showChecked(OptionGroup group, List<TextView> optionViews) {
        for (int i = 0; i < optionViews.size(); i++) {
            TextView option = optionViews.get(i);
            if (group.isChecked(i)) {
                option.setBackgroundColor(Color.parseColor("#FB4A46"));
                option.setTextColor(Color.WHITE);
            } else {
                option.setBackgroundColor(Color.parseColor("#F2F2F2"));
                option.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Weight 1 so the two tabs share the row equally.
     */
    private TextView createTab(Context context, String text) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(0, dp(context, 10), 0, dp(context, 10));
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    private void setTabChecked(TextView tab, boolean checked) {
        tab.setTextColor(checked ? Color.parseColor("#FB4A46") : Color.parseColor("#333333"));
        tab.setBackgroundColor(checked ? Color.WHITE : Color.parseColor("#F2F2F2"));
    }

    /**
     * Adds 0.5 and truncates to round; for example, 12 dp at density 2.0 gives 24.5, which becomes
     * 24 px.
     */
    private int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 一组可选项，各模型的选项都通过它读写选中状态
     */
    private abstract static class OptionGroup {
        /**
         * Lets each model's list be read and written through index-based calls, so addGroup and
         * choose work on any of them.
         */
        abstract int size();

        abstract String getName(int i);

        abstract boolean isChecked(int i);

        abstract void setChecked(int i, boolean checked);

        /**
         * Returns true at the first checked index; an empty group gives false.
         */
        boolean hasChecked() {
            for (int i = 0; i < size(); i++) {
                if (isChecked(i)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 只选中第0项
         */
        void reset() {
            // On an empty group this does nothing.
            for (int i = 0; i < size(); i++) {
                setChecked(i, i == 0);
            }
        }

        /**
         * mode must be MODE_SINGLE or MODE_MULTI_WITH_ALL; any value other than MODE_SINGLE takes
         * the multi branch.
         */
        void choose(int position, int mode) {
            // Single mode always leaves exactly the tapped item checked.
            if (mode == MODE_SINGLE) {
                for (int i = 0; i < size(); i++) {
                    setChecked(i, i == position);
                }
            } else {
                // 点第0项只留第0项；点其它项取消第0项并切换该项，全不选时回到第0项
                if (position == 0) {
                    reset();
                    return;
                }
                // The first item is cleared before the toggle. Example: checked [0], tapping 2
                // gives [2], and tapping 2 again leaves nothing checked, so the check below
                // restores [0].
                setChecked(0, false);
                setChecked(position, !isChecked(position));
                // Keeps at least one item checked, falling back to the first item.
                if (!hasChecked()) {
                    setChecked(0, true);
                }
            }
        }
    }
}
