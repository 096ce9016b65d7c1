/*
 * Reads and builds "yyyy-MM-dd" style strings by fixed character positions: the year is at indexes
 * 0 to 4, the month at 5 to 7, and the day runs from index 8 to the end. When the input is too
 * short to hold a field, the method falls back to the current Calendar value. pad zero-fills
 * numbers below 10 to two digits. toDay turns a date in the current month into a relative label.
 */
package cn.zenvaro.jaldenex.utils;

import java.util.Calendar;

public class TimeUtil {
	/** 转化成yyyy-MM格式
	 * @param format yyyy-MM-dd
	 * @return
	 */
	public static String geYearAndMonth(String format) {
		Calendar mCalendar = Calendar.getInstance();
			// Fewer than 7 characters cannot hold "yyyy-MM", so the current year and month are
			// used instead. Calendar.MONTH counts from 0, which is why 1 is added.
			if(format.length()<7){
				return (mCalendar.get(Calendar.YEAR)+"-"+pad(mCalendar.get(Calendar.MONTH) + 1)).trim();
			}else{
				return new StringBuilder(format).substring(0, 7).toString().trim();
			}
	}
	/** 转化成yyyy-MM格式
	 * @param year
	 * @param month
	 * @return
	 */
	public static String geYearAndMonth(int year,int month) {

		return (year+"-"+pad(month)).trim();
	}
	public static String getDate(int year,int month,int day) {
		
		// pad only affects values below 10, so a four-digit year passes through unchanged.
		return (pad(year)+"-"+pad(month)+"-"+pad(day)).trim();
	}


	/** 获取年份，字符串过短时取当前年份
	 * @param format
	 * @return
	 */
	public static int getYear(String format) {
		Calendar mCalendar = Calendar.getInstance();
		if(format.length()<4){
			return mCalendar.get(Calendar.YEAR);
		}else{
			// Integer.valueOf throws NumberFormatException if these four characters are not
			// digits.
			return Integer.valueOf(new StringBuilder(format).substring(0, 4).toString().trim());
		}
	}

	/** 获取月份，字符串过短时取当前月
	 * @param format
	 * @return
	 */
	public static int getMonth(String format) {
		Calendar mCalendar = Calendar.getInstance();
		if(format.length()<7){
			return mCalendar.get(Calendar.MONTH) + 1;
		}else{
			return 	Integer.valueOf(new StringBuilder(format).substring(5, 7).toString().trim());
		}
	}
	/** 获取日，字符串过短时取当前日
	 * @param format
	 * @return
	 */
	public static int getDay(String format) {
		Calendar mCalendar = Calendar.getInstance();
		if(format.length()<10){
			return mCalendar.get(Calendar.DAY_OF_MONTH);
		}else {
			// substring(8) keeps everything to the end, so the input must end right after the day
			// digits to parse.
			return Integer.valueOf(new StringBuilder(format).substring(8).toString().trim());
		}
	}	

	
	/**
	 * For example, pad(7) gives "07" and pad(12) gives "12". Negative values also get a leading
	 * "0".
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}
	
	/**
	 * 转成大家习惯看到的时间格式 MM-DD
	 * @param string
	 * @return
	 */
	public static String toDay(String string){
		Calendar mCalendar = Calendar.getInstance();
		// The input must have at least 10 characters, or substring throws
		// StringIndexOutOfBoundsException.
		String stringDate=new StringBuffer(string).substring(0, 10).toString().trim();
		String stringDay=new StringBuffer(string).substring(5, 10).toString().trim();//MM-dd
		int year=Integer.valueOf(new StringBuilder(stringDate).substring(0, 4).toString().trim());
		int month=Integer.valueOf(new StringBuilder(stringDate).substring(5, 7).toString().trim());
		int day=Integer.valueOf(new StringBuilder(stringDate).substring(8).toString().trim());
		System.out.println(stringDate+"/"+year+"/"+month+"/"+day);
		System.out.println(mCalendar.get(Calendar.YEAR)+"/"+(mCalendar.get(Calendar.MONTH)+1)+"/"+mCalendar.get(Calendar.DAY_OF_MONTH));
		// Labels apply only within the current year and month, so a date from the last day of the
		// previous month keeps its "MM-dd" form.
		if(year==mCalendar.get(Calendar.YEAR)&&month==(mCalendar.get(Calendar.MONTH)+1)){
			// For example, if today is the 15th and the parsed day is 13, daysAgo is 2 and the
			// label becomes "前天". A gap above 4, or a negative gap for a later day, keeps "MM-dd".
			int daysAgo=mCalendar.get(Calendar.DAY_OF_MONTH)-day;
			System.out.println(daysAgo);
			if(daysAgo==0)
				stringDay="今天";
			else if( daysAgo==1)
				stringDay="昨天";
			else if( daysAgo==2)
				stringDay="前天";
			else if( daysAgo==3)
				stringDay="3天前";
			else if( daysAgo==4)
				stringDay="4天前";
		}
		
		return stringDay;
	}
}
