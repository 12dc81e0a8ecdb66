/*
 * Collects a sign-up for a driving school and submits it as an order. initView reads the school's
 * info JSON, the price extras and the is_training flag from the Intent, and bindData fills four
 * spinners. The residence and course spinners together decide the price shown. On submit,
 * verifyInfo checks the fields and stops at the first failure with a toast. If every check passes,
 * requestAddOrder posts the form, and on success it opens BaomingSuccessActivity with the order id
 * and check code and then finishes.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.AddOrderBean;
import cn.brilabex.driving.bean.AddOrderData;
import cn.brilabex.driving.bean.SchoolDetailData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BaoMActivity extends AbsActivity implements View.OnClickListener {

    private ImageView mIbtnBack, mIbtnSubmit;
    private TextView mTvTitle, mTvSchool, mTvPrice, mTvType;
    private EditText mEtYears, mEtName, mEtCardId, mEtPhone;
    private Spinner mSpGuishu, mSpKecheng, mSpSex, mSpShenfen;
    private LinearLayout mClassLayout;

    /**
     * Positions in these lists become 1-based codes in the order. mStringsClasses is filled from
     * the school's products in initView, so its positions match getDriving_product().
     */
    private ArrayList<String> mStringsBenDi = new ArrayList<String>(
            Arrays.asList("本地", "外地")), mStringsSex = new ArrayList<String>(
            Arrays.asList("男", "女")), mStringsClasses = new ArrayList<String>(), mStringsCard = new ArrayList<String>(
            Arrays.asList("身份证", "军官证", "其它证件"));

    private SchoolDetailData.DataEntity.InfoEntity infoEntity;
    /**
     * Replaced in initView by the "is_training" extra when it is given. "0" means the c1 course;
     * any other value means 陪练.
     */
    private String is_training = "0";
    /**
     * Set to 0 when 本地 is picked in the residence spinner and to 1 for 外地. The course spinner
     * reads it to choose a local or non-local price.
     */
    private int Flag_price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bm);
    }

    /**
     * 初始化组件
     */
    private void assignViews() {
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvSchool = (TextView) findViewById(R.id.tvSchool);
        mTvPrice = (TextView) findViewById(R.id.tvPrice);
        mEtYears = (EditText) findViewById(R.id.etYears);
        mSpGuishu = (Spinner) findViewById(R.id.spGuishu);
        mSpKecheng = (Spinner) findViewById(R.id.spKecheng);
        mEtName = (EditText) findViewById(R.id.etName);
        mSpSex = (Spinner) findViewById(R.id.spSex);
        mTvType = (TextView) findViewById(R.id.etType);
        mSpShenfen = (Spinner) findViewById(R.id.spShenfen);
        mEtCardId = (EditText) findViewById(R.id.etCardId);
        mEtPhone = (EditText) findViewById(R.id.etPhone);
        mIbtnSubmit = (ImageView) findViewById(R.id.ibtnSubmit);
        mClassLayout = (LinearLayout) findViewById(R.id.ll_class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIbtnSubmit.getId()) {
            verifyInfo();
        }
    }

    /**
     * Checks run in this order, and only the first failure is reported: name, phone present, phone
     * format, age present, age range, card number present, card number format.
     */
    private void verifyInfo() {
        if (Api.isNullOrEmpty(mEtName.getText().toString().trim())) {
            Api.toastMsg(mActivity, "请填写姓名!");
            return;
        } else if (Api.isNullOrEmpty(mEtPhone.getText().toString().trim())) {
            Api.toastMsg(mActivity, "请填写手机号码!");
            return;
        } else if (!IsValidMobileNo(mEtPhone.getText().toString().trim())) {
            Api.toastMsg(mActivity, "请填写正确的手机号码!");
            return;
        } else if (Api.isNullOrEmpty(mEtYears.getText().toString().trim())) {
            Api.toastMsg(mActivity, "请填写年龄!");
            return;
        } else if (Double.valueOf(mEtYears.getText().toString().trim()) < 18
                || Double.valueOf(mEtYears.getText().toString().trim()) > 99) {
            Api.toastMsg(mActivity, "请填写年龄18--99!");
            return;
        }

        if (Api.isNullOrEmpty(mEtCardId.getText().toString().trim())) {
            Api.toastMsg(mActivity, "请填写证件号码!");
            return;
        } else if (!IsValidIdCard(mEtCardId.getText().toString().trim())) {
            Api.toastMsg(mActivity, "请填写正确的证件号码!");
            return;
        }
        requestAddOrder();
    }

    public boolean IsValidMobileNo(String MobileNo) {
        // The whole string must match a 1, then one character from the bracketed class, then nine
        // digits, eleven characters in all. So 13812345678 passes and a ten-digit number fails.
        String regex = "^1[3|4|5|7|8][0-9]\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(MobileNo);
        return m.matches();
    }

    public boolean IsValidIdCard(String text) {
        // Three forms are accepted: 17 digits followed by a lowercase x, 15 digits, or 18 digits.
        // The check is the same whichever certificate type is selected.
        String regx = "[0-9]{17}x";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex);
    }


    @Override
    protected void initView() {
        assignViews();
        // The course names come from this parsed entity, and the same entity is indexed by spinner
        // position later, so the two stay in the same order.
        infoEntity = JSON.parseObject(getIntent().getStringExtra("info"), SchoolDetailData.DataEntity.InfoEntity.class);
        for (SchoolDetailData.DataEntity.InfoEntity.DrivingProductEntity drivingProductEntity : infoEntity.getDriving_product()) {
            mStringsClasses.add(drivingProductEntity.getProduct_title());
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("is_training"))) {
            is_training = getIntent().getStringExtra("is_training");
        }
        // Any value other than "0" hides the course and residence rows. Their spinners still
        // supply their current positions to the order.
        if (is_training.equals("0")) {
            mTvType.setText("c1");
        } else {
            mTvType.setText("陪练");
            mClassLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_guishu).setVisibility(View.GONE);
        }
        mTvTitle.setText("预约报名");
        mIbtnSubmit.setOnClickListener(this);
        mTvSchool.setText(getIntent().getStringExtra("schoolname"));
        // The price starts at the local amount, which matches the residence spinner's first entry.
        mTvPrice.setText(getIntent().getStringExtra("amount"));
        onBackPressed();
    }

    @Override
    protected void bindData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity,
                R.layout.item_simple_spinner, mStringsBenDi);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpGuishu.setAdapter(adapter);
        mSpGuishu.setPrompt("请选择");
        mSpGuishu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Changing residence resets the course to its first entry and shows the amount or
                // noamount extra. After that, the course listener uses Flag_price to pick the
                // chosen product's local or non-local price.
                mSpKecheng.setSelection(0);
                if (position == 0) {
                    Flag_price = 0;
                    mTvPrice.setText(getIntent().getStringExtra("amount"));
                } else if (position == 1) {
                    Flag_price = 1;
                    mTvPrice.setText(getIntent().getStringExtra("noamount"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        ArrayAdapter<String> adapter_class = new ArrayAdapter<>(mActivity,
                R.layout.item_simple_spinner, mStringsClasses);
        adapter_class.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpKecheng.setAdapter(adapter_class);
        mSpKecheng.setPrompt("请选择");
        mSpKecheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position indexes getDriving_product() directly; for example, position 2
                // shows the third product's price. This works because mStringsClasses was built in
                // the same order.
                if (Flag_price == 0)
                    mTvPrice.setText(infoEntity.getDriving_product().get(position).getLocal_price());
                else
                    mTvPrice.setText(infoEntity.getDriving_product().get(position).getNolocal_price());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        ArrayAdapter<String> adapter_sex = new ArrayAdapter<>(mActivity,
                R.layout.item_simple_spinner, mStringsSex);
        adapter_sex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpSex.setAdapter(adapter_sex);
        mSpSex.setPrompt("请选择");
        ArrayAdapter<String> adapter_type = new ArrayAdapter<>(mActivity,
                R.layout.item_simple_spinner, mStringsCard);
        adapter_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpShenfen.setAdapter(adapter_type);
        mSpShenfen.setPrompt("请选择");
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    private void requestAddOrder() {
        showProgressDialog();
        // Spinner positions are sent 1-based: 男 becomes "1" and 女 "2", 身份证 "1", 本地 "1" and 外地 "2".
        // The price is whatever mTvPrice shows now, and the date is today formatted as yyyy-MM-dd.
        AddOrderBean addOrderBean = new AddOrderBean(
                UserUtil.with(mActivity).getID(), getIntent()
                .getStringExtra("schoolid"),
                "1", is_training, mEtName.getText().toString().trim(), mEtPhone.getText().toString()
                .trim(), String.valueOf(mSpSex.getSelectedItemPosition() + 1), mEtYears.getText().toString().trim(), String.valueOf(mSpShenfen.getSelectedItemPosition() + 1), mEtCardId.getText().toString().trim(),
                String.valueOf(mSpGuishu.getSelectedItemPosition() + 1),
                (infoEntity.getDriving_product().get(mSpKecheng.getSelectedItemPosition())).getProduct_type(), mTvPrice.getText().toString().trim(),
                Api.convert2String(System.currentTimeMillis(), "yyyy-MM-dd"));
        sendRequest(new JsonObjectParamsRequest(
                Cons.KEY_URL_ADDORDER,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog shown when the request started is closed before the reply is
                        // read. Network errors close it through errorListener instead.
                        dismissProgressDialog();
                        AddOrderData data = JSON.parseObject(response.toString(), AddOrderData.class);
                        if (!Api.isNullOrEmpty(data)) {
                            // A non-zero errcode shows the server's message and keeps the form
                            // open. Zero moves on to the success screen and closes this one.
                            if (data.getErrcode() != 0) {
                                Api.toastMsg(mActivity,
                                        data.getErrmsg());
                            } else {
                                Intent intent = new Intent(mActivity, BaomingSuccessActivity.class);
                                intent.putExtra("checkcode", data.getData().getCheckcode());
                                intent.putExtra("orderid", data.getData().getOrder_id());
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Api.toastMsg(mActivity,
                                    "返回数据有误");
                        }
                    }
                }, errorListener(), Api.getParams(addOrderBean), Request.Method.POST));
    }
}
