/*
 * Formats the current local day shifted by a number of days as yyyy-MM-dd. Calendar carries into
 * later months, so adding 3 to day 30 of a 30-day month gives day 3 of the next.
 */
package app.gamecore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class RelativeDate {
    public static  String formatDayOffset(int days){

        try {
            Calendar cal = Calendar.getInstance();
            Date date = new Date();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, days);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(cal.getTime());
        } catch(Exception e){
            throw new RuntimeException("时间格式化错误");
        }
    }
}
