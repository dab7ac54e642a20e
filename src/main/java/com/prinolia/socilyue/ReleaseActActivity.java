/*
 * Publishes a new activity from a form: topic, place, a maximum number of entrants, a fee option,
 * an audience option, an activity start time and a sign-up end time. The two times are kept as
 * "yyyy-MM-dd HH:mm" strings in dateTimeStr1 and dateTimeStr2. initTime seeds both times with the
 * current minute, and one combined picker dialog edits both at once. release checks the fields and
 * the times in a fixed order, then turns the checked radio buttons into short codes. post sends
 * everything through MyWorkRunnableHandler.addActivity and, on success or login failure, closes
 * this screen and opens MyActActivity.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.dialogFragment.MyDialog_date_beginTo;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.dataUtils.MyDateUtils;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class ReleaseActActivity extends KJActivity {

    /**
     * dateTimeStr1 is the activity start time and dateTimeStr2 is the sign-up end time, both in
     * "yyyy-MM-dd HH:mm" form. The picker dialog writes them, the two TextViews show them, release
     * validates them and post sends them, so all four must agree on this format.
     */
    private String dateTimeStr1 = "",dateTimeStr2 = "";
    /**
     * 活动开始时间
     */
    @BindView(id = R.id.date_picker, click = true)
    private TextView date_picker;
    /**
     * 报名结束时间
     */
    @BindView(id = R.id.date_picker2, click = true)
    private TextView date_picker2;
    /**
     * 主题
     */
    @BindView(id = R.id.act_content)
    private EditText act_content;
    /**
     * 费用
     */
    @BindView(id = R.id.act_pay, click = true)
    private RadioGroup act_pay;
    /**
     * 地点
     */
    @BindView(id = R.id.act_place)
    private EditText act_place;
    /**
     * 参与对象
     */
    @BindView(id = R.id.act_release_object, click = true)
    private RadioGroup act_release_object;
    /**
     * 发布button
     */
    @BindView(id = R.id.release_btn, click = true)
    private Button release_btn;
    /**
     * 对象时间（日期、时间、秒） 的引用
     */
    private Calendar c = Calendar.getInstance();
    /**
     * 将一个字符串按照指定的格式转成时间（用于输出）
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * 返回
     */
    @BindView(id = R.id.release_back, click = true)
    private Button release_back;
    /**
     * 参与者
     */
    @BindView(id = R.id.act_max)
    private EditText act_max;

    /**
     * Starts this screen with no extras, because the form begins empty and initTime sets the
     * default times.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ReleaseActActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_release_act);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Fills both time fields with the current minute, so a fresh screen never shows an empty
        // date.
        initTime();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Both date fields open the same combined dialog, which edits the start time and the
        // sign-up end time together.
        switch (v.getId()) {
            case R.id.release_back:
                finish();
                break;
            case R.id.date_picker:
                changeBeginDate();
                break;
            case R.id.date_picker2:
                changeBeginDate();
                break;
            case R.id.release_btn:
                release();
                break;
            default:
                break;
        }
    }

    /**
     * 修改结束时间
     */
    private void changeEndDate() {
        // Opens a month/day dialog and writes a zero-padded "MM-dd" text into the second date
        // field; for example, month "3" and day "7" become "03-07".
        ChangeDateDialog changeDateDialog = new ChangeDateDialog(ReleaseActActivity.this);
        changeDateDialog.show();
        changeDateDialog.setDateListener(new ChangeDateDialog.OnDateListener() {

            @Override
            public void onClick(String month, String day) {
                // 月、日不足两位时补0
                date_picker2.setText((month.length() == 1 ? "0" + month : month) + "-"
                        + (day.length() == 1 ? "0" + day : day));
            }
        });
    }

    /**
     * Seeds two calendars from the current time strings, each falling back to "now" when it can't
     * be read. It then opens the combined begin/end dialog with those values as the starting
     * selection.
     */
    private void changeBeginDate() {
                Calendar bc = Calendar.getInstance();
        Calendar ec = Calendar.getInstance();
        // Parses only a non-empty string that has a '-' after its first character and contains a
        // space, as the "yyyy-MM-dd HH:mm" form does. Splitting on the space gives the date part
        // and the time part.
        if (!StringUtils.isEmpty(dateTimeStr1) && dateTimeStr1.indexOf("-") > 0 && dateTimeStr1.indexOf(" ") > 0) {
            try {
                String dateT = dateTimeStr1.split(" ")[0];
                int y = Integer.parseInt(dateT.split("-")[0]);
                int m = Integer.parseInt(dateT.split("-")[1]);
                int d = Integer.parseInt(dateT.split("-")[2]);
                String timeT = dateTimeStr1.split(" ")[1];
                int H = Integer.parseInt(timeT.split(":")[0]);
                int min = Integer.parseInt(timeT.split(":")[1]);
                // Every number is parsed before any field is set. So a malformed value throws into
                // the empty catch and leaves bc fully at the current time, never half-updated.
                bc.set(Calendar.YEAR, y);
                // Calendar months count from 0, so month 5 in the text is stored as 4.
                bc.set(Calendar.MONTH, m - 1);
                bc.set(Calendar.DAY_OF_MONTH, d);
                bc.set(Calendar.HOUR_OF_DAY, H);
                bc.set(Calendar.MINUTE, min);
            } catch (Exception e) {
            }
        }
        // The same parsing for the sign-up end time. Any failure leaves ec at the current time.
        if (!StringUtils.isEmpty(dateTimeStr2) && dateTimeStr2.indexOf("-") > 0 && dateTimeStr2.indexOf(" ") > 0) {
            try {
                String dateT = dateTimeStr2.split(" ")[0];
                int y = Integer.parseInt(dateT.split("-")[0]);
                int m = Integer.parseInt(dateT.split("-")[1]);
                int d = Integer.parseInt(dateT.split("-")[2]);
                String timeT = dateTimeStr2.split(" ")[1];
                int H = Integer.parseInt(timeT.split(":")[0]);
                int min = Integer.parseInt(timeT.split(":")[1]);
                ec.set(Calendar.YEAR, y);
                ec.set(Calendar.MONTH, m - 1);
                ec.set(Calendar.DAY_OF_MONTH, d);
                ec.set(Calendar.HOUR_OF_DAY, H);
                ec.set(Calendar.MINUTE, min);
            } catch (Exception e) {
            }
        }
        // Hands each field to the dialog as plain text, with the month shifted back to 1-based.
        // Values are not zero-padded, so minute 5 becomes "5".
        String bYear = "" + bc.get(Calendar.YEAR);
        String bMonth = "" + (bc.get(Calendar.MONTH) + 1);
        String bDay = "" + bc.get(Calendar.DAY_OF_MONTH);
        String bHour = "" + bc.get(Calendar.HOUR_OF_DAY);
        String bMin = "" + bc.get(Calendar.MINUTE);
        String eYear = "" + ec.get(Calendar.YEAR);
        String eMonth = "" + (ec.get(Calendar.MONTH) + 1);
        String eDay = "" + ec.get(Calendar.DAY_OF_MONTH);
        String eHour = "" + ec.get(Calendar.HOUR_OF_DAY);
        String eMin = "" + ec.get(Calendar.MINUTE);
        new MyDialog_date_beginTo(ReleaseActActivity.this,
                R.layout.dialog_date_time_begin_to_picker_view, bYear, bMonth,
                bDay, bHour, bMin, eYear, eMonth, eDay, eHour, eMin, "日期选择",
                0, "活动时间", "报名结束时间") {
            @Override
            public void ok(String beginDate, int by, int bm, int bd, int bh,
                           int bmin, String endDate, int ey, int em, int ed, int eh,
                           int emin) {
                // Stores the strings the dialog returns and shows them. release later parses them
                // with "yyyy-MM-dd HH:mm", so the dialog must produce that format.
                dateTimeStr1 = beginDate;
                dateTimeStr2 = endDate;
                date_picker.setText(dateTimeStr1);
                date_picker2.setText(dateTimeStr2);
            }
        }.show(getFragmentManager(), "dialogTag");
    }

    /**
     * Both times start equal to the current minute. Because release rejects any time at or before
     * the current moment, the user has to pick later times before publishing.
     */
    private void initTime() {
        SimpleDateFormat previousSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        dateTimeStr1 = previousSimpleDateFormat.format(new Date());
        dateTimeStr2 = dateTimeStr1;
        date_picker.setText(dateTimeStr1);
        date_picker2.setText(dateTimeStr2);
    }
    /**
     * 发布活动
     */
    private void release() {
        // Checks the topic, then the maximum number of entrants, then the place. The first empty
        // one shows a toast and stops. The maximum is checked only for emptiness here.
        if (StringUtils.isEmpty(act_content.getText())) {
            Toast.makeText(ReleaseActActivity.this, "主题不能为空！",
                    Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(act_max.getText())) {
            Toast.makeText(ReleaseActActivity.this, "报名人数不能为0！",
                    Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(act_place.getText())) {
            Toast.makeText(ReleaseActActivity.this, "地点不能为空！",
                    Toast.LENGTH_SHORT).show();
        } else {
            String content = act_content.getText().toString();
            String place = act_place.getText().toString();
            String max = act_max.getText().toString();
            // Three time rules apply in order. The start must be later than now, and the sign-up
            // end must be later than now. The sign-up end must also not be later than the start,
            // so equal times pass: a 18:30 start with a 18:30 end is accepted, but an 18:31 end is
            // rejected.
            if (MyDateUtils.strToDate("yyyy-MM-dd HH:mm", dateTimeStr1).getTime() <= System
                    .currentTimeMillis()) {

                Toast.makeText(ReleaseActActivity.this, "活动时间不得早于当前时间！",
                        Toast.LENGTH_SHORT).show();

            } else if (MyDateUtils.strToDate("yyyy-MM-dd HH:mm", dateTimeStr2).getTime() <= System
                    .currentTimeMillis()) {
                Toast.makeText(ReleaseActActivity.this, "报名结束时间不得早于当前时间！",
                        Toast.LENGTH_SHORT).show();
            } else if (MyDateUtils.strToDate("yyyy-MM-dd HH:mm", dateTimeStr2).getTime() > MyDateUtils.strToDate(
                    "yyyy-MM-dd HH:mm", dateTimeStr1).getTime()) {
                Toast.makeText(ReleaseActActivity.this, "报名结束时间不得晚于活动时间！",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Maps the checked fee button to a code. If no button is checked, the code stays
                // an empty string.
                String checked_pay = "";
                switch (act_pay.getCheckedRadioButtonId()) {
                    case R.id.radioButton1:
                        checked_pay = "ma";
                        break;
                    case R.id.radioButton2:
                        checked_pay = "aa";
                        break;
                    case R.id.radioButton3:
                        checked_pay = "ba";
                        break;
                    default:
                        break;
                }

                // Maps the checked audience button to a code, with the same empty-string result
                // when nothing is checked.
                String release_object = "";
                switch (act_release_object.getCheckedRadioButtonId()) {
                    case R.id.radioButton4:
                        release_object = "men";
                        break;
                    case R.id.radioButton5:
                        release_object = "man";
                        break;
                    case R.id.radioButton6:
                        release_object = "all";
                        break;
                    default:
                        break;
                }

                post(content, checked_pay, max, release_object, place);
            }
        }
    }
    /**
     * 获取到日期和时间并将数据请求到服务器
     * @param content
     * @param checked_pay
     * @param max
     * @param release_object
     * @param place
     */
    private void post(String content,String checked_pay ,String max,String release_object,String place) {
         // Sends the form together with the user id and both time strings. The callbacks below
         // decide whether the screen stays open.
         new MyWorkRunnableHandler() {

            @Override
            public void onRunConnectError(String connErr) {
                // On a connection error the screen only shows a toast and stays open, so the
                // filled-in form can be sent again.
                MyLogManager.connErrorToast(ReleaseActActivity.this, connErr);
            }

            @Override
            public void onRunLoginSuccess(String content) {
                // On success, leaves for the activity list.
                removethis();

            }

            @Override
            public void onRunLoginFail(String loginFail) {
                MyLogManager.loginFailToast(ReleaseActActivity.this, loginFail);
                // On a login failure, shows the message and then leaves in the same way as on
                // success.
                removethis();
            }
        }.addActivity(MyPublicInfos.getUserId(this),content,dateTimeStr1,dateTimeStr2,checked_pay,max,release_object,place);

    }
    /**
     * 回到上一层去
     */
    private void removethis(){
        // finish only marks the activity to close, so this context can still start MyActActivity
        // on the next line.
        finish();
        MyActActivity.actionStart(this);

    }

}
