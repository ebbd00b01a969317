/*
 * Shows one destination pin on a Baidu map. When the Baidu Maps app is installed and a start point
 * was supplied, it also offers a button that hands off to that app for navigation. onCreate reads
 * the four extras, parses the destination strings into desLocation, places and zooms to the
 * marker, and fills the title and address text. startNavigation later reads srcLocation,
 * desLocation and name from those fields. Without a destination the activity finishes at once, and
 * the MapView is driven from onPause, onResume and onDestroy so the map follows the activity
 * lifecycle.
 */
package com.ralroria.dilemu.centers;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.AppInstallChecker;
import com.ralroria.dilemu.views.activitys.BaseActivity;

public class CenterMapActivity extends BaseActivity{

    //map
    private MapView mapView;
    /**
     * Optional double[] of {latitude, longitude} for the user; when it is null the navigation
     * button stays hidden.
     */
    public static final String srcLocationExtra = "extra_src_location";
    /**
     * Required String[] of {latitude, longitude}; the values go through Double.parseDouble, so a
     * non-numeric entry throws NumberFormatException.
     */
    public static final String desLocationExtra = "extra_des_location";
    public static final String nameExtra = "extra_name";
    public static final String addressExtra = "extra_address";


    /**
     * Start point copied from the extras; startNavigation reads index 0 as latitude and index 1 as
     * longitude.
     */
    private double[] srcLocation;
    /**
     * Parsed destination, kept so startNavigation can build the end point after onCreate returns.
     */
    private double[] desLocation;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // From Lollipop on, the status bar is made translucent so the map can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_center_map);
        // destination arrives as {latitude, longitude} strings
        String[] desL = null;
        String address = "";
        if (getIntent() != null) {
            Bundle bundle= getIntent().getExtras();
            // srcLocation, name and address may come back null; only a missing destination stops
            // the screen.
            srcLocation=bundle.getDoubleArray(srcLocationExtra);
            desL=bundle.getStringArray(desLocationExtra);
            name=bundle.getString(nameExtra);
            address=bundle.getString(addressExtra);
        }
        // With no destination there is nothing to show, so the screen closes before any map setup
        // and mapView stays null.
        if (desL == null) {
            Logger.error("no location,finish");
            finish();
        } else {
            mapView = findViewById(R.id.mapview_center);
            assert (mapView != null);
            BaiduMap baiduMap = mapView.getMap();
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

            // Index 0 is latitude and index 1 longitude. For example, {"31.2", "121.4"} gives
            // LatLng(31.2, 121.4).
            double lat = Double.parseDouble(desL[0]);
            double lon = Double.parseDouble(desL[1]);
            desLocation = new double[]{lat, lon};
            LatLng latLng = new LatLng(lat, lon);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);

            baiduMap.addOverlay(markerOptions);
            // Animates to the pin at zoom level 18, which keeps the view close on the destination.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng,18));
            TextView tvTitle = findViewById(R.id.tv_map_title);
            final TextView tvInfo = findViewById(R.id.tv_map_info);
            tvTitle.setText(name);
            tvInfo.setText(address);
            ImageView ivNavigation = findViewById(R.id.iv_navigation);
            // Navigation needs both the external app and a start point. Otherwise the button is
            // set to GONE, so it takes no room in the layout.
            if (AppInstallChecker.isBaiduMapInstalled(getApplicationContext()) && srcLocation != null) {
                ivNavigation.setVisibility(View.VISIBLE);
                ivNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNavigation();
                    }
                });
            } else {
                ivNavigation.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Asks for confirmation in a dialog. On OK it builds the start and end points from srcLocation
     * and desLocation and opens Baidu Maps navigation, using the center name as the end label;
     * cancel only closes the dialog. It is reached from the button that onCreate shows only when
     * srcLocation is non-null.
     */
    public void startNavigation() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setTitleText(getString(R.string.dialog_tip));
        dialog.setMessage(getString(R.string.baidu_map_nav));
        dialog.setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
            @Override
            public void onClick(Dialog dialog) {

                LatLng start = new LatLng(srcLocation[0], srcLocation[1]);
                LatLng end = new LatLng(desLocation[0], desLocation[1]);
                // 构建 导航参数
                NaviParaOption para = new NaviParaOption()
                        .startPoint(start).endPoint(end)
                        .startName("").endName(name);
                // If the installed app cannot navigate, the exception is only printed and the
                // dialog still closes.
                try {
                    BaiduMapNavigation.openBaiduMapNavi(para, CenterMapActivity.this);
                } catch (BaiduMapAppNotSupportNaviException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.setLeftButtonRes(R.string.cancel, null);

        dialog.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is null when onCreate finished early for lack of a destination, hence this check
        // before releasing the map.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
