/*
 * Displays the signed-in user's profile and store details from UserSession and opens a separate
 * editor for each field. Editors start with startActivityForResult under request codes 1 to 5.
 * onActivityResult then refreshes only the matching view from UserSession, which the editor is
 * expected to have updated. Code 1 is the avatar: the picked image bytes are recompressed, encoded
 * to a string and uploaded, and the session avatar changes only if the upload raised no error.
 * Boss accounts get clickable edit rows; clerk accounts see read-only values.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myview.CircleImageView;
import com.example.kingnew.user.store.MyStoreConactActivity;
import com.example.kingnew.user.store.MyStoreNameActivity;
import com.example.kingnew.user.store.MyStorePlaceActivity;
import com.example.kingnew.util.AsyncLoadTask;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.format.TextViewUtils;
import com.example.kingnew.util.picture.PhotoSelect;
import com.example.kingnew.util.picture.PictureUrlUtils;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.id_btnback)
	Button btnback;
	@Bind(R.id.touxiangtext)
	TextView touxiangtext;
	@Bind(R.id.mytouxiang)
	CircleImageView mytouxiang;
	@Bind(R.id.mytouxiangimg)
	ImageView mytouxiangimg;
	@Bind(R.id.mynongziname)
	TextView mynongziname;
	@Bind(R.id.nameimg)
	ImageView nameimg;
	@Bind(R.id.namell)
	LinearLayout namell;
	@Bind(R.id.mynongzitelphone)
	TextView mynongzitelphone;
	@Bind(R.id.usermember)
	TextView usermember;
	@Bind(R.id.dianpuname)
	TextView dianpuname;
	@Bind(R.id.dianpunamell)
	LinearLayout dianpunamell;
	@Bind(R.id.dianpunameimg)
	ImageView dianpunameimg;
	@Bind(R.id.dianpuplace)
	TextView dianpuplace;
	@Bind(R.id.dianpuplaceimg)
	ImageView dianpuplaceimg;
	@Bind(R.id.dianpuplacell)
	LinearLayout dianpuplacell;
	@Bind(R.id.conactinfo_ll)
	LinearLayout conactinfoLl;
	@Bind(R.id.touxiangll)
	LinearLayout touxiangll;
	@Bind(R.id.conactinfo_tv)
	TextView conactinfoTv;
	/**
	 * Set to this in onCreate and used for intents and toasts, including inside the upload task.
	 */
	private Context context;
	/**
	 * The portrait fields are shared between uploadPortrait and its task: the bytes come in, the
	 * bitmap and encoded string go out, and uploadError returns a failure to onPostExecute.
	 */
	private String portraitData;
	private Bitmap portraitBitmap;
	private byte[] portraitBytes;
	private String uploadError;

	/**
	 * Only the avatar row and back button get listeners here; the other edit rows are wired in
	 * refreshProfileViews depending on the role.
	 */
	private void bindListeners() {
		touxiangll.setOnClickListener(this);
		btnback.setOnClickListener(this);

	}


	private void refreshProfileViews() {
		mynongzitelphone.setText(UserSession.userName);

		if(UserSession.avatar!=null){
			mytouxiang.setImageBitmap(UserSession.avatar);
		}
		mynongziname.setText(UserSession.firstName);

		// Each store field shows a "not set" label when it is null or empty.
		if(TextUtils.isEmpty(UserSession.storeName)){
			TextViewUtils.setText(dianpuname,"未设置");
		}else {
			TextViewUtils.setText(dianpuname,UserSession.storeName);
		}
		if(TextUtils.isEmpty(UserSession.storeAddress)){
			TextViewUtils.setText(dianpuplace,"未设置");
		}else {
			TextViewUtils.setText(dianpuplace,UserSession.storeAddress);
		}
		if(TextUtils.isEmpty(UserSession.storeContact)){
			TextViewUtils.setText(conactinfoTv,"未设置");
		}else {
			TextViewUtils.setText(conactinfoTv,UserSession.storeContact);
		}

		// A boss gets listeners on the name and store rows. A clerk gets none of those listeners,
		// has the row arrows hidden and the contact row removed entirely.
		if(UserSession.isBoss){
			usermember.setText("店主");
			namell.setOnClickListener(this);
			dianpunamell.setOnClickListener(this);
			dianpuplacell.setOnClickListener(this);
			conactinfoLl.setOnClickListener(this);
		}else {
			usermember.setText("店员");
			nameimg.setVisibility(View.INVISIBLE);
			dianpunameimg.setVisibility(View.INVISIBLE);
			dianpuplaceimg.setVisibility(View.INVISIBLE);
			conactinfoLl.setVisibility(View.GONE);
		}

	}

	private void uploadPortrait() {

		// Decodes the raw bytes handed over by the picker.
		portraitBitmap = BitmapFactory.decodeByteArray(portraitBytes, 0, portraitBytes.length);
		// Quality drops one point per 10000 bytes, with a floor of 25. For example, 500000 bytes
		// gives 50, and 900000 bytes gives 10, which is raised to 25.
		int quality = 100 - portraitBytes.length / 10000;
		if (quality < 25) {
			quality = 25;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is tried first; Android ignores the quality value for lossless PNG. While the output
		// exceeds 10000 bytes, the loop re-encodes as JPEG and lowers quality by 10, stopping once
		// it falls below 20. Starting at 50, JPEG is tried at 50, 40, 30 and 20, then the loop
		// breaks, so the result can still exceed 10000 bytes. Starting at 25, only one JPEG pass
		// runs.
		portraitBitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		while (out.toByteArray().length > 10000) {
			out.reset();
			portraitBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
			if (quality < 20) {
				break;
			}
		}
		portraitData = DecimalFormatter.encode(out.toByteArray()).toString();// 压缩后的图片编码成字符串上传

		new AsyncLoadTask(MyInfoActivity.this) {
			@Override
			protected Object doInBackground(Object... arg0) {
				JSONObject o = new JSONObject();
				try {
					o.put("userId", UserSession.userId);
					o.put("bytes", portraitData);
					UserSession.apiClient.request("user", "update-portrait", o);
				} catch (Exception e) {
					// The literal "DEFAULT_MES" is passed as the default message. When it comes
					// back unchanged, it is replaced with a generic avatar-update failure text.
					uploadError = ToastUtils.errorMessage(e.getMessage(), MyInfoActivity.this.context, "DEFAULT_MES");
					if(!TextUtils.isEmpty(uploadError)&&uploadError.equals("DEFAULT_MES")){
						uploadError="更新头像失败";
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (!TextUtils.isEmpty(uploadError)) {
					ToastUtils.show(MyInfoActivity.this.context, uploadError);
					uploadError = null;
				} else {
					// On success the new bitmap becomes the session avatar as well as the
					// displayed one.
					UserSession.avatar = portraitBitmap;
					if (portraitBitmap != null) {
						mytouxiang.setImageBitmap(portraitBitmap);
					}
					ToastUtils.show(MyInfoActivity.this.context, "更新头像成功");
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 处理各页面返回的结果 **/
		if (data != null) {
			// Codes match those used in onClick. resultCode is not checked, so any non-null
			// returned intent triggers the refresh.
			switch (requestCode) {
				case 1:
					// The avatar bytes are read from the static PictureUrlUtils.imageBytes, not
					// from the returned intent.
					portraitBytes = PictureUrlUtils.imageBytes;

					uploadPortrait();
					break;
				case 2:
					mynongziname.setText(UserSession.firstName);
					break;
				case 3:
					TextViewUtils.setText(dianpuname,UserSession.storeName);
					break;
				case 4:
					TextViewUtils.setText(dianpuplace,UserSession.storeAddress);
					break;
				case 5:
					TextViewUtils.setText(conactinfoTv,UserSession.storeContact);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_btnback:
				finish();
				break;
			case R.id.dianpunamell:
				//店铺名称
				startActivityForResult(new Intent(context,MyStoreNameActivity.class),3);
				break;
			case R.id.dianpuplacell:
				//店铺地点
				startActivityForResult(new Intent(context,MyStorePlaceActivity.class),4);
				break;
			case R.id.conactinfo_ll:
				//联系方式
				startActivityForResult(new Intent(context,MyStoreConactActivity.class),5);
				break;
			case R.id.touxiangll:
				/** 选择头像图片 **/
				startActivityForResult(new Intent(MyInfoActivity.this, PhotoSelect.class), 1);
				break;
			case R.id.namell:
				// 用户名称
				startActivityForResult(new Intent(context, SetUserNameActivity.class), 2);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mynongzitouxiang);
		// Must run before bindListeners and refreshProfileViews, which both use the bound views.
		ButterKnife.bind(this);
		this.context=this;
		bindListeners();
		refreshProfileViews();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
