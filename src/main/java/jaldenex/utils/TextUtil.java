/*
 * Holds constant lookup tables for district choices: the province-level names, plus university
 * lists for some provinces that each end with the catch-all "其他". The arrays are public static
 * final, so the references are fixed, but callers can still overwrite elements, and every user
 * sees the change.
 */
package jaldenex.utils;

/**
 * 该静态类可在整个工程中调用.
 */

public class TextUtil {
    /**
     * 人口统计-所处地区-number.
     */
   public static class District {
        /**
         * -number 1 为省级数据.
         */
        final public static String province[] = {"广东", "北京", "上海", "重庆", "河北", "河南", "云南", "辽宁",
                "黑龙江", "湖南", "安徽", "山东", "新疆", "江苏", "浙江", "江西", "湖北", "广西", "甘肃", "山西",
                "内蒙古", "陕西", "吉林", "福建", "贵州", "青海", "西藏", "四川", "宁夏", "海南", "台湾", "香港",
                "澳门"};
        /**
         * -number 2 为各省高校数据.
         */
        final public static String Guangdong[] = {"华南理工大学", "华南农业大学", "华南师范大学",
                "中山大学", "暨南大学", "广东工业大学", "深圳大学", "其他",};
        /**
         * Like Guangdong's list, the last element is "其他", so index length-1 means an unlisted
         * school.
         */
        final public static String Guangxi[] = {"广西大学", "广西师范大学", "广西医科大学",
                "桂林理工大学", "桂林电子科技大学", "广西民族大学", "其他"};
        final public static String Beijing[] = {"北京大学", "清华大学", "中国人民大学",
                "中国农业大学", "北京师范大学", "北京航空航天大学", "其他"};
        final public static String Shanghai[] = {"复旦大学", "上海交通大学", "同济大学",
                "东华大学", "华东理工大学 ", "华东师范大学", "其他"};
        final public static String Chongqing[] = {"重庆大学", "西南大学", "重庆医科大学",
                "西南政法大学", "重庆邮电大学 ", "重庆工商大学", "其他"};
        final public static String Hebei[] = {"河北大学", "燕山大学", "河北工业大学",
                "河北师范大学", "河北农业大学 ", "河北医科大学", "其他"};
        /**
         * Provinces without an array here, such as 云南, have no university list in this class.
         */
        final public static String Henan[] = {"郑州大学", "河南大学", "河南农业大学",
                "河南师范大学", "河南理工大学 ", "河南工业大学", "其他"};

    }
}
