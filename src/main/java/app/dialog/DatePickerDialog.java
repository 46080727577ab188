/*
 * Shows a year, month and day picker in a dialog and reports the chosen date to a listener.
 * onCreate fills the years, months and days lists and binds them to the wheels. It then starts the
 * wheels on today's month and day. The year and month wheels share one handler that rebuilds the
 * days list for the selected year and month, so the day wheel follows the month's length. The sure
 * button maps each wheel's current index back through these lists.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.zalnevel.ppshark.R;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.widget.ShapeTextView;

import app.util.AppUtils;
import pickerview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class DatePickerDialog extends Dialog implements View.OnClickListener {
    public WheelView yearWheel, monthWheel, dayWheel;
    public DateSelectedListener dateListener;
    public ShapeTextView exitButton, sureButton;
    /**
     * Holds 51 years, from the current year down to fifty years earlier, newest first, so index 0
     * is this year.
     */
    public List<Integer> years = new ArrayList<>();
    /**
     * Day numbers 1 to n for the selected month, cleared and refilled in place whenever the month
     * or year changes.
     */
    public List<Integer> days = new ArrayList<>();
    public List<Integer> months = new ArrayList<>();

    public DatePickerDialog(Context context) {
        super(context, R.style.fragment_offline_dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shape_exit:
                dismiss();
                break;

            case R.id.shape_sure:
                // With no listener set, the tap neither dismisses nor reports, so the dialog stays
                // open.
                if (dateListener != null) {
                    dismiss();
                    // Each wheel index is mapped through its list. For example, year index 2 gives
                    // the year two before the current one, and month index 0 gives 1.
                    dateListener.onDateSelected(years.get(yearWheel.getCurrentItem()),
                            months.get(monthWheel.getCurrentItem()), days.get(dayWheel.getCurrentItem()));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_date_dialog);
        yearWheel = findViewById(R.id.wheelYear);
        monthWheel = findViewById(R.id.wheelMouth);
        dayWheel = findViewById(R.id.wheelDay);
        exitButton = findViewById(R.id.shape_exit);
        sureButton = findViewById(R.id.shape_sure);
        exitButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        Calendar date = Calendar.getInstance();
        int startYear = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // Calendar.DATE is the day of the month, from 1 to 31.
        int currentDay = Calendar.getInstance().get(Calendar.DATE);
        // Counts down from startYear, inclusive at both ends, giving 51 entries with the newest
        // first.
        for (int i = startYear; i >= startYear - 50; i--) {
            years.add(i);
        }
        //选中年份当前月份的天数
        int currentMonthDays = AppUtils.getDaysInMonth(years.get(yearWheel.getCurrentItem()), currentMonth);
        for (int i = 0; i < 12; i++) {
            months.add(i + 1);
        }
        // Clearing first keeps the list at exactly currentMonthDays entries, numbered 1 to n.
        days.clear();
        for (int i = 0; i < currentMonthDays; i++) {
            days.add(i + 1);
        }

        yearWheel.isCenterLabel(true);
        yearWheel.setLabel("年");
        monthWheel.isCenterLabel(true);
        monthWheel.setLabel("月");
        dayWheel.isCenterLabel(true);
        dayWheel.setLabel("日");
        yearWheel.setDividerType(WheelView.DividerType.FILL);
        monthWheel.setDividerType(WheelView.DividerType.FILL);
        dayWheel.setDividerType(WheelView.DividerType.FILL);
        //颜色
        int colorDivider = Color.parseColor("#5FA4FF");
        int textColorCenter = Color.parseColor("#5C5C5C");
        int textColorOut = Color.parseColor("#A3A3A3");
        yearWheel.setTextColorCenter(textColorCenter);
        yearWheel.setTextColorOut(textColorOut);
        yearWheel.setDividerColor(colorDivider);

        monthWheel.setTextColorCenter(textColorCenter);
        monthWheel.setTextColorOut(textColorOut);
        monthWheel.setDividerColor(colorDivider);
        dayWheel.setTextColorCenter(textColorCenter);
        dayWheel.setTextColorOut(textColorOut);
        dayWheel.setDividerColor(colorDivider);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        // This inline adapter reads months directly, so its count and items follow that list.
        monthWheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return months.size();
            }

            @Override
            public Object getItem(int i) {
                return months.get(i);
            }

            @Override
            public int indexOf(Object o) {
                return months.indexOf(o);
            }
        });
        OnItemSelectedListener monthListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Rebuilds days whenever the month changes, e.g. February gives 28 or 29 entries.
                // A year change triggers this too (below).
                int month = months.get(i);
                LogUtil.e("当前的选择的月份是：", month);
                // Reads the year wheel's current index, so the count matches whichever year is
                // showing when this runs.
                int daysCount = AppUtils.getDaysInMonth(years.get(yearWheel.getCurrentItem()), month);
                days.clear();
                for (int j = 0; j < daysCount; j++) {
                    days.add(j + 1);
                }
                // A fresh adapter is set over the refilled list so the day wheel picks up the new
                // length.
                dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
            }
        };
        monthWheel.setOnItemSelectedListener(monthListener);
        // A year change reruns the month handler with the month wheel's current index. This
        // recomputes the day count for the new year without moving the month.
        yearWheel.setOnItemSelectedListener(i -> monthListener.onItemSelected(monthWheel.getCurrentItem()));

        // Binds the days computed above before any selection handler has run.
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        // currentMonth is 1 to 12, so subtracting 1 gives the zero-based wheel index.
        monthWheel.setCurrentItem(currentMonth - 1);
        // days holds 1 to n in order, so this index is currentDay minus 1, e.g. day 15 is at index
        // 14.
        dayWheel.setCurrentItem(days.lastIndexOf(currentDay));
    }

    public void setDateSelectedListener(DateSelectedListener dateSelectedListener) {
        this.dateListener = dateSelectedListener;
    }

    /**
     * Receives the year as a full number, the month as 1 to 12 and the day as 1 to n.
     */
    public interface DateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }
}
