/*
 * Process-wide static state and lookup tables. The login values and the version-check flag are
 * mutable statics that reset when the process restarts. The string arrays map option labels to the
 * codes sent in requests.
 */
package com.example.boleme.constant;

/**
 * 全局常量及登录后保存的状态
 */
public class Constant {

    /**
     * 登录令牌，登录或读取保存的登录信息后赋值
     */
    public static String token = "";
    public static String dingId = "";
    /**
     * 每个进程检查一次版本
     */
    public static boolean mIsNeedCheckVersion = true;

    /**
     * 上传图片、附件的OSS空间；本地服务器不校验密钥
     */
    public static final String bucketName = "boleme";
    public static final String accessKeyId = "";
    public static final String secretKeyId = "";

    /**
     * 单选弹窗的选项种类
     */
    public enum TYPE {
        SCREENTYPE, SALESTYPE, DELIVERMODE, TIMELONG, DELIVERFRE,
        NEWSPAPER, NEXTPUBLI, CAPTUREMODE, PHOTOGRAPHING, PHOTOPACKAGE
    }

    /**
     * 条件数据用于哪张地图
     */
    public enum CONDITION {
        MAP, AKEYPOINT, SCHEMEMAP
    }

    /**
     * 导出文件的种类：发送文件、导出可售点位、导出已选点位
     */
    public enum POSTFILE {
        POSTFILE, EXPORTSALE, EXPORTSELECT
    }

    /**
     * Each ...name array and its ...id array are parallel by index: salestypename[1] "配送" goes
     * with salestypeid[1] "002". screentypename has no id array here.
     */
    public static final String[] screentypename = {"上屏", "下屏", "上下屏联动"};
    public static final String[] salestypename = {"正式销售", "配送", "置换"};
    public static final String[] salestypeid = {"001", "002", "003"};
    public static final String[] deliverymodename = {"轮播", "独占"};
    public static final String[] deliverymodeid = {"001", "002"};
    /**
     * 上刊带报
     */
    public static final String[] newspapername = {"不带报", "带报"};
    public static final String[] newspaperid = {"0", "1"};
    /**
     * 下刊带报
     */
    public static final String[] nextpubliname = {"不带报", "带报"};
    public static final String[] nextpubliid = {"0", "1"};
    public static final String[] capturemodename = {"不拍照", "抽拍", "全拍"};
    public static final String[] capturemodeid = {"0", "1", "2"};
    /**
     * The same pairing holds here: photographingname[3] "近景和远景" maps to "3", so both arrays must
     * keep the same length and order.
     */
    public static final String[] photographingname = {"无要求", "近景", "远景", "近景和远景"};
    public static final String[] photographingid = {"0", "1", "2", "3"};
    public static final String[] photopackagename = {"不打包", "按楼盘打包", "按点位打包"};
    public static final String[] photopackageid = {"0", "1", "2"};
}
