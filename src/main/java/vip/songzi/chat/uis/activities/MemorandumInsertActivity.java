/*
 * Form screen for adding or editing a memorandum reminder (type, content, time and repeat) for the
 * destination passed as destId. An existing MemorandumSettingEntity may come in through the
 * intent; loadData either fills the form from it or creates a blank one. Each picker writes its
 * choice straight into that shared dataEntity. On submit, an empty entity id leads to submit() and
 * a non-empty one to submitEdit(). With type 1 the entity is only handed back to the caller; with
 * any other type it is saved through ApiService first, and the caller gets it after a reply with
 * code "1".
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.tools.DoubleUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MemorandumSettingEntity;
import vip.songzi.chat.entities.PickViewKeyValueEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ToastTool;

public class MemorandumInsertActivity extends SimBaseActivity {

  TextView pre_tv_title;
  TextView tv_xzlx;
  EditText edt_txnr;
  TextView tv_txsj;
  TextView tv_cf;


  List<PickViewKeyValueEntity> lxData;
  OptionsPickerView lxDialog;
  List<PickViewKeyValueEntity> cfData;
  OptionsPickerView cfDialog;
  TimePickerView txsjDatePicker;
  /**
   * Starts the form with no existing entity, so loadData creates a blank one and saving goes
   * through submit().
   */
  public static void startActivity(Activity context, String destId, int type, int requestCode) {
    startActivity(context, destId, null,type,requestCode);
  }

  /**
   * The entity is passed as a Serializable extra and read back with getSerializableExtra. The
   * caller receives the saved entity under "data" in onActivityResult for requestCode.
   */
  public static void startActivity(Activity context, String destId, MemorandumSettingEntity dataEntity, int type, int requestCode) {
    Intent intent = new Intent(context, MemorandumInsertActivity.class);
    intent.putExtra("destId", destId);
    intent.putExtra("dataEntity", dataEntity);
    intent.putExtra("type", type);
    context.startActivityForResult(intent, requestCode);
  }

  private String destId;
  private MemorandumSettingEntity dataEntity;

  /**
   * 1 means return the entity to the caller without contacting the server. Any other value saves
   * it through ApiService first.
   */
  int type = 1;
  @Override
  public void initView() {
    // Binding must come first, because initTitleBar writes to pre_tv_title and the pickers write
    // to the other bound views.
    ButterKnife.bind(this);
    initTitleBar();
    initDialog();
  }

  private void initTitleBar() {
    dataEntity = (MemorandumSettingEntity) getIntent().getSerializableExtra("dataEntity");
    destId = getIntent().getStringExtra("destId");
    type = getIntent().getIntExtra("type", 1);
    // finish() does not return from this method, so the title is still set and initView goes on to
    // build the pickers.
    if (TextUtils.isEmpty(destId)) {
      finish();
    }
    pre_tv_title.setText("添加提醒");
  }

  /**
   * Guarantees dataEntity is non-null before any picker or submit writes to it. Type codes map 0
   * to 吃药, 1 to 打针, 2 to 复查 and anything else to 其他, which is the same order as lxData. A repeat
   * of 1 shows 每天 and any other value shows 永不.
   */
  private void loadData() {
    if (dataEntity == null) {
      dataEntity = new MemorandumSettingEntity();
    } else {
      tv_txsj.setText(dataEntity.getTime());
      tv_xzlx.setText(dataEntity.getType() == 0 ? "吃药" : dataEntity.getType() == 1 ? "打针" : dataEntity.getType() == 2 ? "复查" : "其他");
      edt_txnr.setText(dataEntity.getContent());
      edt_txnr.clearFocus();
      tv_cf.setText(dataEntity.getRepeat() == 1 ? "每天" : "永不");
    }
  }

  @Override
  public int bindLayout() {
    return R.layout.activity_memorandum_insert;
  }

  @Override
  public void setListener() {

  }

  @Override
  public void initData() {
    loadData();
  }



  /**
   * Builds the three pickers once. Their listeners write into dataEntity, so they depend on
   * loadData having created it before any picker can fire.
   */
  private void initDialog() {
    lxData = new ArrayList<>();
    lxData.add(new PickViewKeyValueEntity("吃药", "吃药"));
    lxData.add(new PickViewKeyValueEntity("打针", "打针"));
    lxData.add(new PickViewKeyValueEntity("复查", "复查"));
    lxData.add(new PickViewKeyValueEntity("其他", "其他"));
    lxDialog = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3, View v) {
        lxDialog.dismiss();
        tv_xzlx.setText(lxData.get(options1).getValue());
        // The type is stored as the picker index, so reordering lxData would change the stored
        // codes, e.g. choosing 复查 (index 2) stores 2.
        dataEntity.setType(options1);
      }
    })
            .setTitleText("选择类型")
            .build();
    lxDialog.setPicker(lxData);
    cfData = new ArrayList<>();
    cfData.add(new PickViewKeyValueEntity("0", "永不"));
    cfData.add(new PickViewKeyValueEntity("1", "每天"));
    cfDialog = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3, View v) {
        cfDialog.dismiss();
        tv_cf.setText(cfData.get(options1).getValue());
        // The key string is parsed to the repeat code: "0" gives 0 (永不) and "1" gives 1 (每天).
        dataEntity.setRepeat(Integer.valueOf(cfData.get(options1).getKey()));
      }
    })
            .setTitleText("选择是否重复")
            .build();
    cfDialog.setPicker(cfData);
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    // Calendar is lenient by default, so month+12 rolls into the same month of the next year, and
    // hour 24 rolls to 00:00 of the following day. The selectable range therefore runs from now to
    // just over a year ahead.
    endDate.set(Calendar.getInstance().get(Calendar.YEAR) , Calendar.getInstance().get(Calendar.MONTH)+12, Calendar.getInstance().get(Calendar.DATE),24,0);
    //时间选择器
    txsjDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {//选中事件回调
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String myDate = "";
        // Times are kept to the minute, because the seconds column is hidden below. For example,
        // 2:05 pm is stored as "… 14:05", and the same string is both shown and saved.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        myDate = dateFormat.format(date);

        tv_txsj.setText(myDate);
        dataEntity.setTime(myDate);
      }
    })
            .setRangDate(startDate, endDate)
            .setTitleText("选择提醒时间")
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setType(new boolean[]{true, true, true, true, true, false})
            .setDate(Calendar.getInstance())
            .build();

  }

  /**
   * Reads the content from the edit box into the entity, then checks the type and the displayed
   * time. Each failed check shows a toast and stops.
   */
  public void submit(){
    dataEntity.setContent(edt_txnr.getText().toString());
    if(dataEntity.getType()<0){
      ToastTool.showShortToast("请选择类型");
      return;
    }
    if(TextUtils.isEmpty(edt_txnr.getText().toString())){
    }
    if(TextUtils.isEmpty(tv_txsj.getText().toString())){
      ToastTool.showShortToast("请选择提醒时间");
      return;
    }
    // Local mode: the entity is returned with RESULT_OK after 800 ms, so the toast is seen before
    // the screen closes.
    if (type == 1) {
      ToastTool.showShortToast("保存成功");
      pre_tv_title.postDelayed(new Runnable() {
        @Override
        public void run() {
          Intent intent = new Intent();
          intent.putExtra("data", dataEntity);
          setResult(RESULT_OK, intent);
          finish();
        }
      }, 800);
      return;
    }

    // Creates the reminder on the server for destId, with the whole entity as the payload.
    ApiService.getInstance().memorandumCreateEvent(destId,dataEntity, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        hideProgress();
        ToastTool.showShortToast(getResources().getString(R.string.net_error));
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        hideProgress();
        if (response.isSuccessful()) {
          // The body can be read only once, so it is parsed from this single string.
          String body = response.body().string();
          if (!TextUtils.isEmpty(body)) {
            JSONObject json = JSON.parseObject(body);
            String rCode = json.getString("code");
            JSONObject jData_ = json.getJSONObject("data");
            // The server's message comes from data.info, and is empty when the reply has no data
            // object.
            String rstInfo = jData_ != null ? jData_.getString("info") : "";

            // Only code "1" counts as success. Any other code shows the server's message. A
            // non-2xx reply or an empty body falls through to the generic network error below.
            if ("1".equals(rCode)) {
              ToastTool.showShortToast("保存成功");
              pre_tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                  Intent intent = new Intent();
                  intent.putExtra("data", dataEntity);
                  setResult(RESULT_OK, intent);
                  finish();
                }
              }, 800);
            } else {
              ToastTool.showShortToast(rstInfo);
            }
            return;
          }
        }
        ToastTool.showShortToast(getResources().getString(R.string.net_error));

      }
    });
  }

  /**
   * Same flow as submit(), except it checks the entity's stored time instead of the label and
   * calls the modify endpoint.
   */
  public void submitEdit(){
    dataEntity.setContent(edt_txnr.getText().toString());
    if(dataEntity.getType()<0){
      ToastTool.showShortToast("请选择类型");
      return;
    }
    if(TextUtils.isEmpty(dataEntity.getContent())){
    }
    if(TextUtils.isEmpty(dataEntity.getTime())){
      ToastTool.showShortToast("请选择提醒时间");
      return;
    }
    if (type == 1) {
      ToastTool.showShortToast("保存成功");
      pre_tv_title.postDelayed(new Runnable() {
        @Override
        public void run() {
          Intent intent = new Intent();
          intent.putExtra("data", dataEntity);
          setResult(RESULT_OK, intent);
          finish();
        }
      }, 800);
      return;
    }
    ApiService.getInstance().memorandumModifyEvent(destId,dataEntity, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        hideProgress();
        ToastTool.showShortToast(getResources().getString(R.string.net_error));
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        hideProgress();
        if (response.isSuccessful()) {
          String body = response.body().string();
          if (!TextUtils.isEmpty(body)) {
            JSONObject json = JSON.parseObject(body);
            String rCode = json.getString("code");
            JSONObject jData_ = json.getJSONObject("data");
            String rstInfo = jData_ != null ? jData_.getString("info") : "";
            if ("1".equals(rCode)) {
              ToastTool.showShortToast("保存成功");
              pre_tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                  Intent intent = new Intent();
                  intent.putExtra("data", dataEntity);
                  setResult(RESULT_OK, intent);
                  finish();
                }
              }, 800);

            } else {
              ToastTool.showShortToast(rstInfo);
            }
            return;
          }
        }
        ToastTool.showShortToast(getResources().getString(R.string.net_error));

      }
    });
  }

  /**
   * Single dispatcher for all clicks wired by the view binding, chosen by view id.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.pre_v_back:
        onBackPressed();
        break;
      case R.id.ll_xzlx:
        lxDialog.show();
        break;
      case R.id.ll_txsj:
        txsjDatePicker.show();
        break;
      case R.id.ll_cf:
        cfDialog.show();
        break;
      case R.id.tv_submit:
        // Guards against a quick second tap that would send the same save twice.
        if(!DoubleUtils.isFastDoubleClick()) {
          // An entity without an id has never been saved, so it is created. One with an id is
          // modified.
          if (TextUtils.isEmpty(dataEntity.getId())) {
            submit();
          } else {
            submitEdit();
          }
        }
        break;
    }
  }
}
