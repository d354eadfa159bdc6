/*
 * Settings screen that shows the service hotline and cache size, clears the cache after
 * confirmation, dials the hotline behind a phone permission check, opens related screens and logs
 * the user out. onCreate first finds the views, then fills them from the "did" preferences and the
 * "phone" intent extra. The dial row goes through MySettingActivityPermissionsDispatcher, which
 * calls back into call, showExplain, userDenied or neverShowDialog. onRequestPermissionsResult
 * must hand the system's answer to that dispatcher for the flow to finish. Logout empties the
 * preferences and resets static state in HomeFragment and in flag.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity;
import com.sz.beautyforever_doctor.tool.DataCleanManager;
import com.sz.beautyforever_doctor.ui.activity.partner.BusinessOrAgreementActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.login.WebActivity2;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 设置界面
 */
@RuntimePermissions
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout clean;
	private LinearLayout check;
	private TextView hotline;
	private TextView rom;
	private TextView version;
	private Button exit;
    private SharedPreferences sp;
	private String uid;
	/**
	 * Number shown as the hotline and dialled by call; initData replaces it with the "phone"
	 * intent extra.
	 */
	private String phone = "";
	private String code = "";
    /**
     * Static, so it outlives this activity; logout sets it to "1" and nothing here resets it.
     */
    public static String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		initView();
		// Runs after initView because it writes into the hotline and rom views that initView looks
		// up.
		initData();
	}

	private void initView() {
		initTitle();
		clean = (LinearLayout) findViewById(R.id.ll_clean);
		check = (LinearLayout) findViewById(R.id.ll_check_update);
		findViewById(R.id.userinfo).setVisibility(View.GONE);
		exit = (Button) findViewById(R.id.btn_exit);
		exit.setOnClickListener(this);
		rom = (TextView) findViewById(R.id.tv_rom);
		clean.setOnClickListener(this);
		check.setOnClickListener(this);
		findViewById(R.id.ll_call).setOnClickListener(this);
		hotline = (TextView) findViewById(R.id.hotline);
		version = (TextView) findViewById(R.id.version);
	}

	private void initData() {
		// Reads the user id under key "did" from the private preferences file of the same name;
		// logout clears this same file.
		sp = getSharedPreferences("did", MODE_PRIVATE);
		uid = sp.getString("did", "");
		phone = getIntent().getStringExtra("phone");
		hotline.setText(phone);
		// Any exception from the size lookup is caught and only printed, and the size text keeps
		// whatever it showed before.
		try {
			rom.setText(new DataCleanManager().getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改个人信息
	 * @param v
	 */
    public void alterInfo(View v) {
        // Like the other handlers below, this is public and takes one View, the signature a layout
        // onClick attribute needs. It registers this activity with App under the key "setting"
        // before opening the profile editor.
        App.addDestoryActivity(this, "setting");
        startActivity(new Intent(this, AlterPersonalInfoActivity.class));
    }

	/**
	 * 意见反馈
	 * @param v
	 */
    public void ideaFeedBack(View v) {
        startActivity(new Intent(this, IdeaFeedBackActivity.class));
    }

    /**
     * 相关协议
     * @param v
     */
    public void agreement(View v) {
        // "type" and "class" are fixed strings read by WebActivity2; their meaning is not set
        // here.
        startActivity(new Intent(this, WebActivity2.class)
                .putExtra("url", "http://app.example/common/license")
                .putExtra("title", "相关协议")
                .putExtra("type", "2")
                .putExtra("class", "3"));
    }

    /**
     * 商务合作
     * @param v
     */
    public void business(View v) {
        startActivity(new Intent(this, BusinessOrAgreementActivity.class)
                .putExtra("title","商务合作"));
    }

	/**
	 * The dial row reaches this only through the dispatcher's callWithCheck, which invokes it once
	 * CALL_PHONE is held. ACTION_DIAL opens the dialer with the number filled in.
	 */
	@NeedsPermission(Manifest.permission.CALL_PHONE)
	public void call() {
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starts the dialer in its own task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * Shown when the system reports that a rationale is due. The dialog cannot be dismissed by
	 * back or outside touch, so the user must either proceed (the system prompt follows) or cancel
	 * (reported as a denial).
	 */
	@OnShowRationale(Manifest.permission.CALL_PHONE)
	void showExplain(final PermissionRequest request) {
		new AlertDialog.Builder(this)
				.setPositiveButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.proceed();
					}
				}).setNegativeButton("不行", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.cancel();
					}
				}).setCancelable(false).setMessage("拨打电话需要开启电话的权限哦!").show();
	}

	/**
	 * Reached after a plain refusal, or from the cancel button of the rationale dialog.
	 */
	@OnPermissionDenied(Manifest.permission.CALL_PHONE)
	void userDenied() {
		showMessage("用户拒绝权限");
	}

	/**
	 * Reached when a refusal comes with no rationale due, the case where the system will no longer
	 * show its prompt.
	 */
	@OnNeverAskAgain(Manifest.permission.CALL_PHONE)
	void neverShowDialog() {
		showMessage("没有相应的权限,请在设置中开启权限");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_clean://清理缓存
				showRomDialog();
				break;
			case R.id.ll_check_update://检查更新
				showMessage("当前为最新版本");
				break;
			case R.id.ll_call:
				// Goes through the dispatcher so the permission is checked or requested before
				// call runs.
				MySettingActivityPermissionsDispatcher.callWithCheck(this);
				break;
			// clear wipes every key in the "did" preferences. The second commit then stores "did"
			// as an empty string, so the key is present but empty.
			case R.id.btn_exit:
				SharedPreferences.Editor editor = sp.edit();
				editor.clear();
				editor.commit();
				editor.putString("did", "");
				editor.commit();
				finish();
				// Both are static, so other screens see the logged-out state after this activity
				// has finished.
				HomeFragment.uid = "";
				flag="1";
				break;
		}
	}

	public void showRomDialog() {
		android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
		alert.setMessage("确定清理缓存吗？");
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears first, then measures again, so the shown size is what remains after
				// clearing.
				new DataCleanManager().clearAllCache(MySettingActivity.this);
				try {
					rom.setText(new DataCleanManager().getTotalCacheSize(MySettingActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Does nothing beyond the dialog closing itself.
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}

	private void initTitle() {
		RelativeLayout rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.mipmap.img_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		String title2 = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title2)) {
            title.setText(title2);
        }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		// Forwarding is required: without it, neither call nor the denial callbacks run after the
		// system prompt.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MySettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}
