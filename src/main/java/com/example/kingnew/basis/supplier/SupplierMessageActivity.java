/*
 * Shows one supplier's details and offers edit and call actions. onCreate binds the views and
 * listeners. On each onResume a background task runs loadSupplierInfo, which stores either the
 * response or an error text in fields. onPostExecute then either fills the text views or shows the
 * error on the UI thread. Editing opens SupplierAddActivity with request code 1, and any result
 * not marked as cancelled closes this screen. Calling asks for confirmation in a dialog, requests
 * the phone permission and dials the number shown in telephoneText.
 */
package com.example.kingnew.basis.supplier;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.AsyncLoadTask;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.permission.PermissionCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierMessageActivity extends BaseActivity {

	/**
	 * Written by the background load, then read and cleared in onPostExecute; null or empty means
	 * the load succeeded.
	 */
	private String errorMessage;
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {// 删除供应商
		@Override
		public void onClick(View v) {
		}
	};
	private View.OnClickListener editClickListener = new View.OnClickListener() {// 编辑供应商
		@Override
		public void onClick(View v) {
			// Request code 1 is what onActivityResult checks before closing this screen after an
			// edit that was not cancelled.
			Intent intent = new Intent(SupplierMessageActivity.this, SupplierAddActivity.class);
			intent.putExtra("supplierId", supplierId);
			startActivityForResult(intent, 1);
		}
	};
	private View.OnClickListener callClickListener = new View.OnClickListener() {// 拨打电话
		@Override
		public void onClick(View v) {
			// The dialog is built once; its message takes the number shown at each tap.
			if (callDialog == null) {
				callDialog = new CommonDialog();
				callDialog.setCallback(new CommonDialog.CommonDialogCallback() {
					@Override
					public void onPositiveClick(int tag, int type) {
						// Dialing waits until the permission is granted; a denial only shows a
						// toast.
						requestPermission(new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
							@Override
							public void onGranted() {
								callSupplier();
							}

							@Override
							public void onDenied(List<String> deniedList) {
								ToastUtils.show(mContext, "权限被拒绝");
							}
						});
					}

					@Override
					public void onNegativeClick(int tag, int type) {
					}
				});
			}
			callDialog.setMessage("确定拨打 : " + telephoneText.getText()
					.toString());
			DialogUtil.show(getSupportFragmentManager(), callDialog, CommonDialog.TAG);
		}
	};
	private TextView supplierNameText, userNameText, telephoneText, cityText, districtText, streetText, commentsText, statusText;
	private Button deleteButton, editButton;
	private View callView;
	/**
	 * Raw response of the supplier request; onPostExecute parses it only when errorMessage is
	 * empty.
	 */
	private Object supplierInfo;
	/**
	 * Read from the launching intent on every load and passed on to the edit screen.
	 */
	private String supplierId;
	private CommonDialog callDialog;

	/**
	 * 加载供应商信息
	 */
	private void loadSupplierInfo() {
		try {
			Intent intent = getIntent();
			JSONObject request = new JSONObject();
			// The request needs both the current store id and the supplier id from the intent.
			request.put("storeId", UserSession.storeId);
			supplierId = intent.getStringExtra("supplierId")
					.toString();
			request.put("supplierId", supplierId);
			supplierInfo = UserSession.apiClient.request("user", "get-store-supplier-with-app", request);
		} catch (Exception e) {
			// ToastUtils.errorMessage is given "DEFAULT_MES" as a fallback, and when that sentinel
			// comes back it is replaced with a generic failure text.
			this.errorMessage = ToastUtils.errorMessage(e.getMessage(), this, "DEFAULT_MES");
			if (!TextUtils.isEmpty(this.errorMessage) && this.errorMessage.equals("DEFAULT_MES")) {
				this.errorMessage = "获取供应商信息失败";
			}
		}
	}

	private void bindViews() {
		supplierNameText = (TextView) findViewById(R.id.suppliername);
		userNameText = (TextView) findViewById(R.id.username);
		telephoneText = (TextView) findViewById(R.id.telphone);
		cityText = (TextView) findViewById(R.id.cityselect);
		districtText = (TextView) findViewById(R.id.districtselect);
		streetText = (TextView) findViewById(R.id.street1);
		commentsText = (TextView) findViewById(R.id.comments);
		statusText = (TextView) findViewById(R.id.supplier_status_tv);

		deleteButton = (Button) findViewById(R.id.id_delsupplier);
		editButton = (Button) findViewById(R.id.id_editsupplier);

		callView = findViewById(R.id.calltow);

	}

	private void bindListeners() {
		deleteButton.setOnClickListener(deleteClickListener);
		editButton.setOnClickListener(editClickListener);
		callView.setOnClickListener(callClickListener);
	}

	private void callSupplier() {// 拨打电话
		// The number comes from the text on screen, so it is whatever the last successful load put
		// there.
		Uri uri = Uri.parse("tel:" + telephoneText.getText()
				.toString());
		Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
		// Permission is checked again because ACTION_CALL fails without it; if it is missing, the
		// call is skipped silently.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		startActivity(callIntent);
	}
	
	public void btnback(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// A missing extra counts as not cancelled, so only an explicit cancel keeps this
				// screen open.
				boolean isCancel = data.getBooleanExtra("isCancel", false);
				if (!isCancel)
					finish();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suppliermessage);

		bindViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the details are reloaded after returning from another screen.
		new AsyncLoadTask(this) {
			@Override
			protected Object doInBackground(Object... params) {
				loadSupplierInfo();
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

				if (!TextUtils.isEmpty(errorMessage)) {
					ToastUtils.show(SupplierMessageActivity.this, errorMessage);
					// Cleared so the same error is not shown again on the next resume.
					errorMessage = null;
				} else {
					try {
						JSONObject response = new JSONObject(supplierInfo.toString());
						supplierNameText.setText(response.getString("supplierName"));
						userNameText.setText(response.getString("storeUserName"));
						telephoneText.setText(response.getString("screenName"));
						// Address fields are filled only when a province is present; otherwise
						// they keep their current text.
						if (!response.isNull("province")) {
							cityText.setText(response.getString("province") + response.getString("city") + response.getString("county"));
							districtText.setText(response.getString("town"));
							streetText.setText(response.getString("street1"));
						}
						commentsText.setText(response.getString("note"));
						// Status "1" shows as enabled; any other value shows as disabled.
						if(response.getString("status").equals("1")){
							statusText.setText("已启用");
						}else{
							statusText.setText("已停用");
						}
					} catch (JSONException e) {
						ToastUtils.show(SupplierMessageActivity.this, "加载供应商信息错误");
					}
				}
			}
		}.execute();
	}
}
