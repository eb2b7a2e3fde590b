/*
 * Dialog with three linked wheels for picking a year, month and day no later than today, reporting
 * the choice through OnDateSelectDoneListener. init fills the wheels in order, and every listener
 * shares the index fields selectYear, selectMonth and selectDay and the label arrays years, months
 * and days. Turning the year wheel rebuilds the month wheel and then calls the month listener
 * directly, which rebuilds the day wheel, so each wheel's contents follow from the ones before it.
 * OK strips the label suffixes and passes year, month and day as strings; both buttons dismiss the
 * dialog and detach the three change listeners.
 */
package com.common.ui.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.R;
import com.common.ui.spinnerwheel.AbstractWheel;
import com.common.ui.spinnerwheel.OnWheelChangedListener;
import com.common.ui.spinnerwheel.WheelVerticalView;
import com.common.ui.spinnerwheel.adapters.ArrayWheelAdapter;
import com.common.until.LLog;

import java.util.Calendar;

public class WheelDateTimeDialog extends Dialog {


    /**
     * Year, month and day wheels in that order; each shows three rows.
     */
    WheelVerticalView wheel1;
    WheelVerticalView wheel2;
    WheelVerticalView wheel3;
    String tag = "WheelDateTimeDialog";
    TextView popTitle;

    public WheelDateTimeDialog(Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    private void init(Context context) {
        View dataSelect = LayoutInflater.from(context).inflate(R.layout.dialog_scroll_select_view, null);
        popTitle = (TextView) dataSelect.findViewById(R.id.pop_title);

        wheel1 = (WheelVerticalView) dataSelect.findViewById(R.id.wheel_selecter_1);
        wheel1.setVisibleItems(3);
        wheel2 = (WheelVerticalView) dataSelect.findViewById(R.id.wheel_selecter_2);
        wheel2.setVisibleItems(3);
        wheel3 = (WheelVerticalView) dataSelect.findViewById(R.id.wheel_selecter_3);
        wheel3.setVisibleItems(3);

        setContentView(dataSelect);

        popTitle.setText("选择日期");

        final Calendar calendar = Calendar.getInstance();
        final int curYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; curMonth is also the number of
        // months offered in the current year.
        final int curMonth = calendar.get(Calendar.MONTH) + 1;
        final int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 101 labels, oldest first: index 0 is curYear - 100 and index 100 is curYear.
        years = new String[100 + 1];
        for (int i = 100, j = 0; i >= 0; i--, j++) {
            years[j] = (curYear - i) + "年";
        }
        ArrayWheelAdapter<String> wheel1_ada = new ArrayWheelAdapter<String>(context, years);
        wheel1.setViewAdapter(wheel1_ada);
        wheel1_ada.setTextSize(18);
        // Starts on the current year; set before the year listener is attached, so it does not
        // fire it.
        wheel1.setCurrentItem(years.length - 1);
        selectYear = years.length - 1;
        final OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectYear = newValue;
                LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:" + months[selectMonth] + "selectDay:" + days[selectDay]);
                // months is always the full twelve labels, and selectMonth indexes this array even
                // when the wheel shows only a prefix of it.
                months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
                String[] visitMonth;
                // For the current year only the months up to now are offered, e.g. curMonth 4
                // leaves four entries.
                if (selectYear == years.length - 1) {
                    visitMonth = new String[curMonth];
                    for (int i = 0; i < curMonth; i++) {
                        visitMonth[i] = months[i];
                    }
                } else {
                    visitMonth = months;
                }
                ArrayWheelAdapter<String> wheel2_ada = new ArrayWheelAdapter<String>(context, visitMonth);
                wheel2.setViewAdapter(wheel2_ada);
                wheel2_ada.setTextSize(18);
                // A year change sends the month back to the first entry.
                wheel2.setCurrentItem(0, true);
                monthListener.onChanged(wheel2, selectMonth, 0);// 月份已在第一项时不触发变化,天数仍按新的年份重算
            }
        };
        wheel1.addChangingListener(yearChangeListener);

        months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
        String[] visitMonth;
        // selectYear was just set to the last index, so this branch runs at start and the month
        // wheel opens trimmed to the current month.
        if (selectYear == years.length - 1) {
            visitMonth = new String[curMonth];
            for (int i = 0; i < curMonth; i++) {
                visitMonth[i] = months[i];
            }
        } else {
            visitMonth = months;
        }
        ArrayWheelAdapter<String> wheel2_ada = new ArrayWheelAdapter<String>(context, visitMonth);
        wheel2.setViewAdapter(wheel2_ada);
        wheel2_ada.setTextSize(18);
        wheel2.setCurrentItem(curMonth - 1);
        selectMonth = curMonth - 1;
        final OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectMonth = newValue;
                LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:" + months[selectMonth] + "selectDay:" + days[selectDay]);

                // Clearing first leaves day-of-month at 1, so setting the month cannot roll over
                // from today's day (say 31 into a 30-day month) before getActualMaximum is read.
                calendar.clear();
                // selectYear is an index into years, which starts 100 years before curYear
                calendar.set(Calendar.YEAR, curYear - (years.length - 1) + selectYear);
                // Calendar.MONTH is zero-based like selectMonth, so the index is used as is.
                calendar.set(Calendar.MONTH, selectMonth);
                // In the current year and month the days stop at today, e.g. curDay 9 gives nine
                // entries; otherwise the month's real length is used, such as 29 for February of a
                // leap year.
                if (selectYear == years.length - 1 && selectMonth == curMonth - 1) {
                    days = new String[curDay];
                    for (int i = 0; i < days.length; i++) {
                        days[i] = (i + 1) + "日";
                    }
                } else {
                    days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
                    for (int i = 0; i < days.length; i++) {
                        days[i] = (i + 1) + "日";
                    }
                }
                ArrayWheelAdapter<String> wheel3_ada = new ArrayWheelAdapter<String>(context, days);
                wheel3.setViewAdapter(wheel3_ada);
                wheel3_ada.setTextSize(18);
                // Any month change sends the day back to the first entry.
                wheel3.setCurrentItem(0, true);
                selectDay = 0;
            }
        };
        wheel2.addChangingListener(monthChangeListener);
        // Kept in a field so the year listener, built earlier, can call it; it is assigned inside
        // init, before the constructor returns and the dialog can be shown.
        monthListener = monthChangeListener;


        // Same day computation as the month listener, run once to fill the day wheel for the
        // current year and month.
        calendar.clear();
        calendar.set(Calendar.YEAR, curYear - (years.length - 1) + selectYear);
        calendar.set(Calendar.MONTH, selectMonth);
        if (selectYear == years.length - 1 && selectMonth == curMonth - 1) {
            days = new String[curDay];
            for (int i = 0; i < days.length; i++) {
                days[i] = (i + 1) + "日";
            }
        } else {
            days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
            for (int i = 0; i < days.length; i++) {
                days[i] = (i + 1) + "日";
            }
        }
        ArrayWheelAdapter<String> wheel3_ada = new ArrayWheelAdapter<String>(context, days);
        wheel3.setViewAdapter(wheel3_ada);
        wheel3_ada.setTextSize(18);
        // Starts on today, the last entry of the trimmed day list.
        wheel3.setCurrentItem(curDay - 1);
        selectDay = curDay - 1;
        final OnWheelChangedListener dayChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectDay = newValue;
                LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:" + months[selectMonth] + "selectDay:" + days[selectDay]);
            }
        };
        wheel3.addChangingListener(dayChangeListener);


        Button cancel = (Button) dataSelect.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelDateTimeDialog.this.dismiss();
                // Each button detaches all three listeners after dismissing.
                wheel1.removeChangingListener(yearChangeListener);
                wheel2.removeChangingListener(monthChangeListener);
                wheel3.removeChangingListener(dayChangeListener);
            }
        });

        Button ok = (Button) dataSelect.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateText is only logged; month index 2 and day index 6 make it end in "-3-7".
                String dateText = (years[selectYear] + "-" + months[selectMonth] + "-" + days[selectDay]).replace("年", "").replace("月", "").replace("日", "");
                LLog.d(tag, dateText);
                // Values given to the listener carry no suffix and no zero padding, so month index
                // 2 arrives as "3".
                String year = years[selectYear].replace("年","");
                String month = months[selectMonth].replace("月","");
                String day = days[selectDay].replace("日","");
                // The listener is optional; with none set, OK only dismisses.
                if(onDateSelectDoneListener != null){
                    onDateSelectDoneListener.selectDate(year,month,day);
                }
                WheelDateTimeDialog.this.dismiss();
                wheel1.removeChangingListener(yearChangeListener);
                wheel2.removeChangingListener(monthChangeListener);
                wheel3.removeChangingListener(dayChangeListener);
            }
        });
    }

    /**
     * Indexes into years, months and days, not calendar values.
     */
    int selectYear;
    int selectMonth;
    int selectDay;
    String[] years;
    String[] months;
    String[] days;
    OnWheelChangedListener monthListener;

    private OnDateSelectDoneListener onDateSelectDoneListener;

    public void setOnDateSelectDoneListener(OnDateSelectDoneListener onDateSelectDoneListener) {
        this.onDateSelectDoneListener = onDateSelectDoneListener;
    }

    /**
     * Callback for the OK button, receiving the year, month and day as digit strings.
     */
    public interface OnDateSelectDoneListener {

        void selectDate(String year,String month,String date);

    }

}
