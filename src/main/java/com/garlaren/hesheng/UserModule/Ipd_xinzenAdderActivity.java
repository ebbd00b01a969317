/*
 * Form screen for adding or editing a delivery address, with the mode chosen by the "type" extra.
 * "0" starts an empty form; any other value fills the fields from the serialized "person_data"
 * bean and shows the delete button. The region is picked in a popup of three linked wheels filled
 * from a local city database. Turning the province wheel reloads the cities, which reloads the
 * districts, and each change updates the current names and the district ID. Saving requires all
 * four fields to be filled and the phone to match the mobile pattern before the form is posted. A
 * successful save or delete closes the screen.
 */
package com.garlaren.hesheng.UserModule;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Ipd_ToastShow;
import com.garlaren.hesheng.Utils.widget.CityDataHelper;
import com.garlaren.hesheng.Utils.widget.OnWheelChangedListener;
import com.garlaren.hesheng.Utils.widget.WheelView;
import com.garlaren.hesheng.Utils.widget.adapters.AreaAdapter;
import com.garlaren.hesheng.Utils.widget.adapters.CitysAdapter;
import com.garlaren.hesheng.Utils.widget.adapters.ProvinceAdapter;
import com.garlaren.hesheng.Utils.widget.model.CityModel;
import com.garlaren.hesheng.Utils.widget.model.DistrictModel;
import com.garlaren.hesheng.Utils.widget.model.ProvinceModel;
import com.garlaren.hesheng.bean.addressitembean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Ipd_xinzenAdderActivity extends IPD_BaseActivity  implements OnWheelChangedListener{
    RelativeLayout adderXinzeng;
    FrameLayout back;
    EditText adderNameEt;
    TextView adderName;
    TextView tvName;
    FrameLayout comnt;
    TextView adderDiquTv;
    RelativeLayout adderPhone;
    EditText adderPhoneEt;
    TextView adderPhoneTv;
    RelativeLayout adderDiqu;
    Button adderBaocun;
    CheckBox cbAgree;
    EditText adderDetiailEt;
    TextView adderDiquEt;
    /**
     * Mode read from the "type" extra in intview: "0" means add and anything else means edit. Both
     * save and the button handler branch on it.
     */
    private String type = "";
    private LayoutInflater layoutInflater;
    private PopupWindow popupWindowbj;


    /**
     * 省的WheelView控件
     */
    private WheelView provinceView;
    /**
     * 市的WheelView控件
     */
    private WheelView cityView;
    /**
     * 区的WheelView控件
     */
    private WheelView districtView;
    /**
     * 取消按钮
     */
    TextView tvText_cancel;
    /**
     * 确定按钮
     */
    TextView btn_save;
    /**
     * 省份的数据源
     */
    private ProvinceAdapter provinceAdapter;
    /**
     * 城市的数据源
     */
    private CitysAdapter citysAdapter;
    /**
     * 县城的数据源
     */
    private AreaAdapter areaAdapter;
    /**
     * 地址库的帮助类
     */
    private CityDataHelper dataHelper;
    /**
     * Opened once in initData and reused by every later city and district lookup.
     */
    private SQLiteDatabase db;
    /**
     * 省的数据集合
     */
    private List<ProvinceModel> provinceDatas = new ArrayList<ProvinceModel>();
    /**
     * 城市的数据集合
     */
    private List<CityModel> cityDatas = new ArrayList<CityModel>();
    /**
     * 县城的数据集合
     */
    private List<DistrictModel> districtDatas = new ArrayList<DistrictModel>();
    /**
     * 当前选中的省份
     */
    private String mCurrentProvince;
    /**
     * 当前选中的城市
     */
    private String mCurrentCity;
    /**
     * 当前选中的县城
     */
    private String mCurrentDistrict;
    /**
     * WheelView文字的大小
     */
    private final int TEXTSIZE = 15;
    private String def = "0";

    /**
     * Id of the currently selected district, sent as area_id. initData, onChanged and updateAreas
     * rewrite it, and it becomes blank when the chosen city has no districts.
     */
    private String ID;
    /**
     * The address being edited. It is set only in edit mode, so delete and the edit-only parts of
     * save depend on type not being "0".
     */
    addressitembean areadata;
    private TextView btnSave;
    /**
     * Becomes 1 once the user confirms a region in the popup. In edit mode it decides whether save
     * sends the stored area id (0) or the wheel's ID (1).
     */
    public int typeadder = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_adderxinzen);
        /*view*/
        adderXinzeng = (RelativeLayout) findViewById(R.id.adder_xinzeng);
        back = (FrameLayout) findViewById(R.id.back);
        adderNameEt = (EditText) findViewById(R.id.adder_name_et);
        adderName = (TextView) findViewById(R.id.adder_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        adderDiquTv = (TextView) findViewById(R.id.adder_diqu_tv);
        adderPhone = (RelativeLayout) findViewById(R.id.adder_phone);
        adderPhoneEt = (EditText) findViewById(R.id.adder_phone_et);
        adderPhoneTv = (TextView) findViewById(R.id.adder_phone_tv);
        adderBaocun = (Button) findViewById(R.id.adder_baocun);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        adderDetiailEt = (EditText) findViewById(R.id.adder_detiail_et);
        adderDiqu = (RelativeLayout) findViewById(R.id.adder_diqu);
        adderDiquEt = (TextView) findViewById(R.id.adder_diqu_et);
        /*click*/

        /*返回*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        comnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Deleorder();
            }
        });
        /*地址选择*/
        adderDiquEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // intview builds the popup during onCreate, before any click can arrive, so
                // popupWindowbj is set by this point.
                popupWindowbj.showAtLocation(adderDiquEt, Gravity.BOTTOM, 0, 20);

            }
        });
        /*新增地址保存*/
        adderBaocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both modes run the same checks: all four fields must be non-blank after
                // trimming, then the phone must match the pattern, before save is called.
                if (type.equals("0")) {
                    if (adderNameEt.getText().toString().trim().equals("") || adderPhoneEt.getText().toString().trim().equals("")
                            || adderDiquEt.getText().toString().trim().equals("") || adderDetiailEt.getText().toString().trim().equals("")) {
                        Toast.makeText(Ipd_xinzenAdderActivity.this, "新增地址信息不完整", Toast.LENGTH_SHORT).show();
                    } else {
                        // The phone is matched untrimmed, so a number with leading or trailing
                        // spaces is rejected here, although save would send it trimmed.
                        if (isChinaPhoneLegal(adderPhoneEt.getText().toString())) {
                            save();
                        } else {
                            Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    if (adderNameEt.getText().toString().trim().equals("") || adderPhoneEt.getText().toString().trim().equals("")
                            || adderDiquEt.getText().toString().trim().equals("") || adderDetiailEt.getText().toString().trim().equals("")) {
                        Toast.makeText(Ipd_xinzenAdderActivity.this, "新增地址信息不完整", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isChinaPhoneLegal(adderPhoneEt.getText().toString())) {
                            save();
                        } else {
                            Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
        });

        Ipd_xinzenAdderActivity.this.intview();
    }

    private void intview() {
        // The launching intent must carry the "type" extra. getString returns null when it is
        // absent, and the equals calls on type would then throw.
        type = getIntent().getExtras().getString("type");
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup and its wheel data are built before the mode branch, so they exist in both add
        // and edit mode.
        showPopupWindow();
        if (type.equals("0")) {
            tvName.setText("新增收货地址");
            comnt.setVisibility(View.GONE);
        } else {
            areadata = (addressitembean) getIntent().getSerializableExtra("person_data");
            adderNameEt.setText(areadata.getTrueName());
            adderPhoneEt.setText(areadata.getMobile());
            if (areadata.getArea() != null) {
                // The stored area is a district whose parent is the city and whose grandparent is
                // the province. The text is therefore province, city and district joined with no
                // separator, and both parents must be present whenever the area is.
                adderDiquEt.setText(areadata.getArea().getParent().getParent().getAreaName()
                        + areadata.getArea().getParent().getAreaName()
                        + areadata.getArea().getAreaName());
            }
            adderDetiailEt.setText(areadata.getArea_info());
            tvName.setText("编辑收货地址");
            comnt.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Matches exactly 11 characters: a three-character prefix from the listed groups (13x, 15
     * followed by anything but 4, 17 followed by 0 to 8, 147, and the listed 18x), then exactly
     * eight digits. For example, 13812345678 passes and 15412345678 fails.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private void address_del() {
        Map<String, String> plist = new HashMap<>();
        // mulitId carries the edited address's id. This is reached only from the delete button,
        // which is hidden in add mode.
        plist.put("mulitId", areadata.getId());
        RxHttp<BaseResult> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().address_del(plist),
                new Response<BaseResult>(Ipd_xinzenAdderActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        if (result.success.equals("true")) {
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_xinzenAdderActivity.this, "删除成功", 1);
                            // The screen closes only on success; a refused delete keeps it open
                            // and shows a failure toast.
                            finish();
                        } else {
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_xinzenAdderActivity.this, "删除失败", 0);
                        }

                    }
                });
    }
   /*删除地址确认弹出框*/
   public void Deleorder() {
       final Dialog dl = new Dialog(this, R.style.dialog);
       View view = LayoutInflater.from(this).inflate(R.layout.ipd_layout_hint, null);
       TextView commitTv = (TextView) view.findViewById(R.id.commit);
       TextView qchuTv = (TextView) view.findViewById(R.id.qchu);
       TextView messageTv = (TextView) view.findViewById(R.id.tv_message);
       TextView message2Tv = (TextView) view.findViewById(R.id.tv_message2);
       commitTv.setText("我确定");
       qchuTv.setText("再想想");
       messageTv.setText("                  您确定要删除该地址吗！                  ");
       message2Tv.setText("                  删除后不可恢复                  ");

       // A touch outside does not close the dialog, so it normally ends through one of its two
       // buttons.
       dl.setCanceledOnTouchOutside(false);
       dl.setContentView(view);
       dl.show();
       //确认取消
       qchuTv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               dl.dismiss();
           }
       });
       //确认删除
       commitTv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The dialog is dismissed before the request is sent, so it is already gone while
               // the delete runs.
               dl.dismiss();
               address_del();
           }

       });
   }
    private void save() {
        Map<String, String> plist = new HashMap<>();
        plist.put("trueName", adderNameEt.getText().toString().trim());
        plist.put("area_info", adderDetiailEt.getText().toString().trim());
        plist.put("mobile", adderPhoneEt.getText().toString().trim());
        // The checkbox sets the default flag: def is "1" when ticked and "0" otherwise.
        if (cbAgree.isChecked()) {
            System.out.println("111111111111111111");
            plist.put("def", "1");
        } else {
            plist.put("def", "0");
        }
        // Only edit mode sends the existing address's id; add mode sends none.
        if (!type.equals("0")) {
            plist.put("id", areadata.getId());
        }
        if (type.equals("0")) {
            // In add mode the wheel's ID is sent, which initData set when intview built the popup.
            plist.put("area_id", "" + ID);
        } else {

            // In edit mode the stored area id is kept unless the user confirmed a region in the
            // popup. Opening the popup and cancelling leaves typeadder at 0, so the old area is
            // sent.
            if (typeadder == 0) {
                plist.put("area_id", areadata.getArea().getId());
            } else {
                plist.put("area_id", "" + ID);
            }
        }

        RxHttp<BaseResult> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().address_save(plist),
                new Response<BaseResult>(Ipd_xinzenAdderActivity.this, false, "") {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        if (result.success.equals("true")) {
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_xinzenAdderActivity.this, "保存成功", 1);
                            finish();
                        } else {
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_xinzenAdderActivity.this, "保存失败", 0);
                        }

                    }
                });
    }


    /**
     * 显示popupWindow
     */
    private void showPopupWindow() {
        // The popup view, the wheels and their data are built only on the first call. The
        // listeners and window flags below are set on every call.
        if (popupWindowbj == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = layoutInflater.inflate(R.layout.ipd_layout_area, null);
            tvText_cancel = (TextView) view.findViewById(R.id.tvText_cancel);
            btn_save = (TextView) view.findViewById(R.id.btn_save);
            provinceView = (WheelView) view.findViewById(R.id.provinceView);
            cityView = (WheelView) view.findViewById(R.id.cityView);
            districtView = (WheelView) view.findViewById(R.id.districtView);
            provinceView.setVisibleItems(3);// 设置显示行数
            cityView.setVisibleItems(3);// 设置显示行数
            districtView.setVisibleItems(3);// 设置显示行数
            provinceView.addChangingListener(this);
            cityView.addChangingListener(this);
            districtView.addChangingListener(this);
            // initData must run after the three wheels are found, because it sets their adapters
            // and reads their current items.
            initData();
            popupWindowbj = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tvText_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindowbj.dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming marks the region as user-chosen and writes the three names separated
                // by spaces. ID already matches the wheels through onChanged and the update
                // methods.
                typeadder = 1;
                popupWindowbj.dismiss();
                adderDiquEt.setText(mCurrentProvince + " " + mCurrentCity + " " + mCurrentDistrict);
            }
        });
        popupWindowbj.setFocusable(true);
        popupWindowbj.setOutsideTouchable(false);
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

    }

    @Override
    public void onChanged(WheelView wheelview, int oldValue, int newValue) {
        // 省份wheelview的监听
        if (wheelview == provinceView) {
            // A province change reloads the cities, which reloads the districts, and each is reset
            // to its first entry, so ID follows the district at index 0.
            mCurrentProvince = provinceDatas.get(newValue).NAME;
            updateCitys();
        }
        // 城市wheelview的监听
        if (wheelview == cityView) {
            mCurrentCity = cityDatas.get(newValue).NAME;
            updateAreas();
        }
        // 县城wheelview的监听
        if (wheelview == districtView) {
            mCurrentDistrict = districtDatas.get(newValue).NAME;
            // Only the district wheel sets ID directly; province and city changes set it through
            // updateAreas.
            ID = districtDatas.get(newValue).ID;
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Loads the provinces, then the cities of the first province, then the districts of the
        // first city, so each wheel has a list at start.
        dataHelper = CityDataHelper.getInstance(this);
        db = dataHelper.openDataBase();
        provinceDatas = dataHelper.getProvice(db);
        if (provinceDatas.size() > 0) {
            mCurrentProvince = provinceDatas.get(0).NAME;
            cityDatas = dataHelper.getCityByParentId(db, provinceDatas.get(0).ID);
        }
        if (cityDatas.size() > 0) {
            districtDatas = dataHelper.getDistrictById(db, cityDatas.get(0).ID);
        }
        provinceAdapter = new ProvinceAdapter(this, provinceDatas);
        provinceAdapter.setTextSize(TEXTSIZE);
        provinceView.setViewAdapter(provinceAdapter);

        // These reads index cityDatas and districtDatas by the wheels' current items, so they rely
        // on the lists loaded above being non-empty.
        mCurrentProvince = provinceDatas.get(provinceView.getCurrentItem()).NAME;
        mCurrentCity = cityDatas.get(cityView.getCurrentItem()).NAME;
        mCurrentDistrict = districtDatas.get(districtView.getCurrentItem()).NAME;
        ID = districtDatas.get(districtView.getCurrentItem()).ID;
        // updateCitys itself ends by calling updateAreas, so after these calls the district list
        // matches the first city of the current province.
        updateCitys();
        updateAreas();

    }

    /**
     * 根据当前的城市，更新县城WheelView的信息
     */
    private void updateAreas() {
        // The city wheel's position decides which city's districts are loaded; updateCitys resets
        // that wheel to 0 before calling here.
        int pCurrent = cityView.getCurrentItem();
        if (cityDatas.size() > 0) {
            districtDatas = dataHelper.getDistrictById(db, cityDatas.get(pCurrent).ID);
        } else {
            // With no cities, the district list is emptied in place instead of being queried.
            districtDatas.clear();
        }
        // A new adapter is built on each call instead of updating the old one, so the wheel shows
        // the freshly loaded list.
        areaAdapter = new AreaAdapter(this, districtDatas);
        areaAdapter.setTextSize(TEXTSIZE);
        districtView.setViewAdapter(areaAdapter);

        if (districtDatas.size() > 0) {
            mCurrentDistrict = districtDatas.get(0).NAME;
            ID = districtDatas.get(0).ID;
            districtView.setCurrentItem(0);
        } else {
            // With no districts, the district name and the area id are blanked.
            mCurrentDistrict = "";
            ID = "";
        }

    }

    /**
     * 根据当前的省份，更新市WheelView的信息
     */
    private void updateCitys() {
        // The province wheel's position decides which province's cities are loaded.
        int pCurrent = provinceView.getCurrentItem();
        if (provinceDatas.size() > 0) {
            cityDatas = dataHelper.getCityByParentId(db, provinceDatas.get(pCurrent).ID);
        } else {
            cityDatas.clear();
        }
        citysAdapter = new CitysAdapter(this, cityDatas);
        citysAdapter.setTextSize(TEXTSIZE);
        cityView.setViewAdapter(citysAdapter);
        // The city wheel goes back to its first entry. For example, moving from position 7 in one
        // province to a province with 3 cities starts at the first of those 3.
        if (cityDatas.size() > 0) {
            cityView.setCurrentItem(0);
            mCurrentCity = cityDatas.get(0).NAME;
        } else {
            mCurrentCity = "";
        }
        // Reloads the districts for the newly selected city, which also resets the district name
        // and ID.
        updateAreas();
    }
}
