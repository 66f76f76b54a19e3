package com.ralvetec.cymjoe.klez.constant;

/**
 * H5 页面和分享链接的地址。都在接口同一个主机的 h5/ 下；
 * 系统属性 klez.api 设置时（如 http://127.0.0.1:8790/）换成它，和 BaseRetrofit 的规则一致。
 */
public class Constant {

    /**
     * 接口主机，和 retrofit/api 里的 HomeApi 相同
     */
    private static final String HOST = "https://api.sample-host.example/";

    /**
     * H5 页面的根地址，以 / 结尾
     */
    public static final String H5 = base() + "h5/";

    //用户协议
    public static final String AGREEMENT = H5 + "agreement.html";
    //隐私政策
    public static final String YINSI = H5 + "privacy.html";
    //活动免责声明
    public static final String ACTIVE_TIP = H5 + "active_tip.html";
    //新手指南
    public static final String USER_GUIDE = H5 + "user_guide.html";
    //成为老师
    public static final String TEACHER_APPLY = H5 + "teacher_apply.html";
    //积分规则
    public static final String INTERGAL_RULE = H5 + "integral_rule.html";
    //晨脉说明
    public static final String MORNING_PULSE = H5 + "morning_pulse.html";

    // 以下地址后面直接拼 id（以及 &token=...）
    //帮助详情
    public static final String GUIDE_INFO = H5 + "guide_info.html?id=";
    //课程答题
    public static final String CLASS_ANSWER_H5 = H5 + "class_answer.html?id=";
    //锻炼课程详情（页面通过 TIO 调用 app）
    public static final String CLASS_DETAIL = H5 + "class_detail.html?id=";
    //计划详情
    public static final String PLAN_DETAIL_H5 = H5 + "plan_detail.html?id=";
    //话题详情
    public static final String TOPIC_DETAIL_H5 = H5 + "topic_detail.html?id=";
    //话题预览，调用方拼 ?token=...&type=app
    public static final String TOPIC_VIEW_H5 = H5 + "topic_view.html";

    // 分享出去的网页
    //动态
    public static final String CIRCLE_DETAIL_SHARE = H5 + "share/circle.html?id=";
    //兴趣课程
    public static final String CLASS_DETAIL_SHARE = H5 + "share/class.html?id=";
    //兴趣课程的某一节，调用方拼 id=...&cid=...
    public static final String CLASS_DETAIL_VIDEO_PIC_SHARE = H5 + "share/class_part.html?";
    //锻炼课程
    public static final String MINT_DETAIL_SHARE = H5 + "share/training.html?id=";
    //线上活动
    public static final String ACTIVE_UP_DETAIL_SHARE = H5 + "share/active_online.html?id=";
    //线下活动
    public static final String ACTIVE_DOWN_DETAIL_SHARE = H5 + "share/active_offline.html?id=";

    private static String base() {
        String api = System.getProperty("klez.api");
        if (api == null || api.trim().isEmpty()) {
            return HOST;
        }
        api = api.trim();
        return api.endsWith("/") ? api : api + "/";
    }
}
