/*
 * Shows a list of videos under a zoomable header image, and starts QR and barcode scanning from
 * the same screen. onCreate creates the presenter with this fragment as its view. onViewCreated
 * binds the views, sets up the list and adapter, and calls setPrepared(true). loadData asks the
 * presenter for the header config and the first page, and the results come back through
 * showAiConfig and showVideos. Scanning checks the camera permission first, then launches the
 * capture screen, and onActivityResult routes the scanned text to a course, video, goods or
 * generic result screen.
 */
package com.ralroria.dilemu.intelli;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.intelli.adapter.IntelliMixedAdapter;
import com.ralroria.dilemu.intelli.video.InteliVideoPresenter;
import com.ralroria.dilemu.intelli.video.IntelliViewContracts;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.NetworkUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.LoadingView;
import com.ralroria.dilemu.course.CourseScanResultActivity;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;
import com.ralroria.dilemu.views.widgets.LoadMoreRecyclerView;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.scanner.CustomScanAct;
import com.garlaren.hesheng.scanner.CustomScanactActiivity;

public class IntelliTabFragment extends BaseLazyFragment implements IntelliViewContracts.InteliVideoView,
        LoadMoreRecyclerView.OnRecyclerRefreshListener {

    /**
     * Passed to requestPermissions in scanQrCode and matched in onRequestPermissionsResult;
     * results with any other code are ignored there.
     */
    private static final int REQUEST_CODE_CAMERA = 0;


    @BindView(R.id.rl_intelli)
    LoadMoreRecyclerView mIntelliRecyclerView;
    @BindView(R.id.head_iv)
    ImageView           mHeadImg;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.ll_net_error)
    View        mLoadFailView;


    /**
     * Created in onCreate, then detached and set to null in onDestroy, so it exists only between
     * those two callbacks.
     */
    InteliVideoPresenter presenter;

    /**
     * Built in onViewCreated with a Glide request manager tied to this fragment; showVideos
     * appends each loaded page to it.
     */
    private IntelliMixedAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new InteliVideoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intelli;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the setup below, because every @BindView field used there is null until
        // bind assigns it.
        ButterKnife.bind(this, view);

        mIntelliRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mIntelliRecyclerView.setOnRecyclerRefreshListener(this);
        mIntelliRecyclerView.setZoomView(mHeadImg);

        adapter = new IntelliMixedAdapter(getContext(), Glide.with(this));

        // The head view is cached before the adapter is attached, and again in showVideos after
        // new items arrive.
        mIntelliRecyclerView.cacheHeadView();
        mIntelliRecyclerView.setAdapter(adapter);

        view.findViewById(R.id.iv_video_search)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(
                                        new Intent(getContext(), VideoSearchActivity.class));
                            }
                        });
        view.findViewById(R.id.iv_qrcode_scan)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scanQrCode();
                            }
                        });

        // Called last, after the views, adapter and listeners exist, because loadData and the
        // presenter callbacks use mLoadingView and the adapter.
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        // Hidden again in showVideos, on success and on failure alike.
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.loadAiConfig();
        // Always page 0; onLoadMore is empty, so this fragment never asks for a later page.
        presenter.loadVideos(0);
    }

    /**
     * Has three outcomes. If the permission is already granted, the scanner starts at once. If it
     * is missing and shouldShowRequestPermissionRationale returns false, a dialog offers the app's
     * settings screen. Otherwise the system prompt is shown, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void scanQrCode() {
        int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (check != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                // Camera access has to be granted in the app settings
                new BaseDialog(getContext()).setTitleText("提示")
                        .setMessage("扫描二维码需要使用到您的相机权限")
                        .setRightButton("去设置", new BaseDialog.ButtonListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                // Opens the system details page for this app, addressed by a
                                // "package" URI built from the app's own package name.
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getContext().getPackageName(),
                                        null));
                                startActivity(intent);
                            }
                        }).setLeftButton("取消", null).show();
            } else {
                requestPermissions(
                        new String[]{ Manifest.permission.CAMERA },
                        REQUEST_CODE_CAMERA
                );
            }
        } else {
            // Scans every supported code type with rotation unlocked; because the integrator is
            // bound to this support fragment, the result returns to this fragment's
            // onActivityResult.
            IntentIntegrator.forSupportFragment(this).setCaptureActivity(CustomScanAct.class).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                    .setPrompt("对准二维码/条码放入框内").setOrientationLocked(false)
                    .setCaptureActivity(CustomScanAct.class).initiateScan();
        }
    }


    /**
     * A retry happens only when a network is connected; otherwise the error view stays visible and
     * the tap does nothing.
     */
    @OnClick(R.id.ll_net_error)
    public void onLoadFailClick() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            mLoadFailView.setVisibility(View.GONE);
            setPrepared(true);
        }
    }

    @Override
    public void showMessage(String message) {
    }

    /**
     * The URL is rewritten by OssImageUrl before loading, and the gray placeholder is shown both
     * while loading and on error.
     */
    @Override
    public void showAiConfig(String url) {
        Glide.with(this).load(OssImageUrl.appendFixedHeight404Url(
                url)).placeholder(
                R.drawable.default_gray_place_holder).error(
                R.drawable.default_gray_place_holder).into(mHeadImg);
    }

    /**
     * A null response counts as failure and shows the retry view. A non-null one appends its
     * videos, refreshes the whole list, re-caches the header and marks the fragment loaded.
     */
    @Override
    public void showVideos(VideoListResponse response) {
        Logger.debug();
        mLoadingView.setVisibility(View.GONE);
        if (response == null) {
            mLoadFailView.setVisibility(View.VISIBLE);
        } else {
            Logger.withCallerInfo("videoListSize=" + response.totalCount);
            adapter.addItems(response.videos);
            adapter.notifyDataSetChanged();
            mIntelliRecyclerView.cacheHeadView();
            setLoaded(true);
        }
    }

    @Override
    public void onLoadMore(int page) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty grantResults array is treated like a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator.forSupportFragment(this).setCaptureActivity(CustomScanAct.class).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                        .setPrompt("对准二维码/条码放入框内").setOrientationLocked(false)
                        .setCaptureActivity(CustomScanAct.class).initiateScan();
            } else {
                ToastUtils.show(getContext(), "请在应用管理中打开“相机”访问权限！");
            }
        }
    }


    /**
     * parseActivityResult returns null for results that do not come from the scanner, so those are
     * ignored. A scan that returns no contents is also ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //用intentResult获取解析内容
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (intentResult != null && intentResult.getContents() != null) {

            String content = intentResult.getContents();
            // Product codes are passed whole to the course result screen; for example "DLM123"
            // becomes extra_product_code "DLM123".
            if (content.startsWith("DLM")) {
                Intent i = new Intent();
                i.setClass(getContext(), CourseScanResultActivity.class);
                i.putExtra("extra_product_code", content);
                startActivity(i);
            } else {
                // For a video share link, the id is the text after the last "=". A link ending in
                // "vid=1024" starts VideoPlayActivity with vid 1024 and returns.
                if (content.contains(
                        "www.vendor.example/videoshare_offline/videoshare.html?vid=")) {
                    //lastIndexOf()获取最后一个”=“的下标，截取字符串
                    int lastIndexOf = content.lastIndexOf("=");
                    if (lastIndexOf != -1) {
                        try {
                            // A tail that is not a number, such as "12abc", throws
                            // NumberFormatException. It is only logged, and the content falls
                            // through to the goods and generic checks below.
                            long vid = Long.valueOf(
                                    content.substring(lastIndexOf + 1, content.length()));

                            VideoPlayActivity.start(getContext(), vid, "");
                            return;
                        } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
                            Logger.withCallerInfo(stringIndexOutOfBoundsException.getMessage());
                        } catch (NumberFormatException e) {
                            Logger.withCallerInfo(e.getMessage());
                        }
                    }
                }
                if (content.contains("shop.vendor.example/store/goodsdetail.html?id=")) {
                    // The id is split[1] up to any "&", e.g. "...goodsdetail.html?id=42" and
                    // "...goodsdetail.html?id=42&from=app" both give "42".
                    String[] split = content.split("=");
                    // The type extra is always "1" on this route, and the goods id is passed as a
                    // string without being parsed.
                    Intent intent1 = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                    intent1.putExtra("type", "1");
                    intent1.putExtra("goods_id", split[1].split("&")[0]);
                    startActivity(intent1);
                } else {
                    // Any other content, including a video link whose id failed to parse, goes as
                    // raw text to the generic scan result screen.
                    Intent intent1 = new Intent(getActivity(), CustomScanactActiivity.class);
                    intent1.putExtra("ScanResult", content);
                    startActivity(intent1);
                }
            }
        }
    }

    /**
     * After this, presenter is null, so the fragment must not load data again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter = null;
    }
}
