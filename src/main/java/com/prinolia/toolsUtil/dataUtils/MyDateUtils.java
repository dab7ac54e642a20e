/*
 * Converts between date strings and Date objects with SimpleDateFormat and turns the gap between
 * two "yyyy-MM-dd HH:mm:ss" timestamps into a Chinese relative label, a minute count or a charge.
 * getPrice builds on diffMin, turning its minute string and the hourly price into numbers through
 * MyOtherTools. Each call creates its own formatter, and parse failures are absorbed rather than
 * thrown.
 */
package com.prinolia.toolsUtil.dataUtils;

import com.prinolia.toolsUtil.MyOtherTools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDateUtils {
	/**
	 * 将一个字符型的时间变为一个日期型的时间
	 * @param style 格式
	 * @param date 字符型时间
	 * @return
	 */
	public static Date strToDate(String style,String date){
		SimpleDateFormat format=new SimpleDateFormat(style);
		Date parsed=null;
		try{
			parsed=format.parse(date);
		}catch(Exception e){
			// A string that fails to parse yields the current time instead of null or an
			// exception.
			parsed=new Date();
		}
		return parsed;
	}
	/**
	 * 格式为：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss或其他
	 * @param style
	 * @return
	 */
	public static String dateToStr(String style,Date date){
		SimpleDateFormat formater=new SimpleDateFormat(style);
		return formater.format(date);
	}
	/**
	 * calander只取得该日期型数据,format 格式为：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss
	 * @param calendar
	 * @param format
	 * @return
	 */
	public static String clanderToStr(Calendar calendar,String format){
		return dateToStr(format, calendar.getTime());
	}
	/**
	 * 当前时间字符串形式
	 * @return
	 */
	public static String getNow(){
		return dateToStr("yyyy-MM-dd HH:mm:ss", new Date());
	}
	/**
	 * 时间差
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static String diffDate(String beginTime,String endTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String s = "刚刚";
		try {
			Date begin=sdf.parse(beginTime);
			Date end = sdf.parse(endTime);
			long between=(end.getTime()-begin.getTime());//得到两者的毫秒数
			// A year is counted as 366 days and a month as 30; for a 45-day gap, min and hour pass
			// their limits, day is 45 and year is 0, so the result is "1月前".
			long year=between/((long)60*60*24*366*1000);
			long month=between/((long)60*60*24*30*1000);
			long day=between/((long)60*60*24*1000);
			long hour=between/(60*60*1000);
			long min=between/(60*1000);
			// Gaps of up to 10 minutes, negative gaps (end before begin) and unparsable input all
			// give "刚刚".
			if(min<60){
				if(min<=10)
					s="刚刚";
				else
					s=min+"分钟";
			}else if(hour<24){
				s=hour+"小时";
			}else if(day<31){
				s=day+"天前";
			}else if(year<1){
				s=month+"月前";
			}else{
				s=year+"年前";
			}
		} catch (Exception e) {
		}
		return s;
		
	}
	/**
	 * 时间差
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static String diffMin(String beginTime,String endTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stays empty if either time fails to parse; minutes are truncated toward zero, so 89
		// seconds gives "1".
		String s="";
		try {
			Date begin=sdf.parse(beginTime);
			Date end = sdf.parse(endTime);
			long between=(end.getTime()-begin.getTime());//得到两者的毫秒数
			long min=between/(60*1000);
			s=min+"";
		} catch (Exception e) {
		}
		return s;
		
	}
	public static double getPrice(String beginTime,String endTime,String price){
		double charge=0.0D;
		// The 0 passed here is the fallback value for an empty minute string.
		long mins=MyOtherTools.stringToLong(diffMin( beginTime, endTime), 0);
		double hourPrice=MyOtherTools.stringToDouble(price, 0.0);
		// A zero minute count or zero price skips the calculation and returns 0.0.
		if(mins!=0&&hourPrice!=0.0){
			// Example: 90 minutes at price "20" gives 90/60*20 = 30.0; 100 minutes at "10" gives
			// 16.666…, which "#.##" formats as "16.67" before it is parsed back.
			charge=(double)mins/60*hourPrice;
			DecimalFormat df = new DecimalFormat("#.##");
			String formatted=df.format(charge);
			charge=MyOtherTools.stringToDouble(formatted, charge);
		}
		return charge;
	}
	
	
}
