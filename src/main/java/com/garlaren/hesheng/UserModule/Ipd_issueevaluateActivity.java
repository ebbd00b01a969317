package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.LoadingUtils;
import com.garlaren.hesheng.UserModule.Adater.Ipd_issueevaluateAdater;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_ToastShow;
import com.garlaren.hesheng.Utils.Photo.Bimp;
import com.garlaren.hesheng.Utils.Photo.BitmapUtils;
import com.garlaren.hesheng.Utils.Photo.ImageItem;
import com.garlaren.hesheng.Utils.Photo.PhotoPicker;
import com.garlaren.hesheng.Utils.Picutil;
import com.garlaren.hesheng.Utils.ShopOss;
import com.garlaren.hesheng.bean.goodcartbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发表评价: one review row per goods of a received order (extras "id" = order id, "shopdetail" =
 * the order's goods list). Each row has a rating, a text and up to 5 pictures; the pictures of row i
 * are Bimp.maptempSelectBitmap.get(i), the same list as that goods' imageItems. On commit the
 * pictures go to OSS first, then order_evaluate.htm gets the order id and the reviews.
 */
public class Ipd_issueevaluateActivity extends IPD_BaseActivity implements Picutil {
    FrameLayout back;
    TextView tvName;
    ListView issueLv;
    TextView commitTv;
    List<goodcartbean> goodsCart;
    Ipd_issueevaluateAdater ipd_issueevaluateAdater;
    private String id = "";
    /**
     * The row whose picture grid asked for a picture; the picked picture is added to that row.
     */
    private int picPosition;
    /**
     * Per row the OSS keys of its pictures, comma separated; filled before the upload starts.
     */
    private List<String> evaluatePics = new ArrayList<>();
    private int total;
    private int uploadedCount = 0;
    /**
     * Counts the commit attempts; uploads of an earlier attempt no longer count.
     */
    private int uploadRound = 0;
    private boolean isoncl = true;
    private final PhotoPicker photoPicker = new PhotoPicker(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_issueevaluate);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        issueLv = (ListView) findViewById(R.id.issue_lv);
        commitTv = (TextView) findViewById(R.id.commit_tv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (goodcartbean goods : goodsCart) {
                    if (goods.getRater() == 0) {
                        Toast.makeText(Ipd_issueevaluateActivity.this, "请为商品评分", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (isoncl) {
                    isoncl = false;
                    LoadingUtils.show(Ipd_issueevaluateActivity.this, "上传中，请稍等");
                    upload();
                }
            }
        });
        oss = ShopOss.newClient(this);
        intview();
    }

    private void intview() {
        tvName.setText("发表评价");
        id = getIntent().getExtras().getString("id");
        goodsCart = (List<goodcartbean>) getIntent().getSerializableExtra("shopdetail");
        // Every row starts without pictures; row i shows and fills the goods' own picture list.
        Bimp.maptempSelectBitmap.clear();
        Bimp.max = 0;
        for (int i = 0; i < goodsCart.size(); i++) {
            if (goodsCart.get(i).getImageItems() == null) {
                goodsCart.get(i).setImageItems(new ArrayList<ImageItem>());
            }
            Bimp.maptempSelectBitmap.put(i, goodsCart.get(i).getImageItems());
        }
        ipd_issueevaluateAdater = new Ipd_issueevaluateAdater(this, goodsCart, this);
        issueLv.setAdapter(ipd_issueevaluateAdater);
    }

    /**
     * Called by the row's picture grid: picks a picture for that row, at most 5 per row.
     */
    @Override
    public void setpic(int position) {
        picPosition = position;
        if (Bimp.maptempSelectBitmap.get(position).size() < 5) {
            photoPicker.selectPic();
        } else {
            Toast.makeText(getApplicationContext(), "只能选择5张图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoPicker.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = photoPicker.getPickedPath(requestCode, resultCode, data);
        if (path != null) {
            ImageItem img = new ImageItem();
            img.setBitmap(BitmapUtils.getBitmap(path));
            img.setImagePath(path);
            Bimp.maptempSelectBitmap.get(picPosition).add(img);
            // Only the grid of that row is redrawn.
            ipd_issueevaluateAdater.MynotifyDataSetChanged(issueLv, picPosition);
        }
    }

    private OSS oss;

    /**
     * Names every picture first (so each row knows its keys in order), then uploads them all;
     * the review is sent when the last upload is done, or at once when there is no picture.
     */
    private void upload() {
        evaluatePics.clear();
        List<String[]> puts = new ArrayList<>();
        for (int i = 0; i < goodsCart.size(); i++) {
            StringBuilder keys = new StringBuilder();
            for (ImageItem item : Bimp.maptempSelectBitmap.get(i)) {
                String path = item.getImagePath();
                String ext = path.lastIndexOf(".") > -1 ? path.substring(path.lastIndexOf(".")) : "";
                String objectKey = "shop/evaluate/" + UUID.randomUUID().toString() + ext;
                if (keys.length() != 0) {
                    keys.append(",");
                }
                keys.append(objectKey);
                puts.add(new String[]{objectKey, path});
            }
            evaluatePics.add(keys.toString());
        }
        total = puts.size();
        uploadedCount = 0;
        uploadRound++;
        if (total == 0) {
            order_evaluate();
            return;
        }
        for (String[] put : puts) {
            asyncPutObjectFromLocalFile(put[0], put[1]);
        }
    }

    /**
     * 上传到阿里云
     */
    private void asyncPutObjectFromLocalFile(String objectKey, String path) {
        PutObjectRequest put = new PutObjectRequest(ShopOss.testBucket, objectKey, path);
        final int round = uploadRound;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess---------------" + request.getObjectKey());
                // The callbacks come on OSS threads; counting and sending go to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (round != uploadRound) {
                            return;
                        }
                        uploadedCount++;
                        if (uploadedCount == total) {
                            order_evaluate();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // One failed picture stops the commit; the next tap uploads all again.
                        if (!isoncl) {
                            isoncl = true;
                            LoadingUtils.dismiss();
                            Toast.makeText(Ipd_issueevaluateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 评价: id = order id, evaluate = JSON array with one object per goods row
     * {gc_id, goods_id, description_evaluate (stars), evaluate_info, evaluate_pics (comma separated)}.
     */
    private void order_evaluate() {
        JSONArray evaluate = new JSONArray();
        try {
            for (int i = 0; i < goodsCart.size(); i++) {
                goodcartbean goods = goodsCart.get(i);
                JSONObject item = new JSONObject();
                item.put("gc_id", goods.getId());
                item.put("goods_id", goods.getGoods() != null ? goods.getGoods().getId() : "");
                item.put("description_evaluate", String.valueOf(Math.round(goods.getRater())));
                item.put("evaluate_info", goods.getTvcontext() != null ? goods.getTvcontext() : "");
                item.put("evaluate_pics", evaluatePics.size() > i ? evaluatePics.get(i) : "");
                evaluate.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("evaluate", evaluate.toString());
        new RxHttp<BaseResult>().send(ApiManager.getService().order_evaluate(map), new Response<BaseResult>(this, false, "") {
            @Override
            public void onNext(BaseResult base) {
                super.onNext(base);
                LoadingUtils.dismiss();
                if (base.success.equals("true")) {
                    Ipd_ToastShow.createToastConfig().ToastShow(Ipd_issueevaluateActivity.this, "评价成功", 1);
                    Bimp.maptempSelectBitmap.clear();
                    finish();
                } else {
                    isoncl = true;
                    Ipd_ToastShow.createToastConfig().ToastShow(Ipd_issueevaluateActivity.this, base.msg + "", 0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isoncl = true;
                LoadingUtils.dismiss();
            }
        });
    }
}
