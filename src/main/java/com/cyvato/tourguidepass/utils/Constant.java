/*
 * Holds the server address and the Action names that HRUtil sends to it, the category and
 * question-type codes kept as strings, a few complete addresses that do not build on SERVER_URL,
 * and matching per-region arrays of province icon resources and display names. Every member is
 * public, static and final, so callers read these values directly without an instance.
 */
package com.cyvato.tourguidepass.utils;

import com.cyvato.tourguidepass.R;

public class Constant {
    /**
     * Base address for every request HRUtil builds: GET helpers append "?Action=" plus the action
     * name and any key=value pairs, while POST helpers send to this address unchanged and put
     * Action in the form body.
     */
    public static final String SERVER_URL = "http://api.guideexam.example/get_val_daoyou";
    /**
     * The action names from here on are plain strings placed in the Action parameter, so each must
     * match the name the server expects character for character; HRUtil passes them through
     * without changing case or encoding.
     */
    public static final String LOGIN = "Login";  //登录
    public static final String SAVEREG = "SaveReg"; //注册
    public static final String SAVEUSERINFO ="saveUserInfo" ;//保存个人信息
    public static final String APPLOGIN ="APPLogin" ;//APPLogin
    public static final String SENDSMS ="SendSms_n" ;//验证码
    public static final String SHUATIPIC ="getTestAD" ;//刷题区幻灯片
    public static final String CHECKUPLOAD ="checkUpload" ;//检查是否需要更新
    public static final String LOGINVERIFICATION ="LoginVerification" ;//登陆验证
    public static final String SAVEHEADPIC ="SaveHeadPic" ;//上传登陆头像
    public static final String GETEXAMDATE ="getExamDate" ;//考试时间/查询用户资料
    public static final String SAVENEWPWD ="saveNewPwd" ;//修改密码
    public static final String HOME_LUNBOTU = "getIndex_AD";        //首页轮播图
    public static final String SELECTORDER = "selectOrder";
    public static final String JIUCUO = "jiuCuo";
    public static final String XUEXILUNBOTU = "getCourseAD";        //学习轮播图

    /**
     * Unlike the bare action names, this is a complete address that already carries its Action in
     * the query string; HRUtil's helpers always start from SERVER_URL, so passing this value to
     * them as an action would nest one address inside another.
     */
    public static final String UNIFIEDORDER_DY = "http://api.guideexam.example/api.wxpay/order?Action=unifiedOrder_dy"; //微信支付接口----道游
    public static final String BUYCOURSE = "BuyCourse";//微信商品支付接口
    public static final String CHANGEPAYORDER = "ChangePayOrder";//支付宝商品变换订单状态接口
    public static final String GetCourseList = "getCourseList";//课程列表
    //全部 0
    public static final String QUANBU = "0";
    //道游业务、240
    public static final String DAOYOUYEWU = "240";
    //法律法规、239
    public static final String FALVFAGUI = "239";
    //地方导游、242
    public static final String DIFANGDAOJI = "242";
    //全国导游、241
    public static final String QUANGUODAOJI = "241";
    //面试、255
    public static final String MIANSHI = "255";
    public static final String GetCourseShow = "getCourseShow";//单课程
    public static final String GETBUYCOURSE = "getBuyCourse";//获取购买列表
    public static final String GetCourseBao ="getCourseBao" ;
    public static final String GetCoursePL = "getCoursePL";//课程评论
    public static final String BuyCourseBao = "buyCourseBao";//点击购买课程

    //列表
    public static final String GETJQLIST = "getJQList";
    //详细
    public static final String GETJQSHOW = "getJQShow";
    //列表
    public static final String GETLCLIST = "getLcList";
    //详细
    public static final String GETLCSHOW = "getLcShow";
    //type
    public static final String GETLCTYPES = "getLcTypes";

    public static final String GETUSERINFO = "getUserInfo";//获取用户信息

    //试卷列表
    public static final String GETSHIJUANLIST = "getShijuanList";
    //套餐show
    public static final String GETSHIJUANSHOW = "getShijuanShow";
    //单选题、1
    public static final String DANXUAN = "1";
    //多选题、2
    public static final String DUOXUAN = "2";
    //判断题、3
    public static final String PANDUAN = "3";
    //模拟试卷
    public static final String MIANSHILB = "5";
    //大纲
    public static final String GETDAGANGSHOW = "getDagangShow";
    //购买真题库
    public static final String BuyTiKu = "buytiku";
    public static final String GETJQINDE = "getJQinde";
    //购买解析
    public static final String BuyJieXi = "buyshiti";
    public static final String BuyKd = "buyKd";
    //刷题科目列表
    public static final String GETKEMUTESTTYPE = "getKeMuTestType";
    //刷题列表
    public static final String GETKEMUTESTSHOW = "getKeMuTestshow";
    //微信购买成功
    public static final String SAVEPAYORDER = "SavePayOrder";
    //语音上传
    public static final String UPLOADVOICE = "http://api2.guideexam.example:8080/api/tz/tz.php?action=uploadmp3";
    //推荐
    public static final String TuiJianUri = "http://www.guideexam.example/html/2017/daoyounew/daoyounews/tuijian";

    //按地区存放
    public final static int[] icon_huabei=new int[]{R.mipmap.beijing,R.mipmap.tianjin,R.mipmap.hebei,R.mipmap.shanxi,R.mipmap.neimenggu};
    /**
     * Each icon_ array pairs by index with the str_ array of the same region suffix, and every
     * pair has equal length (huabei 5, huadong 6, huazhong 4, huanan 3, dongbei 3, xinan 5, xibei
     * 5), so a province must be inserted at the same position in both arrays.
     */
    public final static int[] icon_huadong=new int[]{R.mipmap.zhejiang,R.mipmap.fujian,R.mipmap.shanghai,R.mipmap.jiangsu,R.mipmap.anhui,R.mipmap.shandong};
    public final static int[] icon_huazhong=new int[]{R.mipmap.henan,R.mipmap.hubei,R.mipmap.hunan,R.mipmap.jiangxi};
    public final static int[] icon_huanan=new int[]{R.mipmap.guangdong,R.mipmap.guangxi,R.mipmap.hainan};
    public final static int[] icon_dongbei=new int[]{R.mipmap.helongjiang,R.mipmap.jilin,R.mipmap.liaoning};
    public final static int[] icon_xinan=new int[]{R.mipmap.sichuan,R.mipmap.yunnan,R.mipmap.guizhou,R.mipmap.chongqing,R.mipmap.xizang};
    public final static int[] icon_xibei=new int[]{R.mipmap.xinjiang,R.mipmap.ningxia,R.mipmap.gansu,R.mipmap.qinghai,R.mipmap.xian};
    /**
     * Display names follow the order of the matching icon_ array above, so str_huadong[2] labels
     * the image at icon_huadong[2]; reordering one array without the other mismatches names and
     * icons.
     */
    public final static String[] str_huabei=new String[]{"北京","天津","河北","山西","内蒙古"};
    public final static String[] str_huadong=new String[]{"浙江","福建","上海","江苏","安徽","山东"};
    public final static String[] str_huazhong=new String[]{"河南","湖北","湖南","江西"};
    public final static String[] str_huanan=new String[]{"广东","广西","海南"};
    public final static String[] str_dongbei=new String[]{"黑龙江","吉林","辽宁"};
    public final static String[] str_xinan=new String[]{"四川","云南","贵州","重庆","西藏"};
    public final static String[] str_xibei=new String[]{"新疆","宁夏","甘肃","青海","陕西"};
}
