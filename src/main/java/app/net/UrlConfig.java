package app.net;

/**
 * Interface fields are implicitly public static final. These string literals are compile-time
 * constants copied into calling classes, so changing one needs those classes rebuilt.
 */
public interface UrlConfig {
    // 1.广告是否展示
    String shouldShowUrl = "https://ads.example/app/notify/v3/shouldShow/create";
    String materialInfoUrl = "https://ads.example/app/notify/v3/materialInfo/create";
    String materialPullUrl = "https://ads.example/app/notify/v3/materialPull/create";
    String realShowUrl = "https://ads.example/app/notify/v3/realShow/create";
    String yyClickUrl = "https://ads.example/app/notify/v3/yyClick/create";
    String showUrl = "https://ads.example/app/notify/v3/show/create";
    String clickUrl = "https://ads.example/app/notify/v3/click/create";
    String closeVideoUrl = "https://ads.example/app/notify/v3/closeVideo/create";
    /**
     * Most notification endpoints share the /app/notify/v3/ path; this one and the conf endpoints
     * use /api/ on the same host.
     */
    String createBatchUrl = "https://ads.example/api/advertisement/createBatch";
    String poolLogsUrl = "https://ads.example/app/notify/v3/poolLogs/create";
    String newListUrl = "https://ads.example/api/ad/conf/new_list";
    String touchUrl = "https://ads.example/api/ad/conf/touch";
    /**
     * This, videoNotifyUrl and sevenSigninConfUrl go to a different host from the rest.
     */
    String signinByVideoUrl = "https://act.example/goway/act/app/signin/byVideo";
    String videoNotifyUrl="https://act.example/assemble/app/video/notify";
    String adInfoUrl="https://ads.example/api/ad/info/get";
    String popCfgUrl="https://ads.example/app/pop/getCfg";
    //奖励入账通知
    String coinRewardUrl = "https://ads.example/app/coin/reward";
    //完成红包任务
    String finishRedPacketTaskUrl = "https://ads.example/app/redPacket/finishRedPacketTask";
    String readInitUrl = "https://ads.example/api/ad/conf/readInit";
    String placeValueListUrl = "https://ads.example/api/ad/conf/place_value_list";
    //7天签到
    String sevenSigninConfUrl = "https://act.example/goway/act/app/sevenSignin/getConf";
    String appInitUrl = "https://ads.example/api/ad/conf/appInit";
}
