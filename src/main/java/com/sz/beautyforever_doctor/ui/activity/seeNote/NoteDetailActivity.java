/*
 * Shows one diary entry's detail screen. Two POST requests started in initData fill it: the
 * part-info reply fills the author header, follow button and hospital, doctor and product rows,
 * and the for-other reply fills three lists (other diary entries, user comments and recommended
 * products). Each list uses its own adapter and click listeners. The viewer id is read from
 * SharedPreferences and the diary id from the launching Intent. Follow, collect and like actions
 * post to the server and change local state only on a success reply, then redraw the affected
 * view. initView must run before initData, because initData's callbacks write into the views that
 * initView finds.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyRoadActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity behind the diary detail layout. The header comes from bean and the three lists from
 * diaryBeen, commentBeen and productBeen, which are filled by network callbacks after initData
 * starts the requests.
 */
public class NoteDetailActivity extends BaseActivity2 {

    /**
     * Header and product-row views. title belongs to the title bar set up in initTitle; guan is
     * the follow toggle under the author's name.
     */
    private TextView title, name, address, doc, guan, proBm, proName, proPrice, allNote;
    /**
     * Rows whose visibility and click target depend on the header's projectType and on whether the
     * entry has a cosmetology id or an order id.
     */
    private RelativeLayout rlAddress, rlDoc, rlPro;
    /**
     * Lists for other diary entries, user comments and recommended products, in that order; each
     * gets its own vertical LinearLayoutManager in initView.
     */
    private RecyclerView note, comm, pro;

    private ImageView proImg, tx;
    /**
     * Section containers (header plus "all" link) for the three lists. The for-other reply shows
     * or hides them and gives them click targets.
     */
    private RelativeLayout ll_note, ll_comm, ll_pro;

    /**
     * uid is the logged-in viewer's id, with the empty string meaning nobody is logged in, and
     * every action checks its length first. jid is the id of the diary being shown, taken from the
     * "cid" extra.
     */
    private String uid = "", jid = "";


    /**
     * Header reply; stays null until part-info succeeds. The rl_jump handler checks for null
     * first, and the comments link falls back to it when there are no other entries.
     */
    private NoteDetailHeadBean bean;
    /**
     * Parsed for-other reply; only its diary, comment and product lists are copied into the
     * adapter lists.
     */
    private NoteOtherBean bean1;

    @Override
    public int setLayout() {
        return R.layout.activity_note_detail;
    }

    @Override
    public void initView() {
        // Sets up the back button and title text before the rest of the layout is bound.
        initTitle();
        // Each TabLayout gets exactly one tab, so here it acts as a styled section heading rather
        // than a tab switcher: "My diary", "User comments" and "Similar project recommendations".
        TabLayout tab1 = (TabLayout) findView(R.id.tab_note);
        tab1.addTab(tab1.newTab().setText("我的日记"));
        TabLayout tab2 = (TabLayout) findView(R.id.tab_comm);
        tab2.addTab(tab2.newTab().setText("用户评论"));
        TabLayout tab3 = (TabLayout) findView(R.id.tab_pro);
        tab3.addTab(tab3.newTab().setText("同类项目推荐"));

        ll_note = (RelativeLayout) findView(R.id.rl_allNote);
        ll_comm = (RelativeLayout) findView(R.id.rl_allComm);
        ll_pro = (RelativeLayout) findView(R.id.rl_allPro);

        // The "all diaries" link opens ReadDateNoteActivity with the list endpoint, type "1" and
        // the current jid, so that screen lists every entry that belongs with this diary.
        findView(R.id.tv_allNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NoteDetailActivity.this, ReadDateNoteActivity.class);
                intent.putExtra("title", "全部日记");
                intent.putExtra("url", "http://api.app.example/diary/for-diary-all");
                intent.putExtra("type", "1");
                intent.putExtra("jid", jid);
                startActivity(intent);
            }
        });
        // Tapping the author block opens the author's profile using the uid from the header reply.
        findView(R.id.rl_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header may not have arrived yet, or may lack info; in either case the tap is
                // ignored instead of opening a profile with no user.
                if (bean == null || bean.getData().getInfo() == null) {
                    return;
                }
                startActivity(new Intent(NoteDetailActivity.this, UserMainActivity.class).putExtra("user", bean.getData().getInfo().getUid()));

            }
        });
        // Placeholder handler. The for-other success callback replaces it with one that opens
        // AllCommentActivity.
        ll_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Placeholder handler. The for-other success callback replaces it with one that opens
        // ShopBeautyRoadActivity.
        ll_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Product-row views, filled only when the header has projectType "0", no cosmetology id
        // and a non-empty order id.
        proImg = (ImageView) findView(R.id.iv);
        proName = (TextView) findView(R.id.goods_name);
        proBm = (TextView) findView(R.id.tv_bm);
        proPrice = (TextView) findView(R.id.goods_price);
        tx = (ImageView) findView(R.id.tx);
        address = (TextView) findView(R.id.address);
        doc = (TextView) findView(R.id.doc);
        guan = (TextView) findView(R.id.guan);
        name = (TextView) findView(R.id.name);
        rlAddress = (RelativeLayout) findView(R.id.rl_address);
        rlDoc = (RelativeLayout) findView(R.id.rl_doc);
        rlPro = (RelativeLayout) findView(R.id.rl_pro);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager instance
        // can be attached to only one RecyclerView at a time.
        note = (RecyclerView) findView(R.id.note_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//方向布局
        note.setLayoutManager(manager);
        comm = (RecyclerView) findView(R.id.comm_recy);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);//方向布局
        comm.setLayoutManager(manager2);
        pro = (RecyclerView) findView(R.id.pro_recy);
        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);//方向布局
        pro.setLayoutManager(manager3);
    }

    @Override
    public void initData() {

        // Login state lives under the "did" key of the "did" preferences file; the "" default
        // makes uid empty when nobody has logged in.
        SharedPreferences dIds = getSharedPreferences("did", MODE_PRIVATE);
        uid = dIds.getString("did", "");
        // The diary id arrives under "cid". NoteDetail2Activity is started with the same key
        // further down.
        jid = getIntent().getStringExtra("cid");

        Map<String, Object> map = new HashMap<>();
        // An anonymous viewer sends only jid. A logged-in viewer also sends user_id and type "2",
        // the same viewer-identity pair every other request in this activity sends.
        if (uid.length() < 1) {
            map.put("jid", jid);
        } else {
            map.put("jid", jid);
            map.put("user_id", uid);
            map.put("type", "2");
        }
        // The header request. Its reply decides the follow label, which location and doctor rows
        // show, and whether the product row appears.
        XUtil.Post("http://api.app.example/diary/part-info", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Once assigned, bean is what every header click handler reads, so later changes
                // to is_follow made here are visible to the next tap.
                bean = new Gson().fromJson(result, NoteDetailHeadBean.class);
                // Loads the author avatar into tx; the final true is passed to NetTool.getImgNet
                // unchanged.
                new NetTool().getImgNet(bean.getData().getInfo().getPhoto(), tx, true);
                name.setText(bean.getData().getInfo().getName());
                // Only the exact string "0" shows the "+ follow" label; any other value is treated
                // as already followed.
                if (bean.getData().getInfo().getIs_follow().equals("0")) {
                    guan.setText("+ 关注");
                } else {
                    guan.setText("已关注");
                }

                // The follow handler is attached only after the header loads, so taps on guan
                // before that do nothing.
                guan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a logged-in viewer, the tap shows a "please log in first" prompt
                        // and opens the phone login screen instead of calling the server.
                        if (uid.length() < 1) {
                            showMessage("请先登录");
                            startActivity(new Intent(NoteDetailActivity.this, PhoneLoginActivity.class));
                        } else if (bean.getData().getInfo().getIs_follow().equals("1")) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("from_user_id", uid);
                            map.put("from_type", "2");
                            // to_type "1" marks the followed party as a regular user, while
                            // from_type "2" matches the type value sent with the viewer's id
                            // everywhere else.
                            map.put("to_user_id", bean.getData().getInfo().getUid());
                            map.put("to_type", "1");
                            XUtil.Post("http://api.app.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                    if (msgBean.getData().getInfo().equals("取消成功")) {
                                        showMessage("取消成功");
                                        // Writing "0" back into bean makes the next tap take the
                                        // follow branch instead of sending another cancel.
                                        bean.getData().getInfo().setIs_follow("0");
                                        guan.setText("+ 关注");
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
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("from_user_id", uid);
                            map.put("from_type", "2");
                            map.put("to_user_id", bean.getData().getInfo().getUid());
                            map.put("to_type", "1");
                            XUtil.Post("http://api.app.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                    // An empty message means the server reported no error; only
                                    // then is the info text compared with "followed". A non-empty
                                    // message is shown to the user as-is, and the state stays
                                    // unchanged.
                                    if (msgBean.getData().getMessage().length() < 1) {
                                        if (msgBean.getData().getInfo().equals("关注成功")) {
                                            showMessage("关注成功");
                                            // Storing "1" makes the next tap take the unfollow
                                            // branch.
                                            bean.getData().getInfo().setIs_follow("1");
                                            guan.setText("已关注");
                                        }
                                    } else {
                                        showMessage(msgBean.getData().getMessage());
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
                });


                // Layout rules by projectType. For "0" with a cosmetology id, only the address row
                // shows, naming the cosmetology venue. For "0" without one, the hospital and
                // doctor rows show, plus the product row when there is an order. For "1", the
                // hospital and doctor rows show and the product row is hidden. Any other value
                // leaves the layout's default visibility in place.
                if (bean.getData().getInfo().getProjectType().equals("0")) {
                    // A non-empty cosmetology id switches the address row to the beauty-hospital
                    // screen, and the doctor row is hidden because that case has no doctor.
                    if (bean.getData().getInfo().getCosmetologyId().length() > 0) {
                        rlDoc.setVisibility(View.GONE);
                        address.setText(bean.getData().getInfo().getCosmetologyName());
                        rlAddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The cosmetology id is passed under "cid", the extra key
                                // BeautyHospitalActivity is started with here.
                                startActivity(new Intent(NoteDetailActivity.this, BeautyHospitalActivity.class)
                                        .putExtra("cid", bean.getData().getInfo().getCosmetologyId()));
                            }
                        });

                    } else {
                        // Visibility is set explicitly rather than relying on the layout default,
                        // so these rows always show in this branch.
                        rlDoc.setVisibility(View.VISIBLE);
                        rlAddress.setVisibility(View.VISIBLE);
                        address.setText(bean.getData().getInfo().getHospitalName());
                        doc.setText(bean.getData().getInfo().getDoctorName());

                        rlAddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hospital detail is keyed by "hid" and doctor detail by "did",
                                // each taken from the header info.
                                startActivity(new Intent(NoteDetailActivity.this, HospitalDetailActivity.class)
                                        .putExtra("hid", bean.getData().getInfo().getHospitalId()));
                            }
                        });

                        rlDoc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(NoteDetailActivity.this, DoctorDetailActivity.class)
                                        .putExtra("did", bean.getData().getInfo().getDoctorId()));
                            }
                        });
                        // An empty order id hides the product row. Otherwise the row shows the
                        // order id in proBm with the order's name, price and logo, and a tap opens
                        // the product by its product id, not its order id.
                        if (bean.getData().getInfo().getOrderId().length() > 0) {
                            proBm.setText(bean.getData().getInfo().getOrderId());
                            proPrice.setText(bean.getData().getInfo().getOrderPrice());
                            proName.setText(bean.getData().getInfo().getOrderName());
                            new NetTool().getImgNet(bean.getData().getInfo().getOrderLogo(), proImg, false);

                            rlPro.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(NoteDetailActivity.this, GoodsDetailActivity.class)
                                            .putExtra("pid", bean.getData().getInfo().getProductId()));
                                }
                            });


                        } else {
                            // Without an order, the product row is removed from layout and never
                            // gets a click handler.
                            rlPro.setVisibility(View.GONE);

                        }

                    }
                } else if (bean.getData().getInfo().getProjectType().equals("1")) {
                    // projectType "1" has no product row, so it is hidden before the hospital and
                    // doctor rows are filled exactly as in the non-cosmetology "0" case.
                    rlPro.setVisibility(View.GONE);
                    rlAddress.setVisibility(View.VISIBLE);
                    rlDoc.setVisibility(View.VISIBLE);
                    address.setText(bean.getData().getInfo().getHospitalName());
                    doc.setText(bean.getData().getInfo().getDoctorName());

                    rlAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(NoteDetailActivity.this, HospitalDetailActivity.class)
                                    .putExtra("hid", bean.getData().getInfo().getHospitalId()));
                        }
                    });

                    rlDoc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(NoteDetailActivity.this, DoctorDetailActivity.class)
                                    .putExtra("did", bean.getData().getInfo().getDoctorId()));
                        }
                    });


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

        // Tapping another diary entry opens NoteDetail2Activity with that entry's jid under "cid".
        // pos indexes diaryBeen, so the list must still hold what the adapter is showing.
        xListOnItemClickListener1 = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(NoteDetailActivity.this, NoteDetail2Activity.class).putExtra("cid", diaryBeen.get(pos).getJid()));
            }
        };
        // Follow toggle for the authors of the other diary entries. It works like the header's
        // guan handler, but reads and updates the entry at position in diaryBeen and redraws
        // through adapter1 instead of setting a label.
        textGuanClick = new NoteOtherAdapter.TextGuanClick() {
            @Override
            public void textguanClick(int position) {
                // Not logged in: prompt and open the login screen, with no request sent.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetailActivity.this, PhoneLoginActivity.class));
                } else if (diaryBeen.get(position).getIs_follow().equals("1")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("from_user_id", uid);
                    map.put("from_type", "2");
                    map.put("to_user_id", diaryBeen.get(position).getUid());
                    map.put("to_type", "1");
                    XUtil.Post("http://api.app.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getData().getInfo().equals("取消成功")) {
                                showMessage("取消成功");
                                // Only this entry's is_follow changes; adapter1 then redraws all
                                // rows from diaryBeen.
                                diaryBeen.get(position).setIs_follow("0");
                                adapter1.notifyDataSetChanged();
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
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("from_user_id", uid);
                    map.put("from_type", "2");
                    map.put("to_user_id", diaryBeen.get(position).getUid());
                    map.put("to_type", "1");
                    XUtil.Post("http://api.app.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            // As in the header toggle, a non-empty message is an error shown
                            // as-is, and only the "followed" info text changes the entry.
                            if (msgBean.getData().getMessage().length() < 1) {
                                if (msgBean.getData().getInfo().equals("关注成功")) {
                                    showMessage("关注成功");
                                    diaryBeen.get(position).setIs_follow("1");
                                    adapter1.notifyDataSetChanged();

                                }
                            } else {
                                showMessage(msgBean.getData().getMessage());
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
        };
        // Collect toggle for another diary entry. Both branches post the same body, and the
        // entry's current is_collection ("1" means collected) decides which message and count
        // change apply on a "true" success reply.
        textCollClick = new NoteOtherAdapter.TextCollClick() {
            @Override
            public void textcollClick(int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetailActivity.this, PhoneLoginActivity.class));
                } else if (diaryBeen.get(position).getIs_collection().equals("1")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", uid);
                    map.put("type", "2");
                    // passivity_id is the entry's jid and passivity_type "1" is sent with it,
                    // while user_id and type "2" identify the viewer.
                    map.put("passivity_id", diaryBeen.get(position).getJid());
                    map.put("passivity_type", "1");
                    Log.e("jijddid", diaryBeen.get(position).getJid());
                    XUtil.Post("http://api.app.example/collection/create", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("rrrrrrrrrrrrrr", result);
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            // success is compared as the string "true", so any other value,
                            // including a missing one, takes the failure message branch.
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("取消成功");
                                diaryBeen.get(position).setIs_collection("0");
                                // The collection count is held as a string: "5" parses to 5,
                                // becomes 4 and is stored back as "4". A non-numeric count makes
                                // Integer.valueOf throw NumberFormatException inside the callback.
                                diaryBeen.get(position).setCollections(String.valueOf((Integer.valueOf(diaryBeen.get(position).getCollections()) - 1)));
                                adapter1.notifyDataSetChanged();
                            } else {
                                showMessage("取消失败");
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
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", uid);
                    map.put("type", "2");
                    map.put("passivity_id", diaryBeen.get(position).getJid());
                    map.put("passivity_type", "1");
                    XUtil.Post("http://api.app.example/collection/create", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("收藏成功");
                                diaryBeen.get(position).setIs_collection("1");
                                // Same count arithmetic in the other direction: "5" becomes "6"
                                // after a successful collect.
                                diaryBeen.get(position).setCollections(String.valueOf((Integer.valueOf(diaryBeen.get(position).getCollections()) + 1)));
                                adapter1.notifyDataSetChanged();

                            } else {
                                showMessage("收藏失败");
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
        };
        // Video taps open VideoActivity with the URL handed over by the adapter; position is not
        // used.
        videoClick = new NoteOtherAdapter.VideoClick() {
            @Override
            public void videoClick(int position, String url) {
                startActivity(new Intent(NoteDetailActivity.this, VideoActivity.class).putExtra("url", url));
            }
        };
        // Like toggle for another diary entry, keyed by the entry's is_like flag. Unlike the other
        // actions, a logged-out viewer only sees the prompt; the login screen is not opened.
        zanClick = new NoteOtherAdapter.ZanClick() {
            @Override
            public void zanClick(int pos) {
                if (uid.length() < 1) {
                    showMessage("请先登录");

                } else if (diaryBeen.get(pos).getIs_like().equals("1")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", uid);
                    map.put("type", "2");
                    // The diary entry's jid is sent under "cid", the key the like endpoint
                    // receives here.
                    map.put("cid", diaryBeen.get(pos).getJid());
                    XUtil.Post("http://api.app.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("取消成功");
                                diaryBeen.get(pos).setIs_like("0");
                                // The like count is a string: "12" parses to 12, becomes 11 and is
                                // written back as "11" before the list is redrawn.
                                diaryBeen.get(pos).setLiker(String.valueOf(Integer.valueOf(diaryBeen.get(pos).getLiker()) - 1));
                                adapter1.notifyDataSetChanged();
                            } else {
                                showMessage("取消失败");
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
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", uid);
                    map.put("type", "2");
                    map.put("cid", diaryBeen.get(pos).getJid());
                    XUtil.Post("http://api.app.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("点赞成功");
                                diaryBeen.get(pos).setIs_like("1");
                                // A successful like raises the count the same way, for example "0"
                                // becomes "1".
                                diaryBeen.get(pos).setLiker(String.valueOf(Integer.valueOf(diaryBeen.get(pos).getLiker()) + 1));
                                adapter1.notifyDataSetChanged();

                            } else {
                                showMessage("点赞失败");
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
        };
        // Tapping an entry's avatar opens that entry author's profile.
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                startActivity(new Intent(NoteDetailActivity.this, UserMainActivity.class).putExtra("user", diaryBeen.get(pos).getUid()));
            }
        };

        // The list is created empty before the adapter and filled later by the for-other reply,
        // which appends to this same list and then calls notifyDataSetChanged on adapter1.
        diaryBeen = new ArrayList<>();
        // All the diary-list listeners built above must exist before this constructor runs,
        // because they are passed in here.
        adapter1 = new NoteOtherAdapter(this, diaryBeen, xListOnItemClickListener1, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        note.setAdapter(adapter1);


        // Like toggle for user comments. It uses commentBeen and adapter2, sends the comment's pid
        // to the like-user endpoint, and reads the flag from is_liker rather than is_like.
        zanClick2 = new CommAdapter.ZanClick() {
            @Override
            public void zanClick(int pos) {

                // Logged out: prompt, then the login screen, with no request.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetailActivity.this, PhoneLoginActivity.class));
                } else if (commentBeen.get(pos).getIs_liker().equals("1")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", uid);
                    map.put("type", "2");
                    map.put("pid", commentBeen.get(pos).getPid());
                    XUtil.Post("http://api.app.example/diary/for-like-user", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("取消成功");
                                commentBeen.get(pos).setIs_liker("0");
                                // Comment like count arithmetic matches the diary one, for example
                                // "3" becomes "2" on a successful unlike.
                                commentBeen.get(pos).setLiker(String.valueOf(Integer.valueOf(commentBeen.get(pos).getLiker()) - 1));
                                adapter2.notifyDataSetChanged();

                            } else {
                                showMessage("取消失败");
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
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", uid);
                    map.put("type", "2");
                    map.put("pid", commentBeen.get(pos).getPid());
                    XUtil.Post("http://api.app.example/diary/for-like-user", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("点赞成功");
                                commentBeen.get(pos).setIs_liker("1");
                                commentBeen.get(pos).setLiker(String.valueOf(Integer.valueOf(commentBeen.get(pos).getLiker()) + 1));
                                adapter2.notifyDataSetChanged();

                            } else {
                                showMessage("点赞失败");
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
        };

        // Comment list starts empty, and for-other fills it later; adapter2 receives only the like
        // callback.
        commentBeen = new ArrayList<>();
        adapter2 = new CommAdapter(this, commentBeen, zanClick2);
        comm.setAdapter(adapter2);

        // Products with an empty pid are ignored on tap; the others open GoodsDetailActivity by
        // pid.
        xListOnItemClickListener3 = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (productBeen.get(pos).getPid().length() > 0) {
                    startActivity(new Intent(NoteDetailActivity.this, GoodsDetailActivity.class)
                            .putExtra("pid", productBeen.get(pos).getPid()));
                }

            }
        };
        productBeen = new ArrayList<>();
        adapter3 = new ProAdapter(productBeen, this, xListOnItemClickListener3);
        pro.setAdapter(adapter3);

        // Same viewer-identity rule as the header request: jid always, plus user_id and type "2"
        // only when someone is logged in.
        Map<String, Object> map1 = new HashMap<>();
        if (uid.length() > 0) {
            map1.put("jid", jid);
            map1.put("user_id", uid);
            map1.put("type", "2");
        } else {
            map1.put("jid", jid);
        }


        // The second request runs at the same time as the header request, and its reply fills the
        // three lists, so either reply may arrive first.
        XUtil.Post("http://api.app.example/diary/for-other", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean1 = new Gson().fromJson(result, NoteOtherBean.class);

                // Items are appended without clearing, so the lists only hold this reply's data as
                // long as the request is made once per activity.
                for (int i = 0; i < bean1.getData().getInfo().getDiary().size(); i++) {
                    diaryBeen.add(bean1.getData().getInfo().getDiary().get(i));
                }
                // The diary section, heading and list together, is shown only when at least one
                // other entry came back, and is hidden otherwise.
                if (bean1.getData().getInfo().getDiary().size()>0){
                    ll_note.setVisibility(View.VISIBLE);
                    note.setVisibility(View.VISIBLE);
                    ll_note.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }else{
                    ll_note.setVisibility(View.GONE);
                    note.setVisibility(View.GONE);
                }
                adapter1.notifyDataSetChanged();
                // Comments and products, unlike diaries, leave their sections visible even when
                // the reply lists are empty.
                for (int i = 0; i < bean1.getData().getInfo().getComment().size(); i++) {
                    commentBeen.add(bean1.getData().getInfo().getComment().get(i));
                }
                adapter2.notifyDataSetChanged();
                ll_comm.setVisibility(View.VISIBLE);
                comm.setVisibility(View.VISIBLE);
                // Replaces the empty comment-section listener from initView with one that opens
                // all comments for this jid.
                ll_comm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without other entries, the author comes from the header.
                        NoteDetailHeadBean.DataBean.InfoBean head = bean == null ? null : bean.getData().getInfo();
                        // With no other entries and no header yet, there is no author to pass, so
                        // the tap is ignored.
                        if (diaryBeen.isEmpty() && head == null) {
                            return;
                        }
                        // The first diary entry's author wins over the header when entries exist,
                        // and the id, photo, name and follow state all come from the same source.
                        // For example, with two entries the first entry's uid and photo are sent.
                        startActivity(new Intent(NoteDetailActivity.this, AllCommentActivity.class)
                                .putExtra("uid", diaryBeen.isEmpty() ? head.getUid() : diaryBeen.get(0).getUid()).putExtra("jid", jid)
                                .putExtra("img", diaryBeen.isEmpty() ? head.getPhoto() : diaryBeen.get(0).getPhoto())
                                .putExtra("name", diaryBeen.isEmpty() ? head.getName() : diaryBeen.get(0).getName())
                                .putExtra("follow", diaryBeen.isEmpty() ? head.getIs_follow() : diaryBeen.get(0).getIs_follow()));

                    }
                });

                for (int i = 0; i < bean1.getData().getInfo().getProduct().size(); i++) {
                    productBeen.add(bean1.getData().getInfo().getProduct().get(i));
                }
                // The product section is always made visible here; its "all" link opens
                // ShopBeautyRoadActivity with no extras, so it is not tied to this diary.
                ll_pro.setVisibility(View.VISIBLE);
                pro.setVisibility(View.VISIBLE);
                ll_pro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(NoteDetailActivity.this, ShopBeautyRoadActivity.class));

                    }
                });
                // Called after the product list is fully appended, so adapter3 redraws once with
                // every item.
                adapter3.notifyDataSetChanged();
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
     * Builds the shared title bar: the back arrow closes the activity and the title reads "Diary
     * details". Unlike initView, it uses findViewById directly.
     */
    private void initTitle() {

        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView ivback = (ImageView) findViewById(R.id.back);
        ivback.setImageResource(R.mipmap.img_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("日记详情");
    }

    /**
     * Adapters for the diary, comment and product lists, created in initData. Callbacks that run
     * before that would find them null.
     */
    private NoteOtherAdapter adapter1;
    private CommAdapter adapter2;
    private ProAdapter adapter3;

    /**
     * Product-list click listener and the list it indexes; the listener only opens an item when
     * that item has a non-empty pid.
     */
    private XListOnItemClickListener xListOnItemClickListener3;
    private List<NoteOtherBean.DataBean.InfoBean.ProductBean> productBeen;

    /**
     * Diary-list listeners, all handed to NoteOtherAdapter's constructor. Each resolves its
     * position against diaryBeen.
     */
    private XListOnItemClickListener xListOnItemClickListener1;
    private TopClickListener topClickListener;
    private NoteOtherAdapter.TextGuanClick textGuanClick;
    private NoteOtherAdapter.VideoClick videoClick;
    private NoteOtherAdapter.TextCollClick textCollClick;
    private NoteOtherAdapter.ZanClick zanClick;
    private List<NoteOtherBean.DataBean.InfoBean.DiaryBean> diaryBeen;

    /**
     * Comment like listener and the list whose entries it changes in place.
     */
    private CommAdapter.ZanClick zanClick2;
    private List<NoteOtherBean.DataBean.InfoBean.CommentBean> commentBeen;

}
