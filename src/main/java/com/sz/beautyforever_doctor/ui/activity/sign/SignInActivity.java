/*
 * Shows a daily sign-in screen: a header with a day grid that marks the days already signed, above
 * a paged list of recommended items that opens a detail screen on tap. initView builds the title
 * bar and the list with its refresh and load-more listeners, reads the user id from preferences
 * and then inflates the header, whose grid is filled from the sign history reply. initData uses
 * xRecyclerView and inflate, both set in initView, so it must run after it; it creates the item
 * list and adapter, attaches the header and loads the first batch. Tapping the title-bar action
 * posts a sign-in and, on success, flips today's cell in the shared signItems list.
 */
package com.sz.beautyforever_doctor.ui.activity.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyAdapter;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBean;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;
import com.sz.beautyforever_doctor.view.SignInView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInActivity extends BaseActivity2 {


    /**
     * Last parsed recommend reply; every list request overwrites it, so it only reflects the most
     * recent response.
     */
    private ShopBeautyBean bean;
    private ShopBeautyAdapter adapter;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Backing list for ShopBeautyAdapter, also read by the click listener to find the tapped
     * entry's pid; it is created in initData, so the refresh and click callbacks need initData to
     * have run.
     */
    private List<ShopBeautyBean.DataBean.InfoBean> been;
    private String userType="1";
    private XRecyclerView xRecyclerView;
    private View inflate;
    private SignInAdapter signInAdapter;
    /**
     * Day cells for the header grid, shared by reference with signInAdapter, so changing an entry
     * and calling notifyDataSetChanged updates the grid.
     */
    List<SignItem> signItems;
    /**
     * Number of load-more pages requested since the last refresh; onRefresh resets it to 0 and
     * onLoadMore sends it as the "page" parameter.
     */
    private int page=0;
    @Override
    public int setLayout() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initView() {
        
        initTitle();
         xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
      xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
          @Override
          public void onRefresh() {
              
              // Refresh restarts paging and empties the list, then binds a fresh adapter over that
              // same list before refetching.
              page=0;
              been.clear();
              adapter=new ShopBeautyAdapter(been,SignInActivity.this,xListOnItemClickListener );
                xRecyclerView.setAdapter(adapter);
              // No parameters are sent, so this fetches the same first batch as initData; success
              // and error both end the refresh spinner, while cancellation does not.
              XUtil.Post("http://app.example/sign/for-recommend", null, new Callback.CommonCallback<String>() {
                  @Override
                  public void onSuccess(String result) {



                        bean = new Gson().fromJson(result,ShopBeautyBean.class);
                      // Appends every returned entry to been in server order, then notifies the
                      // adapter once.
                      for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                          ShopBeautyBean.DataBean.InfoBean infoBean=new ShopBeautyBean.DataBean.InfoBean();
                          infoBean=  bean.getData().getInfo().get(i);
                          been.add(infoBean);
                      }

                      adapter.notifyDataSetChanged();


                      xRecyclerView.refreshComplete();

                  }

                  @Override
                  public void onError(Throwable ex, boolean isOnCallback) {
                      xRecyclerView.refreshComplete();
                  }

                  @Override
                  public void onCancelled(CancelledException cex) {

                  }

                  @Override
                  public void onFinished() {

                  }
              });







          }

          @Override
          public void onLoadMore() {
              // Page is advanced before the request, so with page at 0 after a refresh the first
              // load-more sends "1".
              page++;
              // New entries are gathered in a separate list and handed to adapter.addData rather
              // than added to been here.
              List<ShopBeautyBean.DataBean.InfoBean> been1=new ArrayList<>();


                Map<String,Object> map=new HashMap<>();
              map.put("page",String.valueOf(page));

              XUtil.Post("http://app.example/sign/for-recommend", map, new Callback.CommonCallback<String>() {
                  @Override
                  public void onSuccess(String result) {

                      bean = new Gson().fromJson(result,ShopBeautyBean.class);

                      // a non-empty message means there are no more pages
                      if(bean.getData().getMessage().length()>0){

                          showMessage("没有数据啦");
                          // When the server reports no more data, the list is left unchanged and
                          // only the loading footer is closed.
                          xRecyclerView.loadMoreComplete();

                      }else {

                          for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                              ShopBeautyBean.DataBean.InfoBean infoBean=new ShopBeautyBean.DataBean.InfoBean();
                              infoBean=  bean.getData().getInfo().get(i);
                              been1.add(infoBean);
                          }
                          adapter.addData(been1);

                          xRecyclerView.loadMoreComplete();


                      }

                  }

                  @Override
                  public void onError(Throwable ex, boolean isOnCallback) {
                      // Undoes the increment so that the next load-more asks for the same page
                      // again; for example, a failed request for page 2 leaves page at 1 and the
                      // retry sends "2".
                      page--;
                      xRecyclerView.loadMoreComplete();
                  }

                  @Override
                  public void onCancelled(CancelledException cex) {

                  }

                  @Override
                  public void onFinished() {

                  }
              });

          }
      });

        // The uid must be read before initHeader, because the history request built there sends it
        // as user_id; it is an empty string when the preference is absent.
        uid =  getSharedPreferences("did",0).getString("did","");
        initHeader();
        
        
    }
    private String uid;
    @Override
    public void initData() {

        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // Only entries with a non-empty pid open the detail screen.
                if(been.get(pos).getPid().length()>0){
                    startActivity(new Intent(SignInActivity.this, GoodsDetailActivity.class).putExtra("pid", been.get(pos).getPid()));

                }
           
            }
        };
        been = new ArrayList<>();
        adapter=new ShopBeautyAdapter(been,this,xListOnItemClickListener );
        xRecyclerView.setAdapter(adapter);
        // The header inflated by initHeader is added once the adapter is set, so the grid and the
        // tab sit above the items.
        xRecyclerView.addHeaderView(inflate);
        // Initial load of the recommend list with no page parameter; errors are ignored and leave
        // the list empty.
        XUtil.Post("http://app.example/sign/for-recommend", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                

                bean = new Gson().fromJson(result,ShopBeautyBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    ShopBeautyBean.DataBean.InfoBean infoBean=new ShopBeautyBean.DataBean.InfoBean();
                    infoBean=  bean.getData().getInfo().get(i);
                    been.add(infoBean);
                }

                adapter.notifyDataSetChanged();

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


    /**
     * Inflates the sign-in header, sets up its day grid and requests the user's sign history; the
     * grid has no cells until that reply arrives.
     */
    private void initHeader() {


         inflate = getLayoutInflater().inflate(R.layout.layout_header_sign_in, null);

      
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.sign_date);
        // Seven columns lay the days out in week-length rows; vertical scrolling is turned off so
        // the grid does not scroll on its own inside the list.
        GridLayoutManager manager=new GridLayoutManager(this,7){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        int dis = HardwareUtils.dip2px(this, 10);
        manager.offsetChildrenVertical(dis);
        manager.offsetChildrenHorizontal(dis);
        recyclerView.setLayoutManager(manager);
        signItems = new ArrayList<>();
        signInAdapter = new SignInAdapter(this, signItems);
        recyclerView.setAdapter(signInAdapter);
        // one entry per day of the month; holds the day number once signed, "0" otherwise
        final String[] data = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0","0", "0", "0", "0", "0", "0", "0", "0", "0", "0","0", "0", "0", "0", "0", "0", "0", "0", "0", "0","0"};


        // The history request is keyed by user id and type "2", the same pair that the sign action
        // sends.
        Map<String,Object> maps=new HashMap<>();
        maps.put("user_id",uid);
        maps.put("type","2");

            XUtil.Post("http://app.example/sign/for-history", maps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {



                
                sign = new Gson().fromJson(result,SignBannerBean.class);
                // Days are marked only when the reply reports success and has entries; otherwise
                // every slot in data stays "0".
                if(sign.getSuccess().equals("true")){
                 if(sign.getData().getInfo().size()>0){




                     for (int i = 0; i < sign.getData().getInfo().size(); i++) {

                            // Each entry is split on "-" and its third part is taken as the day of
                            // the month; for example, a third part "07" parses to 7 and is stored
                            // in data[6].
                            String[]  array= sign.getData().getInfo().get(i).split("-");
                         // Only index day-1 matches, so this loop stores the part at that one
                         // index; a day above 31 matches nothing and is dropped.
                         for (int y = 0; y < data.length; y++) {
                             if(Integer.valueOf(array[2])-1==y){
                                 data[y]=array[2];
                             }
                         }

                     }


                     
                 }
                    
                    
                }
                
                
                
                // Builds exactly 31 cells for days 1 to 31 whatever the month's length, and runs
                // outside the success check, so unsigned cells are still built when the reply
                // reports failure. Continuing the example, i = 7 reads "07", which parses to 7 and
                // marks that cell; a "0" slot never equals i, which starts at 1.
                for (int i = 1; i <32 ; i++) {
                    SignItem signItem = new SignItem();
                    signItem.date = String.valueOf(i);
                    int s = Integer.valueOf(data[i-1]);
                    if (i == s) {
                        signItem.isSign = true;
                    }else {
                        signItem.isSign = false;
                    }
                    signItems.add(signItem);
                }
                signInAdapter.notifyDataSetChanged();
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
        
        
        
        // The header holds a single tab labelling the list below it.
        TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("推荐项目"));
    }

    /**
     * Binds SignItem cells to the day grid; it keeps the same list that the activity mutates, so
     * it shows changes after notifyDataSetChanged.
     */
    private static class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignViewHolder> {



        private Context context;
        private List<SignItem> list;

        public SignInAdapter( Context context, List<SignItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_sign_in, parent, false));
        }

        @Override
        public void onBindViewHolder(SignViewHolder holder, int position) {

            // The signed state drives both the SignInView marker and the text colour: white text
            // for signed days, black otherwise.
            boolean isSign = list.get(position).isSign;
            holder.signInView.setSign(isSign);
            holder.tv.setText(list.get(position).date);
            if(isSign) {
                holder.tv.setTextColor(Color.WHITE);
            }else {
                holder.tv.setTextColor(Color.BLACK);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class SignViewHolder extends RecyclerView.ViewHolder {

            SignInView signInView;
            TextView tv;
            public SignViewHolder(View itemView) {
                super(itemView);
                signInView = (SignInView) itemView.findViewById(R.id.sign);
                tv = (TextView) itemView.findViewById(R.id.tv);
            }
        }

    }

    /**
     * One grid cell: the day number shown as text and whether that day is signed.
     */
    private static class SignItem {

        String date ="";
        boolean isSign = false;

    }
    /**
     * Sets up the title bar: a back image that finishes the activity, a "签到" action added to the
     * right-hand container, and the title text.
     */
    private void initTitle() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setImageResource(R.mipmap.img_back);
        LinearLayout right = (LinearLayout) findViewById(R.id.right);
        TextView rightTv = new TextView(this);
        // 10dp is converted to pixels for the action's right padding, so the gap scales with
        // screen density.
        int dis = HardwareUtils.dip2px(this, 10);
        rightTv.setPadding(0, 0, dis, 0);
        rightTv.setText("签到");
        rightTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        right.addView(rightTv);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                
                // Sends the same user_id and type "2" as the history request.
                Map<String,Object> map=new HashMap<>();
                map.put("user_id",uid);
                map.put("type","2");
                
                
                XUtil.Post("http://app.example/sign/create", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsgBean word=new MsgBean();

                        word = new Gson().fromJson(result, MsgBean.class);

                        // success is compared as the string "true"; on any other value the
                        // server's message from data is shown instead.
                        if(word.getSuccess().equals("true")){

                            int day = Calendar.getInstance().get(Calendar.DATE);

                            // The day index comes from the device calendar, so day 1 maps to cell
                            // 0. The cell is only flipped once signItems holds the 31 cells built
                            // after the history reply. Only that cell is flipped; nothing is reloaded.
                            if (day <= signItems.size()) {
                                signItems.get(day - 1).isSign = true;
                                signInAdapter.notifyDataSetChanged();
                            }
                            showMessage("签到成功");
                        }else {
                            showMessage(word.getData().getMessage());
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
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("每日签到");

        // A non-empty "title" extra replaces the default title, while a missing or empty one keeps
        // it.
        String stringExtra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(stringExtra)){
            title.setText(stringExtra);
        }

    }

    private SignBannerBean  sign;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the grid adapter reference when the activity is destroyed.
        signInAdapter = null;
    }
}
