/*
 * Base activity that sets the subclass layout, builds a modal progress dialog, runs the subclass's
 * initView and initData hooks, and then checks a stored id against the server. If the server
 * answers with a failure and one specific code, the stored id is wiped and the server's message is
 * shown in a reused, centered toast. Subclasses use findView, showMessage and the progress dialog
 * helpers once onCreate has set them up.
 */
package com.sz.beautyforever_doctor.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity2 extends AppCompatActivity 
{
    private String uid="";
    private Dialog dialog;
    private Toast toast;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since views looked up there come from this
        // content view.
        setContentView(setLayout());
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_progressbar,null);
        // The dialog is built before initView and initData, so both hooks may already call
        // showProgressDialog.
        dialog = new Dialog(this);
        dialog.setOnKeyListener(keylistener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.color.trans_parent);
        dialog.setCanceledOnTouchOutside(false);

        initView();
        initData();
        // Read after initData; an empty or missing "did" value skips the server check.
        uid=getSharedPreferences("did",0).getString("did","");
        if(uid.length()>0)
        {
            Map<String,Object> map=new HashMap<>();
            map.put("user_id",uid);
            map.put("type","2");
            XUtil.Post("http://api.example/sign/for-my-sign", map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    MessageFengBean msgBean=new Gson().fromJson(result,MessageFengBean.class);
                        // Only success "false" together with code "4321" clears the id; any other
                        // response, or a failed or cancelled request, leaves it in place.
                        if(msgBean.getSuccess().equals("false")&&msgBean.getData().getCode().equals("4321"))
                        {
                            showMessage(msgBean.getData().getMessage());

                            SharedPreferences sp=getSharedPreferences("did",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor=sp.edit();
                            // clear removes every key in the "did" file, then "did" is written
                            // back empty, so the next onCreate sees length 0 and skips the
                            // request.
                            editor.clear();
                            editor.commit();
                            editor.putString("did","");
                            editor.commit();
                        }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    public abstract int setLayout();


    public abstract void initView();


    public abstract void initData();

    protected <T extends View> T findView(int id)
    {
        // Unchecked cast; a wrong type surfaces as a ClassCastException at the caller's
        // assignment.
        return (T) this.findViewById(id);
    }

    protected void showMessage(String msg)
    {
        // One Toast is reused, so a new message replaces the current text instead of queueing
        // another toast.
        if(toast==null)
        {
            toast = Toast.makeText(this,msg,Toast.LENGTH_SHORT);
        }else
        {
            toast.setText(msg);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 拦截返回键,防止对话框被关闭
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes Back events with repeat count 0, which covers a normal press; auto-repeat
            // events return false and get default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    return true;
                }
            }
            return false;
        }
    };

    protected void showProgressDialog()
    {
        dialog.show();
    }

    protected void hideProgressDialog()
    {
        dialog.dismiss();
    }
}
