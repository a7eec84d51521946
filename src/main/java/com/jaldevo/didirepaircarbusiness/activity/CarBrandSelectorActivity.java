/*
 * Lets the user pick one or more car brands from a list grouped by initial letter and returns the
 * picks to the calling screen. initData shows a loading dialog and fetches the brand map from the
 * server. On msgcode 0 it fills two parallel lists: letter_list holds the sorted group keys and
 * list_all holds the brands under each key at the same index. ListviewAdapter draws one row per
 * letter, and each row holds a nested list backed by BrandListViewAdapter; tapping a brand flips
 * its check flag in list_all and redraws. The confirm button is wired only after a good load, and
 * it collects the checked brands and finishes with them as comma-joined extras.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.RepairCarBrandBean;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.jaldevo.didirepaircarbusiness.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandSelectorActivity extends AppCompatActivity {

    private Context mContext = this;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Outer adapter, created once the brand data has loaded; the brand click handler uses it to
     * redraw all rows.
     */
    ListviewAdapter lv_adapter;
    /**
     * Group keys in sorted order. Index i here names the group stored at list_all index i, so both
     * lists must be filled together and never reordered separately.
     */
    ArrayList<String> letter_list = new ArrayList<>();
    List<List<RepairCarBrandBean>> list_all = new ArrayList<>();
    /**
     * Comma-joined ids and names of the checked brands, set only when the confirm button finds at
     * least one checked brand; empty means nothing was chosen.
     */
    private String carBrandId = "";
    private String carBrand = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand_selector);
        ButterKnife.bind(this);
        tvTitle.setText("选择汽车品牌");
        tvSure.setText(getResources().getString(R.string.sure));
        initData();
    }

    public void onBack(View view){
        finish();
    }

    /**
     * Loads the brand groups and only then sets the adapter and the confirm handler, so the list
     * stays empty and the confirm button does nothing until a successful response arrives.
     */
    private void initData() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.get().url("https://www.carrepair.example/DdxcApi/Public/Ddxc/?service=Center.BrandInfo").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                // Only a non-null body is parsed; the loading dialog is dismissed here and in
                // onError.
                if (response != null){
                    ViewUtils.cancelLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("msgcode");
                        if (code == 0){
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // Each key of data is a group letter mapped to an array of brand
                            // objects. The keys are gathered and then sorted in String order, so
                            // keys B, A, C come out as A, B, C.
                            Iterator<String> keys = dataObject.keys();
                            while (keys.hasNext()){
                                String next = keys.next();
                                letter_list.add(next);
                            }
                            Collections.sort(letter_list);

                            for (int i = 0; i < letter_list.size(); i++) {
                                // Each group is looked up by its sorted key, so list_all ends up
                                // in the same order as letter_list.
                                JSONArray jsonArray = dataObject.optJSONArray(letter_list.get(i));
                                List<RepairCarBrandBean> brand_list = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object = jsonArray.optJSONObject(j);
                                    // optString yields an empty string for a missing field, so a
                                    // brand without a name or id still gets a row.
                                    String brand_id = object.optString("brand_id");
                                    String brand_name = object.optString("brand_name");
                                    String brand_letter = object.optString("brand_letter");
                                    String brand_logo = object.optString("brand_logo");
                                    RepairCarBrandBean bean = new RepairCarBrandBean(brand_id, brand_name, brand_letter, brand_logo);
                                    brand_list.add(bean);
                                }
                                list_all.add(brand_list);
                            }

                            lv_adapter = new ListviewAdapter();
                            listView.setAdapter(lv_adapter);
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Scans every group for checked brands in display order,
                                    // letter by letter and then row by row.
                                    if (list_all.size() > 0){
                                        List<String> stringList = new ArrayList<>();
                                        List<String> idList = new ArrayList<>();
                                        for (int i = 0; i < list_all.size(); i++) {
                                            for (int j = 0; j < list_all.get(i).size(); j++) {
                                                if (list_all.get(i).get(j).isCheck()){
                                                    stringList.add(list_all.get(i).get(j).getBrand_name());
                                                    idList.add(list_all.get(i).get(j).getBrand_id());
                                                }
                                            }
                                        }
                                        if (stringList.size() > 0){
                                            StringBuffer stringBuffer = new StringBuffer();
                                            for (int i = 0; i < stringList.size(); i++) {
                                                // Each name gets a trailing comma, which the
                                                // substring below drops. For checked names X and Y
                                                // the buffer holds "X,Y," and carBrand becomes
                                                // "X,Y"; stringList is non-empty here, so the buffer
                                                // is never empty.
                                                stringBuffer.append(stringList.get(i)+",");
                                            }
                                            carBrand = stringBuffer.substring(0,stringBuffer.length()-1);

                                            StringBuffer idBuffer = new StringBuffer();
                                            for (int i = 0; i < idList.size(); i++) {
                                                idBuffer.append(idList.get(i)+",");
                                            }
                                            // Ids are joined in the same order as the names, so
                                            // the nth id belongs to the nth name.
                                            carBrandId = idBuffer.substring(0,idBuffer.length()-1);
                                        }
                                    }

                                    // An empty carBrand means no brand was checked, so a prompt is
                                    // shown and the screen stays open.
                                    if (carBrand.equals("")){
                                        ToastUtils.showToast(mContext,getResources().getString(R.string.select_carBrand));
                                    }else {
                                        Intent i = new Intent();
                                        i.putExtra("carBrand",carBrand);
                                        i.putExtra("carBrandId",carBrandId);
                                        // Hands both strings back under result code 103 and closes
                                        // the screen.
                                        setResult(103,i);
                                        finish();
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }
                }
            }
        });
    }

    /**
     * Shows one row per group letter. getCount follows letter_list, and each row's brands come
     * from list_all at the same position.
     */
    class ListviewAdapter extends BaseAdapter{
        BrandListViewAdapter brand_adapter;
        @Override
        public int getCount() {
            return letter_list.size();
        }

        @Override
        public Object getItem(int position) {
            return letter_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reused row views keep their holder in the tag, so the view lookups run only when a
            // row is first inflated.
            Attr_lv_holder holder;
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_letter,null);
                holder = new Attr_lv_holder();
                holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
                holder.lv_brand = (MyListView) convertView.findViewById(R.id.brand_listView);
                convertView.setTag(holder);
            }else {
                holder = (Attr_lv_holder) convertView.getTag();
            }
            holder.tv_letter.setText(letter_list.get(position));
            // A fresh inner adapter is built for this row's brands each time the row is drawn, and
            // the field keeps the latest one.
            brand_adapter = new BrandListViewAdapter(list_all.get(position));
            holder.lv_brand.setAdapter(brand_adapter);
            holder.lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                    // position picks the letter group captured for this row and position1 picks
                    // the brand inside it. The flag lives on the shared bean, so it survives the
                    // row being redrawn or reused.
                    RepairCarBrandBean bean = list_all.get(position).get(position1);
                    boolean isSelect = bean.isCheck();
                    if (!isSelect){
                        bean.setCheck(true);
                    }else {
                        bean.setCheck(false);
                    }
                    brand_adapter.notifyDataSetChanged();
                    // Redrawing the outer list re-runs getView for the visible rows, which
                    // rebuilds their inner adapters and so refreshes every check icon.
                    lv_adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class Attr_lv_holder{
            TextView tv_letter;
            MyListView lv_brand;
        }
    }

    /**
     * Lists the brands of one letter group, showing each name with a checked or unchecked icon
     * taken from the bean's flag.
     */
    class BrandListViewAdapter extends BaseAdapter{
        List<RepairCarBrandBean>data;
        public BrandListViewAdapter(List<RepairCarBrandBean>data) {
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Gv_attr_holder holder;
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_car_brand,null);
                holder = new Gv_attr_holder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ivCheck = (ImageView)convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            }else {
                holder = (Gv_attr_holder) convertView.getTag();
            }
            holder.name.setText(data.get(position).getBrand_name());
            // The icon is set on both branches because a reused row may still show the other
            // state.
            if (data.get(position).isCheck()){
                holder.ivCheck.setBackgroundResource(R.mipmap.icon_check);
            }else {
                holder.ivCheck.setBackgroundResource(R.mipmap.icon_not_check);
            }
            return convertView;
        }

        class Gv_attr_holder{
            TextView name;
            ImageView ivCheck;
        }
    }
}
