/*
 * Loads one list each of users, doctors, cosmetology entries and hospitals from a single POST
 * request and shows each list in its own vertical RecyclerView. createFragment puts the request
 * address and the value sent as uid into the arguments. initView hides the layout's heading views
 * and gives each list a layout manager. initData reads the arguments, builds one click listener
 * per category and posts the request. Only the success callback fills the four field lists,
 * attaches the adapters and hides empty categories, so the listeners and the parsed bean are
 * reached only after a successful response.
 */
package com.sz.beautyforever_doctor.ui.activity.userMain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.myFocus.MyFocusAdapter;
import com.sz.beautyforever_doctor.ui.activity.myFocus.MyFocusBean;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class UserMainFansFragment extends FatherFragment{
    /**
     * One RecyclerView per category; onSuccess hides a category's view when that category comes
     * back empty.
     */
    private RecyclerView user,doc,beauty,hos;
    /**
     * Reassigned once for each non-empty category in onSuccess, so afterwards it refers only to
     * the last adapter built; each RecyclerView keeps its own adapter.
     */
    private MyFocusAdapter adapter;
    /**
     * Per-category copies of the parsed lists; initData creates them empty and onSuccess only
     * appends to them.
     */
    private List<MyFocusBean.DataBean.InfoBean.UserBean> userBeen;
    private List<MyFocusBean.DataBean.InfoBean.DoctorBean> doctorBeen;
    private List<MyFocusBean.DataBean.InfoBean.CosmetologyBean> cosmetologyBeen;
    private List<MyFocusBean.DataBean.InfoBean.HospitalBean> hospitalBeen;
    private String url;
    /**
     * Parsed response, set in onSuccess and read by the doctor, cosmetology and hospital click
     * listeners.
     */
    private MyFocusBean bean;
    /**
     * Listeners for the user, doctor, cosmetology and hospital lists, in that order; each opens
     * the detail screen for the tapped position.
     */
    private XListOnItemClickListener xListOnItemClickListener;
    private XListOnItemClickListener xListOnItemClickListener1;
    private XListOnItemClickListener xListOnItemClickListener2;
    private XListOnItemClickListener xListOnItemClickListener3;
    private String uid;
    private String sign;

    /**
     * 创建带参数的Fragment
     * @param url 请求地址
     * @param sign 作为uid提交的参数
     * @return Fragment
     */
    public static Fragment createFragment(String url,String sign) {
        // Both values go into the arguments bundle, so initData can read them again, including
        // after the system recreates the fragment.
        Fragment fragment = new UserMainFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("sign",sign);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int setLayout() {
        return R.layout.activity_my_focus;
    }

    @Override
    public void initView(View view) {
        // Hides the shared layout's title and section header views; only the four RecyclerViews
        // below are set up.
        findView(R.id.title1, view).setVisibility(View.GONE);
        findView(R.id.user, view).setVisibility(View.GONE);
        findView(R.id.tv_hos, view).setVisibility(View.GONE);
        findView(R.id.doc, view).setVisibility(View.GONE);
        findView(R.id.beau, view).setVisibility(View.GONE);

        //用户列表
        user = (RecyclerView) findView(R.id.focus_user_recy,view);
        // Each RecyclerView gets its own LinearLayoutManager because one manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        user.setLayoutManager(manager);
        /**
         * 医生
         */
        doc = (RecyclerView) findView(R.id.focus_doc_recy,view);
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        doc.setLayoutManager(manager1);
        /**
         * 美容院
         */
        beauty = (RecyclerView)findView(R.id.focus_beauty_recy,view);
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        beauty.setLayoutManager(manager2);
        /**
         * 医院
         */
        hos = (RecyclerView)findView(R.id.focus_hos_recy,view);
        LinearLayoutManager manager3 = new LinearLayoutManager(context);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        hos.setLayoutManager(manager3);
    }

    @Override
    public void initData() {
        //获取用户id
        SharedPreferences preferences = context.getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = preferences.getString("did", "");
        //获得传递的参数
        Bundle bundle = getArguments();
        // getArguments() is null unless the fragment was built through createFragment, so any
        // other way of creating it fails here with a NullPointerException.
        url = bundle.getString("url");
        Log.e("urllll",url);
        sign = bundle.getString("sign");
        //初始化数据集合
        userBeen = new ArrayList<>();
        doctorBeen = new ArrayList<>();
        cosmetologyBeen = new ArrayList<>();
        hospitalBeen = new ArrayList<>();
        /**
         * 用户
         */
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Reads userBeen, the list the user adapter was given, so pos maps directly to the
                // row shown; the uid is passed under the extra key user.
                startActivity(new Intent(context,UserMainActivity.class).putExtra("user",userBeen.get(pos).getUid()));
            }
        };
        /**
         * 医生
         */
        xListOnItemClickListener1 = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Reads from bean rather than doctorBeen, but both hold the same elements in the
                // same order because doctorBeen was copied from bean in order. bean is non-null
                // here because this listener is attached only inside onSuccess, after bean has
                // been set.
                startActivity(new Intent(context,DoctorDetailActivity.class).putExtra("did",bean.getData().getInfo().getDoctor().get(pos).getUid()));
            }
        };
        /**
         * 美容院
         */
        xListOnItemClickListener2 = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(context, BeautyHospitalActivity.class).putExtra("cid",bean.getData().getInfo().getCosmetology().get(pos).getUid()));
            }
        };
        /**
         * 医院
         */
        xListOnItemClickListener3 = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(context, HospitalDetailActivity.class).putExtra("hid",bean.getData().getInfo().getHospital().get(pos).getUid()));
            }
        };
        Map<String,Object>map = new HashMap<>();
        // The sign argument is what the request sends as its uid parameter.
        map.put("uid",sign);
        //获取数据
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parsed bean is kept in the field because three of the click listeners read
                // it later.
                bean = new Gson().fromJson(result,MyFocusBean.class);
                // Each of the four blocks follows the same pattern. It copies the category's items
                // into its field list, builds a MyFocusAdapter with the category code (0 user, 1
                // doctor, 2 cosmetology, 3 hospital) and the matching listener setter, then
                // attaches it. An empty category hides its RecyclerView instead. For example, 3
                // doctors and 0 hospitals give a 3-row doc list and a hidden hos.
                if(bean.getData().getInfo().getUser().size()>0){
                    for(int i=0;i<bean.getData().getInfo().getUser().size();i++){
                        MyFocusBean.DataBean.InfoBean.UserBean userBean =new MyFocusBean.DataBean.InfoBean.UserBean();
                        userBean = bean.getData().getInfo().getUser().get(i);
                        userBeen.add(userBean);
                    }
                    adapter = new MyFocusAdapter(context,0);
                    adapter.setxListOnItemClickListener(xListOnItemClickListener);
                    adapter.setUserBeen(userBeen);
                    user.setAdapter(adapter);
                }else {
                    user.setVisibility(View.GONE);
                }
                if(bean.getData().getInfo().getDoctor().size()>0){
                    for (int i=0;i<bean.getData().getInfo().getDoctor().size();i++){
                        // This local doc shadows the RecyclerView field only inside the loop body,
                        // so the setAdapter call after the loop uses the field.
                        MyFocusBean.DataBean.InfoBean.DoctorBean doc = new MyFocusBean.DataBean.InfoBean.DoctorBean();
                        doc = bean.getData().getInfo().getDoctor().get(i);
                        doctorBeen.add(doc);
                    }
                    adapter = new MyFocusAdapter(context,1);
                    adapter.setxListOnItemClickListener1(xListOnItemClickListener1);
                    adapter.setDoctorBeen(doctorBeen);
                    doc.setAdapter(adapter);
                }else {
                    doc.setVisibility(View.GONE);
                }
                if(bean.getData().getInfo().getCosmetology().size()>0){
                    for(int i=0;i<bean.getData().getInfo().getCosmetology().size();i++){
                        MyFocusBean.DataBean.InfoBean.CosmetologyBean cosme = new MyFocusBean.DataBean.InfoBean.CosmetologyBean();
                         cosme = bean.getData().getInfo().getCosmetology().get(i);
                        cosmetologyBeen.add(cosme);
                    }
                    adapter = new MyFocusAdapter(context,2);
                    adapter.setxListOnItemClickListener2(xListOnItemClickListener2);
                    adapter.setCosmetologyBeen(cosmetologyBeen);
                    beauty.setAdapter(adapter);
                }else {
                    beauty.setVisibility(View.GONE);
                }
                if(bean.getData().getInfo().getHospital().size()>0){
                    for (int i=0;i<bean.getData().getInfo().getHospital().size();i++){
                        // As with doc above, this local hos is scoped to the loop, and
                        // hos.setAdapter below refers to the field.
                        MyFocusBean.DataBean.InfoBean.HospitalBean hos = new MyFocusBean.DataBean.InfoBean.HospitalBean();
                        hos = bean.getData().getInfo().getHospital().get(i);
                        hospitalBeen.add(hos);
                    }
                    adapter = new MyFocusAdapter(context,3);
                    adapter.setxListOnItemClickListener3(xListOnItemClickListener3);
                    adapter.setHospitalBeen(hospitalBeen);
                    hos.setAdapter(adapter);
                }else {
                    hos.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
