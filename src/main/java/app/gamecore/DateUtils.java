/*
 * Day-level date helpers on the yyyy-MM-dd pattern in the default time zone. normalizeDate and
 * getDayRange both parse through parseDate, and every call builds its own SimpleDateFormat, so no
 * formatter instance is shared between threads.
 */
package app.gamecore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils {

    /**
     * 格式化日期
     */
    public static  String formatDate(Date date)  {

        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 获取日期范围
     * @param rollDateCount 滚动日期数
     * @return 范围
     */
    public static  Date[] getDayRange(String date,int rollDateCount) {

        // For day D and rollDateCount 7, the result is D minus seven days at 00:00:00 and D at
        // 23:59:59. The zero additions leave the parsed midnight as it is, and any failure becomes
        // an unchecked exception without its cause.
        try {
            Date parseDate = parseDate(date);
            Calendar c = Calendar.getInstance();
            c.setTime(parseDate);
            c.add(Calendar.DAY_OF_MONTH,-rollDateCount);
            c.add(Calendar.HOUR_OF_DAY,0);
            c.add(Calendar.MINUTE,0);
            c.add(Calendar.SECOND,0);
            Date fromDay = c.getTime();
            c.setTime(parseDate);
            c.add(Calendar.HOUR_OF_DAY,23);
            c.add(Calendar.MINUTE,59);
            c.add(Calendar.SECOND,59);
            Date toDay = c.getTime();
            return  new Date[]{fromDay,toDay};
        } catch(Exception e){
            throw new RuntimeException("时间格式化错误");
        }


    }

    /**
     * 是否是今天
     */
    public  static  boolean isToday(Date date){
        if(date == null){
            return  false;
        }
        // Comparing formatted day strings ignores the time of day, so any instant on the current
        // local day matches.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = format.format(date);
        String today = format.format(new Date());
        return  day.equals(today);
    }

    /**
     * 正规化日期格式
     */
    public  static  String normalizeDate(String date){
        // Pads a single-digit month or day to the pattern's width; on a parse error it prints the
        // trace and returns null.
        try {
            Date parseDate = parseDate(date);
            return formatDate(parseDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析日期
     */
    public static  Date parseDate(String ds) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(ds);
    }


}
