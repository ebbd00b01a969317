/*
 * Lets the user pick either a located province-and-city string or no location, and returns the
 * choice to the caller as an activity result. On creation it reads any earlier address from the
 * intent, highlights the matching option, prepares a location client and asks for location
 * permissions. Once permission is granted, locating starts, and the first fix fills the address
 * option. The client is stopped and dropped after that first fix, and onDestroy cleans it up only
 * if it is still held.
 */
package com.ralroria.dilemu.timeline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.location.LocationHelper;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class AddressActivity extends BaseTitleActivity implements BDLocationListener {

	/**
	 * Carries the address both ways: the caller's current choice comes in and the picked address
	 * goes back out. An empty or missing incoming value selects the hide option.
	 */
	public final static String EXTRA_LOCATION_INFO = "extra_location_info";
	@BindView(R.id.tv_address)
	TextView mAddressTextView;

	@BindView(R.id.tv_no_show_address)
	TextView mHideLocationView;

	@BindView(R.id.ll_location)
	View mLoadingView;

	private String address;

	private LocationClient locationClient;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		ButterKnife.bind(this);
		setTitleText("选择地址");
		address = getIntent().getStringExtra(EXTRA_LOCATION_INFO);

		// Marks the current choice by pressing the matching view: no incoming address presses the
		// hide option, otherwise the address option.
		if (TextUtils.isEmpty(address)) {
			mHideLocationView.setPressed(true);
		} else {
			mAddressTextView.setPressed(true);
		}

		// The client and its listener are set up before permission is requested, because a grant
		// calls startLocating, which starts this client.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setLocOption(LocationHelper.getInstance(getApplicationContext()).buildDefaultOption());
		locationClient.registerLocationListener(this);

		requestLocationPermission();
	}

	@OnClick(R.id.tv_no_show_address)
	public void result(){
		// Returns RESULT_OK with no data intent, so for the hide choice the caller finds no
		// address extra.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@OnClick(R.id.tv_address)
	public void addressResult(){
		Intent intent = new Intent();
		// address is still the incoming value if no fix has arrived yet.
		intent.putExtra(EXTRA_LOCATION_INFO, address);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void requestLocationPermission() {
		PermissionListener callback = new PermissionListener() {
			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
				startLocating();
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
				Logger.withCallerInfo("cannot start location");
				showLocationFailure();
			}
		};

		// Coarse and fine location are requested together. onSucceed starts locating, and onFailed
		// shows the failure text instead.
		AndPermission
				.with(this)
				.requestCode(100)
				.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
				.callback(callback)
				.start();
	}

	private void startLocating() {
		mLoadingView.setVisibility(View.VISIBLE);
		locationClient.start();
	}

	private void stopLocating() {
		locationClient.stop();
		// Nulling the client makes locating one-shot and tells onDestroy there is nothing left to
		// stop or unregister.
		locationClient = null;
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		Logger.debug();
		// The client is stopped before the result is inspected, so a null fix also ends locating.
		stopLocating();
		if (bdLocation == null) {
			Logger.withCallerInfo("location fail");
			showLocationFailure();
		} else {
			Logger.debug("type:%s", bdLocation.getLocType());
			String province = bdLocation.getProvince();
			String city = bdLocation.getCity();
			mLoadingView.setVisibility(View.GONE);
			// With an empty province, city alone is used. Equal values use one copy, so province A
			// and city A give A; otherwise they are joined, so province A and city B give AB. When
			// both are empty, address takes the empty city value and the failure text is shown.
			if (TextUtils.isEmpty(province)) {
				address = city;
				if (TextUtils.isEmpty(city)) {
					showLocationFailure();
				} else {
					mAddressTextView.setVisibility(View.VISIBLE);
					mAddressTextView.setText(address);
				}
			} else {
				mAddressTextView.setVisibility(View.VISIBLE);
				if (province.equals(city)) {
					address = city;
				} else {
					address = province + city;
				}
				mAddressTextView.setText(address);
			}

		}
	}

	private void showLocationFailure() {
		mLoadingView.setVisibility(View.GONE);
		mAddressTextView.setVisibility(View.VISIBLE);
		mAddressTextView.setText("无法获取地理位置信息");
		// A disabled view does not fire its click listener, so the failure text can never be
		// returned as an address.
		mAddressTextView.setEnabled(false);
		mAddressTextView.setPressed(false);
	}
}
